/*
 * Extracts the input's audio as an AAC file by running an ffmpeg-style command through
 * AudioMixer's editor. It stores the result on the AECompositionRunnable, then calls its
 * onAudioExtracted.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;

/**
 * 独立类,用于处理导出aac音频时.
 */
final class AudioExtractRunnable implements Runnable {
	private AECompositionRunnable runnable;

	AudioExtractRunnable(AECompositionRunnable r) {
		this.runnable = r;
	}

	@Override
	public final void run() {
		final AudioMixer mixer = new AudioMixer();
		final AECompositionRunnable runable = this.runnable;
		String inputVideo = runable.inputPath;

		List<String> cmdList = new ArrayList<String>();
		cmdList.add("-i");
		cmdList.add(inputVideo);

		final String audioOut = AudioFileUtils.newAudioPath();

		// Options ask for 128 kbit/s, 2 channels and 44.1 kHz, overwriting any existing output.
		cmdList.add("-acodec");
		cmdList.add("libfaac");
		cmdList.add("-b:a");
		cmdList.add("128000");
		cmdList.add("-ac");
		cmdList.add("2");
		cmdList.add("-ar");
		cmdList.add("44100");
		cmdList.add("-y");
		cmdList.add(audioOut);

		final String[] cmds = new String[cmdList.size()];
		for (int i = 0; i < cmdList.size(); i++) {
			cmds[i] = cmdList.get(i);
		}

		int ret = mixer.editor.executeVideoEditor(cmds);
		// A non-zero result deletes the output and leaves audioPath null; the callback runs either
		// way.
		if (ret != 0) {
			AudioFileUtils.deleteFile(audioOut);
			runable.audioPath=null;
		} else {
			runable.audioPath=audioOut;
		}
					
		runable.onAudioExtracted();
	}
}
