/*
 * Runnable that releases and then cleans up an AECompositionRunnable, and clears its pendingTask
 * reference afterwards.
 */
package com.lansosdk.box;

final class AECompositionCleanupTask implements Runnable {
    private AECompositionRunnable runnable;
    AECompositionCleanupTask(AECompositionRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public final void run() {
        runnable.release();
        runnable.cleanup();
        runnable.pendingTask = null;
    }
}
