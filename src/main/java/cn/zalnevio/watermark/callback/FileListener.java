package cn.zalnevio.watermark.callback;

import java.io.File;

/** Hears a job that fills a folder: the folder when done, its progress in percent, or its failure. */
public interface FileListener {
    void onSuccess(File dir);

    void onProgress(int percent);

    void onFailure();
}
