/*
 * Runs an AudioPad: it writes start headers, pulls frames from the main layer until they run out
 * or running is cleared, and reports progress using the main source's last timestamp. Afterwards
 * it closes the output, resets every layer and reports completion.
 */
package com.lansosdk.box;

import java.util.ArrayList;

final class AudioPadRunnable  implements Runnable{
	private AudioPad pad;
	
	AudioPadRunnable(AudioPad pad){
		this.pad = pad;
	}


	@Override
	public void run() {
		pad.running = true;
		pad.writeStartHeaders();
		while (pad.running && pad.mainLayer.processNextFrame()) {
			if(pad.mainSource!=null){//不为空
				long mainPts = pad.mainSource.getLastTimestamp();
				
				//对外接口.进度通知..
				if(pad.threadProgressListener !=null){
					pad.threadProgressListener.onProgress(pad, mainPts);
				}
				pad.notifyProgress(mainPts);
		   }
		}
		// End headers are written only when a main source exists.
		if(pad.mainSource!=null){
			pad.mainSource.stop();
			pad.writeEndHeaders();
		}
		AudioPad.releaseSharedResources();
		for (AudioLayer layer : (ArrayList<AudioLayer>) pad.layers) {
			layer.resetFrameCount();
		}
		if (pad.mainLayer!= null) {
			pad.mainLayer.resetFrameCount();
			pad.releaseMainLayer();
		}
		
		pad.running = false;
		pad.clearupAll();
		
		pad.notifyCompleted();
    }
 };
