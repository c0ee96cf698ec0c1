/*
 * Decodes the asset's audio range, prefixes a 44-byte WAV header sized from the decoded data, and
 * saves the result at a new path in asset.wavPath. The intermediate file is deleted afterwards.
 * notifyExportDone runs on success and failure alike.
 */
package com.lansosdk.box;

final class  WavExportRunnable implements Runnable{
	private LSOAudioAsset asset;
	
	WavExportRunnable(LSOAudioAsset asset){
		this.asset=asset;
	}
	@Override
	public final void run() { 
		
		 AudioDecoder decoder=new AudioDecoder(asset.audioPath);
		 try {
			decoder.setRange(asset.startTimeUs, asset.endTimeUs);
			while(decoder.decode()<=0){};
			int allBufferSize=decoder.getTotalSize();
			
    		byte []   wavHeader=new byte[44];
    		
			// The decoded PCM is 16 bits per sample for any channel count.
			LayerShader.createWavHeader(allBufferSize, (int)(asset.mediaInfo.aChannels), asset.mediaInfo.aSampleRate, 16, wavHeader);
			 
			String pcmPath=decoder.getOutputPath();

		    asset.wavPath=AudioFileUtils.createWavFilePath(); 
		    MediaUtils.copyWithWavHeader(pcmPath, asset.wavPath, wavHeader);
		 
			decoder.release();
			AudioFileUtils.deleteFile(pcmPath);
			
			LSOAudioAsset.notifyExportDone(asset);
		 } catch (Exception e) {
			 e.printStackTrace();
			 LSOAudioAsset.notifyExportDone(asset);
		 }
	}

}
