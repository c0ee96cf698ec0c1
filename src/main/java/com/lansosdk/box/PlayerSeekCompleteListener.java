/*
 * Sets the owning controller's seekDone flag when its player reports a finished seek; nothing here
 * clears it again.
 */
package com.lansosdk.box;

import com.lansosdk.videoplayer.OnLSOPlayerSeekCompleteListener;
import com.lansosdk.videoplayer.VideoPlayer;

final class PlayerSeekCompleteListener implements OnLSOPlayerSeekCompleteListener {

    private PlayerController owner;

    PlayerSeekCompleteListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeekComplete(VideoPlayer mp) {
        owner.seekDone = true;
    }

}
