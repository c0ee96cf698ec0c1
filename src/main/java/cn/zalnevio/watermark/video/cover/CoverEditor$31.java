package cn.zalnevio.watermark.video.cover;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Collection;

import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.encrypt.FileSaver;

import u2cb.u2bcu1d54.u1d4e.u2cf_2;
import u2cb.u2bcu1d54.u1d54.u2c6u2c6;
import u2cb.u2bcu1d54.u1d54.u2c9u2c9;
import u2cb.u2bcu2bb;
import u2cb.uff9e;

@uff9e(bv = {1, 0, 3}, d1 = "\0\u000e\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"",
        "it", "L\u02cb/\u02bc\u02bb;", "\u02bf", "(I)V"}, k = 3, mv = {1, 4, 0})
final class CoverEditor$31 extends u2c9u2c9 implements u2cf_2 {
    final FileListener listener;

    CoverEditor$31(FileListener fileListener) {
        super(1);
        this.listener = fileListener;
    }

    @Override
    public Object invoke(Object obj) {
        onCoverDirChecked(((Number) obj).intValue());
        return u2bcu2bb.ʻ;
    }

    public final void onCoverDirChecked(int i) {
        // Only a zero result with a non-empty cover directory counts as found.
        if (i == 0) {
            FileSaver fileSaver = FileSaver.INSTANCE;
            Collection listFilesInDir = FileUtils.listFilesInDir(fileSaver.getTimeCoverDir());
            u2c6u2c6.ˉ(listFilesInDir, "FileUtils.listFilesInDir…irUtil.getTimeCoverDir())");
            if (!listFilesInDir.isEmpty()) {
                this.listener.onDirFound(new File(fileSaver.getTimeCoverDir()));
                return;
            }
        }
        this.listener.onDirEmpty();
    }
}
