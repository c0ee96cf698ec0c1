/*
 * Stand-in for the ads module's reward-video listener (not served).
 */
package app.ads.sdk.listener;

import app.ads.splash.AdError;

public interface VideoAdListener {
    void onClick();

    void onClose();

    /** The video was watched long enough to earn its reward. */
    void onReward();

    void onVideoComplete();

    void onError(AdError error);

    void onShow();

    void onSkip();
}
