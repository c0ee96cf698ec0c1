/*
 * Stand-in for the LanSong video SDK's progress listener (the SDK is native and no registry serves it).
 * Written from the app's calls: it hears the position reached in microseconds and the percent done, 0..100.
 */
package com.lansosdk.box;

public interface OnLanSongSDKProgressListener {
    void onLanSongSDKProgress(long ptsUs, int percent);
}
