/*
 * Cancels camera recording: stops recording, then stops the thread, then reports the cancellation
 * through the runnable.
 */
package com.lansosdk.box;

final class CameraCancelTask implements Runnable {
    private DrawPadCameraRunnable owner;

    CameraCancelTask(DrawPadCameraRunnable owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.stopRecord();

        owner.stopThread();

        owner.notifyCanceled();
    }
}
