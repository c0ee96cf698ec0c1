/*
 * Stops the camera preview first and only then releases the camera.
 */
package com.lansosdk.box;

final class CameraReleaseTask implements Runnable {
    private DrawPadCameraRunnable owner;

    CameraReleaseTask(DrawPadCameraRunnable owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.stopPreview();
        owner.releaseCamera();
    }
}
