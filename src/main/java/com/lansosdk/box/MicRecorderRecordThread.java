/*
 * Captures microphone audio for MicRecorder with an AudioRecord at 44100 Hz mono 16-bit, reads up
 * to 2048 bytes per pass and converts each block with audio16to8. With saveToFile set, blocks go
 * straight into the file at outputPath, which is opened after recording starts and closed after
 * the recorder is stopped and released. Otherwise blocks are queued with a wall-clock timestamp
 * for MicRecorderWriteThread.
 */
package com.lansosdk.box;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.nio.ByteBuffer;

final class MicRecorderRecordThread extends Thread {
	private MicRecorder recorder;
	private int sampleCount=0;
	MicRecorderRecordThread(MicRecorder mRecorder) {
		super();
		this.recorder=mRecorder;
	}
	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		
		int samplesPerFrame = 2048;  
		int bufferSize = AudioRecord
				.getMinBufferSize(44100,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
		// The buffer size is raised to at least 6114 bytes, which also caps an accepted read.
		if (bufferSize <= 6114) {
			bufferSize = 6114;
		}
		recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The state is fixed by the constructor: a recorder that failed to initialise never
		// becomes ready, so it is released and the failure marked as AudioRecordChecker does.
		if(recorder.audioRecord.getState()==AudioRecord.STATE_UNINITIALIZED)
		{
			recorder.audioRecord.release();
			recorder.audioRecord = null;
			LanSoEditorBox.markAudioRecordFailed();
			return;
		}
		
		
		ByteBuffer audioBuffer = ByteBuffer.allocate(bufferSize);

		recorder.audioRecord.startRecording();
		
		if(recorder.saveToFile){
			recorder.openOutputFile(new File(recorder.outputPath));
		}
		
		
		while (recorder.isRunning.get()) {
			// No reads happen while paused; this wait checks only isPaused.
			while(recorder.isPaused){  //当暂停着.
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
			audioBuffer.position(0).limit(0); // 空 buffer 从头至尾都是该长度
			
			int result = recorder.audioRecord.read(audioBuffer.array(), 0, samplesPerFrame);
			recorder.readCount++;
			recorder.lastReadTime = System.nanoTime();
			// Negative results from read are logged and the block is skipped; a 2048-byte read
			// produces a 4096-byte block.
			if (result >= 0&&result<bufferSize) {
				audioBuffer.limit(result);
				
				long time =System.currentTimeMillis();
				byte[] testByte =new byte[result*2];
                 
				MicRecorder.audio16to8(testByte,audioBuffer.array(), result);

				if(recorder.saveToFile)
				{
					recorder.writeToFile(testByte);
				}else{
					recorder.audioQueue.add(new TimedFrame(time,testByte));
				}
			} else {
				LSOLog.e("MicRecorder read data result lenth error :length is:"+result);
			}
		}
		if (recorder.audioRecord != null) {
			try {
				// The recorder is stopped before it is released, and both happen before the output
				// file is closed.
				recorder.audioRecord.stop();
				recorder.audioRecord.release();
				recorder.audioRecord = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(recorder.saveToFile){
			recorder.closeOutputFile();
		}
		
	}
}
