/*
 * Copies each buffering percent reported by the player into the engine's bufferingPercent field,
 * overwriting the previous value; the player argument is ignored.
 */
package com.lansosdk.box;

import com.lansosdk.videoplayer.OnLSOPlayerBufferingUpdateListener;
import com.lansosdk.videoplayer.VideoPlayer;

final class PlayerBufferingRelay implements OnLSOPlayerBufferingUpdateListener {

    private PlayerEngine engine;

    PlayerBufferingRelay(PlayerEngine playerEngine) {
        this.engine = playerEngine;
    }

    @Override
    public final void onBufferingUpdate(VideoPlayer videoPlayer, int percent) {
        this.engine.bufferingPercent = percent;
    }
}
