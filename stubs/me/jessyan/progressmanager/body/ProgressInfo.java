/*
 * Stand-in for JessYan's ProgressManager (not served): how far one download has come.
 */
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long id;
    private final long currentBytes;
    private final long contentLength;

    public ProgressInfo(long id, long currentBytes, long contentLength) {
        this.id = id;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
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

    /** Whether every byte has been read; a body of unknown length is never finished. */
    public boolean isFinish() {
        return contentLength >= 0 && currentBytes >= contentLength;
    }
}
