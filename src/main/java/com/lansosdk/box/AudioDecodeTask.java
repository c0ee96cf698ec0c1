/*
 * Runs one decoder's loop on its own thread: it creates the queue, the effect processor and the
 * work buffer, then calls decodeStep until end of stream or a stop.
 */
package com.lansosdk.box;

/**
 * 解码线程: 创建缓冲队列和音效处理后循环解码, 直到文件结束或被停止.
 */

final class AudioDecodeTask implements Runnable{

	private AudioDecoder2 decoder;

	AudioDecodeTask(AudioDecoder2 decoder){
		this.decoder=decoder;
	}
	@Override
	public final void run() {
		decoder.bufferQueue = new RingBuffer();
		decoder.effector = new NativeAudioProcessor(decoder.sampleRate);
		decoder.processBuffer = new byte[decoder.sampleRate * 10];
		while (decoder.running) {
			if (decoder.decodeStep() == 1) {
				decoder.decodeFinished = true;
				break;
			}
		}
		decoder.running = false;
		decoder.decodeThread = null;
	}
}
