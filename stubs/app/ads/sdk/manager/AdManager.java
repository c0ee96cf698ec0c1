/*
 * Stand-in for the ads module's AdManager (not served): the ad settings the main screen loaded and
 * reward videos. No ad network is reachable here: when the settings give reward videos a rate, a
 * reward video plays as one watched to its end (shown, completed, rewarded, closed); with no rate
 * there is no ad to show.
 */
package app.ads.sdk.manager;

import android.app.Activity;

import ad.sdk.core.manager.AdConfigManager;
import app.ads.config.AdRate;
import app.ads.config.AdRateConfig;
import app.ads.sdk.listener.VideoAdListener;
import app.ads.splash.AdError;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The settings the server gave (see MainPresenter); all rates 0 before the main screen loaded them. */
    public AdRateConfig getAdConfig() {
        AdRateConfig config = AdConfigManager.Companion.getInstance().getRateConfig();
        return config != null ? config : new AdRateConfig();
    }

    public void showRewardVideo(Activity activity, VideoAdListener listener) {
        AdRateConfig config = getAdConfig();
        AdRate rate = config == null ? null : config.getVideoRate();
        if (rate == null || rate.getPrimaryRate() + rate.getBackupRate() <= 0) {
            listener.onError(new AdError("没有可展示的广告"));
            return;
        }
        listener.onShow();
        listener.onVideoComplete();
        listener.onReward();
        listener.onClose();
    }
}
