/*
 * Starts the owning controller's player as soon as it reports prepared, which is how playback
 * begins after PlayerController.prepare.
 */
package com.lansosdk.box;

import com.lansosdk.videoplayer.OnLSOPlayerPreparedListener;
import com.lansosdk.videoplayer.VideoPlayer;

/**
 * 内部代码,请不要引用
 *
 */
final class PlayerPreparedListener implements OnLSOPlayerPreparedListener {

    private PlayerController owner;

    PlayerPreparedListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(VideoPlayer mp) {
        owner.player.start();
    }
}
