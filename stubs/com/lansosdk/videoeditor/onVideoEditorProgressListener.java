/*
 * Stand-in for the LanSong video SDK's progress listener (the SDK is native and no registry serves it).
 * Written from the app's calls: the editor reports a job's progress as a percent, 0..100.
 */
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}
