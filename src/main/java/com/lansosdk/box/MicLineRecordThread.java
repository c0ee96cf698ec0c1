/*
 * Captures microphone audio into MicLine's queue. The thread opens an AudioRecord at 44100 Hz mono
 * 16-bit and reads up to 2048 bytes at a time. Each block is converted with audio16to8, passed to
 * micDataCallback, which may replace or drop it, and queued with a wall-clock timestamp for
 * MicLineProcessThread. The loop ends when isRunning goes false, and the recorder is then
 * released.
 */
package com.lansosdk.box;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

final class MicLineRecordThread extends Thread {
	private MicLine micLine;
	private int sampleCount=0;
	MicLineRecordThread(MicLine mMicLine) {
		super();
		this.micLine=mMicLine;
	}
	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		
		int samplesPerFrame = 2048;
		int bufferSize = AudioRecord
				.getMinBufferSize(44100,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
		// The buffer size is raised to at least 6114 bytes; the same value bounds an accepted
		// read.
		if (bufferSize <= 6114) {
			bufferSize = 6114;
		}
		micLine.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The state is fixed by the constructor: a recorder that failed to initialise never
		// becomes ready, so it is released and the failure marked as AudioRecordChecker does.
		if(micLine.audioRecord.getState()==AudioRecord.STATE_UNINITIALIZED)
		{
			micLine.audioRecord.release();
			micLine.audioRecord = null;
			LanSoEditorBox.markAudioRecordFailed();
			MicLine.checkRecordState();
			return;
		}
		
		
		ByteBuffer audioBuffer = ByteBuffer.allocate(bufferSize);

		micLine.audioRecord.startRecording();
		MicLine.checkRecordState();
		
		while (micLine.isRunning) {
			// The pause wait also checks isRunning, so a stop while paused still ends the thread.
			while(micLine.isPaused && micLine.isRunning==true){  //当暂停着,并且线程还没有停止的情况下.
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
			audioBuffer.position(0).limit(0); // 空 buffer 从头至尾都是该长度
			
			int result =micLine.audioRecord.read(audioBuffer.array(), 0, samplesPerFrame);
			// readCount and lastReadTime advance on every read, whether it failed or not.
			micLine.readCount++;
			micLine.lastReadTime = System.nanoTime();
			if (result >= 0&&result<bufferSize) {
				audioBuffer.limit(result); // result是实际读出的byte[]长度

				long time =System.currentTimeMillis();
				// The output holds twice the bytes read: a 2048-byte read yields a 4096-byte
				// frame.
				byte[] testByte =new byte[result*2];

				MicLine.audio16to8(testByte,audioBuffer.array(), result);
                
				if(micLine.micDataCallback !=null){
					// A callback that returns null drops the frame.
					testByte = micLine.micDataCallback.onMicData(testByte);
				}
				if(testByte !=null){
					MicLine.checkRecordState();
					micLine.audioQueue.add(new TimedFrame(time,testByte));
				}
			} else {
				LSOLog.e("audioRecorder read data result lenth error");
			}
		}
		if (micLine.audioRecord != null) {
			try {
				micLine.audioRecord.release();
				micLine.audioRecord = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		MicLine.checkRecordState();
	}
}
