/*
 * Consumes frames queued by MicLineRecordThread and scales them by the volume when it is not 1
 * before writing. It polls every millisecond while the queue is empty, until isRunning turns
 * false.
 */
package com.lansosdk.box;

final class MicLineProcessThread extends Thread {
	private MicLine micLine;

	MicLineProcessThread(MicLine mMicLine) {
		super();
		this.micLine=mMicLine;
	}

	@Override
	public void run() {
		while (micLine.isRunning) {

			if(micLine.audioQueue.isEmpty() == false){
				TimedFrame frame=(TimedFrame) micLine.audioQueue.poll();
				// Frames polled while audioWriter is null are discarded.
				if(micLine.audioWriter!=null ){
					if(frame.data!=null && micLine.volume!=1.0f ){
						byte[] dst=new byte[frame.data.length];
						LanSongAudio.audio1(2, frame.data, micLine.volume, dst);
						
						micLine.writeAudioData(dst);
					}else{
						micLine.writeAudioData(frame.data);
					}
				}
			}else{
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
