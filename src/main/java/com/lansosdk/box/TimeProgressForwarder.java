/*
 * Stores each reported time in the task's currentTimeUs, then calls its postProgress.
 */
package com.lansosdk.box;

final class TimeProgressForwarder implements ProgressCallback{
	 private VideoOneDoRunnable task;
	 TimeProgressForwarder(VideoOneDoRunnable oninst) {
		this.task=oninst;
	}
	 
	@Override
	public final void onTime(long us) {
		 task.currentTimeUs=us;
		 task.postProgress();
	}
	

}
