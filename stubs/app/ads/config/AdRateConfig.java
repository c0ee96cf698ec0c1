/*
 * Stand-in for the ads module's ad-rate settings (the module is not served by any registry): the
 * payload of the server's getSettings call, read by the app's own code only.
 */
package app.ads.config;

public class AdRateConfig {
    private AdRate videoRate = new AdRate();

    /** Rates of the reward-video ads; all 0 means no ad is shown. */
    public AdRate getVideoRate() {
        return videoRate;
    }
}
