/*
 * Thread that moves frames from the line's queue into its encoder while recording is set, sleeping
 * 5 ms whenever there is nothing to encode.
 */
package com.lansosdk.box;

final class AudioLineWorker extends Thread {
	private AudioLine line;

	AudioLineWorker(AudioLine audioline) {
		super();
		this.line = audioline;
	}

	@Override
	public final void run() {
		 
		while (line.recording.get()) {

			if ((!line.frameQueue.isEmpty()) && (line.encoder != null)) {
				TimedFrame timedFrame = (TimedFrame) line.frameQueue.poll();
				line.encoder.encode(timedFrame.data);
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// After recording stops, the frames still queued are encoded so that none are dropped.
		while (!line.frameQueue.isEmpty() && line.encoder != null) {
			TimedFrame timedFrame = (TimedFrame) line.frameQueue.poll();
			line.encoder.encode(timedFrame.data);

		}

	}
}
