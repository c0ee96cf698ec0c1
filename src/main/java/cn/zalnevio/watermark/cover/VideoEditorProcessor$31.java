package cn.zalnevio.watermark.cover;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Collection;

import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.encrypt.FileSaver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"",
        "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(I)V"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$31 extends Lambda implements Function1 {
    final FileListener listener;

    VideoEditorProcessor$31(FileListener fileListener) {
        super(1);
        this.listener = fileListener;
    }

    @Override
    public Object invoke(Object obj) {
        onCoverDirChecked(((Number) obj).intValue());
        return Unit.INSTANCE;
    }

    public final void onCoverDirChecked(int i) {
        // Only a zero result with a non-empty cover directory counts as found.
        if (i == 0) {
            FileSaver fileSaver = FileSaver.INSTANCE;
            Collection listFilesInDir = FileUtils.listFilesInDir(fileSaver.getTimeCoverDir());
            Intrinsics.checkNotNullExpressionValue(listFilesInDir, "FileUtils.listFilesInDir…irUtil.getTimeCoverDir())");
            if (!listFilesInDir.isEmpty()) {
                this.listener.onSuccess(new File(fileSaver.getTimeCoverDir()));
                return;
            }
        }
        this.listener.onFailure();
    }
}
