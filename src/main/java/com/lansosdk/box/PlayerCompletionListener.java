/*
 * Marks the owning controller completed when its player reports playback finished; the flag is set
 * here and never cleared.
 */
package com.lansosdk.box;

import com.lansosdk.videoplayer.OnLSOPlayerCompletionListener;
import com.lansosdk.videoplayer.VideoPlayer;

final class PlayerCompletionListener implements OnLSOPlayerCompletionListener {

    private PlayerController owner;

    PlayerCompletionListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(VideoPlayer mp) {
        owner.completed = true;
    }

}
