/*
 * Forwards player errors to the engine: it sets the engine's errorState to -1, calls
 * PlayerEngine.onPlayerError, and always returns true, ignoring the what and extra codes.
 */
package com.lansosdk.box;

import com.lansosdk.videoplayer.OnLSOPlayerErrorListener;
import com.lansosdk.videoplayer.VideoPlayer;

final class PlayerErrorRelay implements OnLSOPlayerErrorListener {

    private PlayerEngine engine;

    PlayerErrorRelay(PlayerEngine playerEngine) {
        this.engine = playerEngine;
    }

    @Override
    public final boolean onError(VideoPlayer videoPlayer, int what, int extra) {
        this.engine.errorState = -1;
        PlayerEngine.onPlayerError();
        return true;
    }
    
}
