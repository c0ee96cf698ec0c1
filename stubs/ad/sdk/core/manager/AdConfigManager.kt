/*
 * Stand-in for the ads module (not served): keeps the ad settings the main screen loads.
 */
package ad.sdk.core.manager

import app.ads.config.AdRateConfig

class AdConfigManager private constructor() {
    var rateConfig: AdRateConfig? = null

    companion object {
        private val instance = AdConfigManager()

        fun getInstance(): AdConfigManager = instance
    }
}
