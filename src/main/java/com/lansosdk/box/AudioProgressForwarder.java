/*
 * Forwards audio pad progress by storing timeUs in the task first, then calling postProgress.
 */
package com.lansosdk.box;

final class AudioProgressForwarder implements onAudioPadProgressListener {
	 private VideoOneDoRunnable task;

	AudioProgressForwarder(VideoOneDoRunnable task) {
		this.task = task;
	}
	@Override
	public final void onProgress(AudioPad v, long timeUs) {  
		 task.currentTimeUs=timeUs;
		 task.postProgress();
	}

}
