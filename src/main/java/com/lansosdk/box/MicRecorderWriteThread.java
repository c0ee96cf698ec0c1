/*
 * Writes queued frames to MicRecorder's frameWriter and sleeps 5 ms when there is nothing to do.
 * Once isRunning goes false it drains the queue, so frames captured before stop are still written.
 */
package com.lansosdk.box;

final class MicRecorderWriteThread extends Thread {
	private MicRecorder recorder;
	MicRecorderWriteThread(MicRecorder mRecorder) {
		super();
		this.recorder=mRecorder;
	}
	
	@Override
	public void run() {
		while (recorder.isRunning.get()) {
			if(!recorder.audioQueue.isEmpty() && recorder.frameWriter !=null){
				TimedFrame frame =(TimedFrame) recorder.audioQueue.poll();
				recorder.frameWriter.writeFrame(frame.data, frame.timestamp);
			}else{
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}// end of while
		
		while(!recorder.audioQueue.isEmpty() && recorder.frameWriter !=null){
			TimedFrame frame =(TimedFrame) recorder.audioQueue.poll();
			recorder.frameWriter.writeFrame(frame.data, frame.timestamp);
		}
	}
}
