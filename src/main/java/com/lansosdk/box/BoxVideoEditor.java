/*
 * Runs native audio and video editing commands passed as an argument array; the native side calls
 * back to log messages, written as errors, and to post events, which are ignored.
 */
package com.lansosdk.box;

/**
 * 对Java封装了有关视频音频相关的指令.
 */
public class BoxVideoEditor 
{

	public BoxVideoEditor()
	{
		
	}
	/**
	 * 执行用户输入的argvs指令.
	 * 
	 * @param argvs
	 * @return
	 */
    public int executeVideoEditor(String[] argvs){
    	return execute(argvs);
    }
    
    public void postAVLogFromNative(String msg)  { LSOLog.e("native log:"+msg);  }
    public void postEventFromNative(int what, int arg1, int arg2) { }
    
    
	public native void cancel();
    private native int execute(Object object);
    public static native void genwavH(int channales,int samplerate,int byterate,int datasize,byte[] head);
}
