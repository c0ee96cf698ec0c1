/*
 * Stores each TimeCallback time in the task's currentTimeUs before calling postProgress.
 */
package com.lansosdk.box;

//转发当前处理到的时间.
final class ProgressForwarder implements  TimeCallback {
	 private VideoOneDoRunnable task;
	 ProgressForwarder(VideoOneDoRunnable oninst) {
		this.task=oninst;
	}
	@Override
	public final void onTime(long us) {
		 task.currentTimeUs=us;
		 task.postProgress();
	}

	 
}
