/*
 * Stand-in for JessYan's ProgressManager (not served): how far one download has come.
 */
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long id;
    private final long currentBytes;
    private final long contentLength;
    private final boolean finish;

    public ProgressInfo(long id, long currentBytes, long contentLength, boolean finish) {
        this.id = id;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getId() {
        return id;
    }

    public long getCurrentbytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Whether the body has reached its end: reported by the read that finds no more bytes, so the
     * reader has already handed on every byte before.
     */
    public boolean isFinish() {
        return finish;
    }
}
