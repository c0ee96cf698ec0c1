package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\b\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003"}, d2 = {"", "kotlin.jvm.PlatformType", "\u02bf", "()Ljava/lang/String;"}, k = 3, mv = {1, 4, 0})
final class VideoEditorProcessor$21 extends Lambda<String> implements Function0<String> {
    final VideoEditor editor;
    final String path;
    final float speed;

    VideoEditorProcessor$21(VideoEditor $editor, String $path, float $speed) {
        super(0);
        editor = $editor;
        path = $path;
        speed = $speed;
    }

    @Override
    public final String invoke() {
        return editor.executeAdjustVideoSpeed(path, speed);
    }
}
