/*
 * Mixes the task's audio on this runnable and stores the result in task.audioResult.
 */
package com.lansosdk.box;

final class FrameComputeRunnable implements Runnable {
	private VideoOneDoRunnable task;

	FrameComputeRunnable(VideoOneDoRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		  AudioMixer mixer= new AudioMixer();
		  
		  // Microsecond bounds become seconds, so 1500000 becomes 1.5.
		  task.audioResult=mixer.mix(task.audioSource, task.audioStartUs/1000000.0f, task.audioEndUs/1000000.0f, task.audioVolume);
	}
}
