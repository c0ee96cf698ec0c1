package cn.zalnevio.watermark.common

import android.app.Application
import cn.zalnevio.watermark.di.providers.ContextModule
import cn.zalnevio.watermark.injection.ContextComponent
import cn.zalnevio.watermark.injection.ContextProviderImpl
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.orhanobut.hawk.Hawk
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import lib.utils.sp.SharedUtils

/**
 * The Application: builds the context component, opens the key-value store, and sets up what may
 * start only after the user agreed to the terms (on the first start that happens from the agreement
 * dialog, on later starts here).
 */
class App : Application() {

    lateinit var contextComponent: ContextComponent
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        contextComponent = ContextProviderImpl.builder().setModule(ContextModule(this)).build()
        Hawk.init(this).build()
        // utilcodex's provider does this at a device's start, not under Robolectric; a first Utils.getApp() off the
        // main thread would fail without it
        Utils.init(this)
        Fresco.initialize(this)
        if (SharedUtils.get("B_IS_SHOW_AGREE", false)) {
            initAfterAgree()
        }
    }

    /** Sets up the parts that may run only once the user has agreed to the terms. */
    fun initAfterAgree() {
        wxApi = WXAPIFactory.createWXAPI(this, ServerConfig.weChatAppId(), false)
        wxApi.registerApp(ServerConfig.weChatAppId())
    }

    fun setPraised(praised: Boolean) {
        SharedUtils.put("B_IS_PRAISE", praised)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        /** WeChat's open API for this app (login and pay), set up once the user has agreed. */
        lateinit var wxApi: IWXAPI

        @JvmField
        val appState = AppState()

        var isAdCountDown = false
        var isShowSplashAd = true
        var commentDone = false
    }
}

/** Set while the result screen processes a save, for the screens that come back to the front. */
class AppState {
    var process = false
}
