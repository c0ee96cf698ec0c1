/*
 * Stand-in for AdvancedLuban's listener (not served by a registry): the three calls of one
 * compression, heard on the main thread.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
