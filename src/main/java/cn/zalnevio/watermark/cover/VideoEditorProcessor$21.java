package cn.zalnevio.watermark.cover;

import com.lansosdk.videoeditor.VideoEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
