/*
 * Wraps an AudioPad that writes to a newly generated path, with a main track of the given duration
 * and sample rate. Audio file layers are added through addAudioLayer, and finish waits on the pad,
 * deletes listed temporary files and returns the output path. With a non-positive duration or
 * sample rate, no pad is created and both methods return null.
 */
package com.lansosdk.box;

import android.content.Context;

import java.util.ArrayList;

public final class AudioPadExecutor {
 
	 
	private String outputPath;
	AudioPad  audioPad;   //音频处理器.
	 
	
	private  AudioLayer   mainLayer; 
	private ArrayList tempFiles ;  
	 
	/**
	 * 新建一个音频处理pad 
	 *  
	 * @param   duration 总时长
	 * @param   samplerate  采样率,如44100;
	 */
	public AudioPadExecutor(Context ctx, float duration, int samplerate){
		
		tempFiles=new ArrayList();
		
		if(duration>0  && samplerate>0){
		  outputPath=AudioFileUtils.newAudioFilePath(); 
		  
		  audioPad=new AudioPad(ctx , outputPath);
		  mainLayer=audioPad.addMainAudio(duration, samplerate); 
		  
		 }else{
		   LSOLog.e("AudioPadExecute错误, 时间为0;");
		 }
	}
	
	
	/**
	 * 给一个延时音频,进行混音合成.
	 * @param path  需要延时混音的音频文件
	 * @param startTime  有效混音的起始时间
	 * @param stopTime   有效混音的结束时间
	 * @param delayTime  延时多长时间后开始混音
	 */
	public AudioLayer  addAudioLayer(String path, long startTime, long stopTime, long delayTime){
		if(audioPad!=null){
		    return audioPad.addAudioLayer(path, startTime, stopTime, delayTime);
		}else{
			return null;
		}
	}
	
	
	/**
	 * 等待所有音轨上加完梭. 调用本方法
	 */
	public String  finish(){
		if(audioPad!=null){
			// The path is returned only after joinSampleEnd returns.
			audioPad.joinSampleEnd();
			
			for(int i=0;i<tempFiles.size();i++){
				AudioFileUtils.deleteFile((String)  tempFiles.get(i));
			}
			return  outputPath;
		}
		return null;
	}
	 
		 
		 
}
