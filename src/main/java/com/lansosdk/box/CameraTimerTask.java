/*
 * Timer callback that runs the camera runnable's tick while holding timerLock, so ticks never
 * overlap other code holding that lock.
 */
package com.lansosdk.box;

import java.util.TimerTask;

final class CameraTimerTask extends TimerTask {
    private DrawPadCameraRunnable owner;

    CameraTimerTask(DrawPadCameraRunnable owner) {
        this.owner = owner;
    }

    public final void run() {
        synchronized (owner.timerLock) {
            owner.onTimerTick();
        }
    }
}
