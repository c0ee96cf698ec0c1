/*
 * Decides the outcome of timeline-frame extraction on the main thread, using the ffmpeg exit code
 * the job returned. It either reports the folder itself through onSuccess or calls onFailure.
 */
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

final class TimeCoverFramesSuccessHandler extends Lambda implements Function1 {
    final FileListener listener;

    TimeCoverFramesSuccessHandler(FileListener fileListener) {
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
            // extractTimeCovers() empties this folder before running ffmpeg, so any file found now
            // was written by this run. The intrinsic check throws if the listing is null.
            Collection listFilesInDir = FileUtils.listFilesInDir(fileSaver.getTimeCoverDir());
            Intrinsics.checkNotNullExpressionValue(listFilesInDir, "FileUtils.listFilesInDir…irUtil.getTimeCoverDir())");
            if (!listFilesInDir.isEmpty()) {
                this.listener.onSuccess(new File(fileSaver.getTimeCoverDir()));
                return;
            }
        }
        // Reached for a nonzero code such as 1, whatever the folder holds, and for a zero code
        // with an empty folder.
        this.listener.onFailure();
    }
}
