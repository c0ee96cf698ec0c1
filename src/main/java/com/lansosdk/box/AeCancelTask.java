/*
 * Cancels an AE export: stops recording and the thread, polls stopLock every 10 ms until the
 * runnable reports stopped, deletes the partial output file, stops recording again and notifies
 * any cancel listener.
 */
package com.lansosdk.box;

final class AeCancelTask implements Runnable {
    private DrawPadAERunnable owner;

    AeCancelTask(DrawPadAERunnable owner) {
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
