/*
 * SDK-wide state: AudioRecordChecker marks here that the microphone could not be recorded.
 */
package com.lansosdk.box;

public final class LanSoEditorBox {
	static volatile boolean audioRecordFailed = false;

	static void markAudioRecordFailed() {
		audioRecordFailed = true;
	}
}
