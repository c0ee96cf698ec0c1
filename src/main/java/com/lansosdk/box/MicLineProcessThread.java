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
				TimedFrame s=(TimedFrame) micLine.audioQueue.poll();
				// Frames polled while audioWriter is null are discarded.
				if(micLine.audioWriter!=null ){
					if(s.data!=null && micLine.volume!=1.0f ){
						byte[] dst=new byte[s.data.length];
						LanSongAudio.audio1(2, s.data, micLine.volume, dst);
						
						micLine.writeAudioData(dst);
					}else{
						micLine.writeAudioData(s.data);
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
