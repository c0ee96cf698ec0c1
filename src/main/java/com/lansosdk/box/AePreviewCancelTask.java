/*
 * Cancels an AE preview run: stops recording and its thread, waits in 10 ms polls on stopLock
 * until stopped is set, then deletes outputPath, repeats stopRecord and calls the cancel listener
 * if one is set.
 */
package com.lansosdk.box;

final class AePreviewCancelTask implements Runnable {
    private DrawPadAePreviewRunnable owner;

    AePreviewCancelTask(DrawPadAePreviewRunnable owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.stopRecord();
        owner.stopThread();

        synchronized (owner.stopLock) {
            while (!owner.stopped) {
                try {
                    owner.stopLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        AudioFileUtils.deleteFile(owner.outputPath);

        owner.stopRecord();

        if (owner.cancelListener != null) {
            owner.cancelListener.onCanceled();
        }
    }
}
