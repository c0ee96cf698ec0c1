package cn.zalnevio.watermark.listener;

/** Hears an FFmpeg run: its end, its progress as a fraction 0..1, or its failure. */
public interface ProcessListener {
    void onSuccess();

    void onProgress(float progress);

    void onFailure();
}
