/*
 * Wraps a PlayerEngine that plays a video path and an audio path together. prepare registers three
 * listeners that hold a back-reference to this controller. The prepared listener starts playback,
 * while the completion and seek listeners set completed and seekDone.
 */
package com.lansosdk.box;

import android.content.Context;

import java.io.FileNotFoundException;

/**
 * 同时播放当前的视频和音频.<br>
 */
public final class PlayerController {

    /**
     * 播放器
     */
    PlayerEngine player;
    /**
     * 播放完成标志位
     */
    boolean completed = false;
    /**
     * 调整时间完成标志位
     */
    boolean seekDone = false;

    /**
     * 构造函数
     * 
     * @param context
     */
    public PlayerController(Context context) {
        player = new PlayerEngine(context);
    }

    /**
     * 播放器准备
     */
    public final void prepare() {
        if (player != null) {
            // Listeners go on before prepareAsync, and playback starts from the prepared callback,
            // not from this method.
            player.setOnPreparedListener(new PlayerPreparedListener(this));
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
            player.prepareAsync();
        }
    }
    
    /**
     * 设置播放器的音量大小
     * @param volume 音量
     */
    public final void setVolume(float volume){
    	if(player!=null){
    		player.setVolume(volume, volume);
    	}
    }

    /**
     * 设置音频/视频数据源地址.
     * 
     * @param path 视频数据源地址
     * @param audioPath 音频数据源地址
     * @throws FileNotFoundException
     */
    public final void setDataSources(String path, String audioPath) throws FileNotFoundException {
        if (player != null) {
            player.setDataSource(path, audioPath);
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {
        if (player != null) {
            player.stop();
        }
    }
    
    /**
     * 获取当前播放的时间
     * @return
     */
    public final int getCurrentPosition(){
    	if(player!=null){
    		return player.getCurrentPosition();
    	}else{
			// A fixed 1000 is returned once the player has been released.
			return 1*1000;
		}
    }

    /**
     * 销毁播放器
     */
    public final void release() {
        if (player != null) {
            player.release();
            // Nulling the player turns every later call on this controller into a no-op.
            player = null;
        }
    }
   
}
