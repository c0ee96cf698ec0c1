/*
 * Probes the microphone by opening a 44.1 kHz mono 16-bit AudioRecord and reading 100 bytes. An
 * uninitialised recorder, a read of zero or fewer bytes, or any exception calls
 * LanSoEditorBox.markAudioRecordFailed. A good read reports nothing.
 */
package com.lansosdk.box;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class AudioRecordChecker implements Runnable{

	@Override
	public final void run() { 

		  int sampleRateInHz = 44100;
		  int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		  int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		  
		  try
		  {
		   int recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		   
		   AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
		     sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, recBufSize); 
		   // Released here because the early return skips the release at the end.
		   if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED){
			   try {
				audioRecord.release();
			} catch (Exception e) {
			}
			   LanSoEditorBox.markAudioRecordFailed();
			   return;
		   }
				   
		   audioRecord.startRecording();
		   
		   byte buff[]=new byte[100]; 
		   int bufferRead = audioRecord.read(buff,0,100);
		   if( bufferRead <=0){
			   LanSoEditorBox.markAudioRecordFailed();
		   } 
		   audioRecord.stop(); 
		   audioRecord.release();
		  } catch (Exception e) {
			  e.printStackTrace();
			  LanSoEditorBox.markAudioRecordFailed();
		 }
	}

 
}
