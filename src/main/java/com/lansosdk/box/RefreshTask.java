/*
 * Timer task that, while the pad runs, replaces any queued refresh message with a new one, so
 * refresh requests never pile up.
 */
package com.lansosdk.box;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	private EncodeDrawPad owner;

	RefreshTask(EncodeDrawPad pad) {
		this.owner = pad;
	}

	@Override
	public final void run() {
		if(owner.renderHandler != null && owner.running){
			DrawPadHandler handler = owner.renderHandler;
			handler.removeMessages(13);
			handler.sendMessage(handler.obtainMessage(13));
		}
	}
}
