/*
 * Stand-in for the LanSong video SDK's completion listener (the SDK is native and no registry serves it).
 * Written from the app's calls: it hears the path of the finished video, or null when the job failed.
 */
package com.lansosdk.box;

public interface OnLanSongSDKCompletedListener {
    void onLanSongSDKCompleted(String dstVideo);
}
