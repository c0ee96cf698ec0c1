/*
 * Drives QQ, WeChat and account login for a LoginView. The QQ and WeChat flows get an access token
 * from the platform SDK or service, fetch that platform's user profile and post it to the backend
 * login endpoint; the account flow posts the account and password (login). Each then saves the
 * returned login info, fetches the marketing info and reloads the account's user info. The QQ flow starts at
 * startQQLogin. The WeChat flow starts at sendWeChatAuth and continues when onWeChatAuthEvent
 * receives the auth code. Backend calls go through subscribeWithLifecycle with lifecycleProvider,
 * and every outcome reaches the user through view.showMessage.
 */
package cn.zalnevio.watermark.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.zalnevio.watermark.common.App
import cn.zalnevio.watermark.common.ServerConfig
import cn.zalnevio.watermark.cover.ApiServiceImpl
import cn.zalnevio.watermark.event.RefreshUserInfoEvent
import cn.zalnevio.watermark.event.WeChatAuthEvent
import cn.zalnevio.watermark.net.bean.LoginInfo
import cn.zalnevio.watermark.net.bean.MarketingInfo
import cn.zalnevio.watermark.net.bean.QQAuthInfo
import cn.zalnevio.watermark.net.bean.QQLoginReq
import cn.zalnevio.watermark.net.bean.QQUserInfo
import cn.zalnevio.watermark.net.bean.UserInfo
import cn.zalnevio.watermark.net.bean.WeChatAccessInfo
import cn.zalnevio.watermark.net.bean.WeChatUserInfo
import cn.zalnevio.watermark.net.request.AccountLoginReq
import cn.zalnevio.watermark.net.request.CommonParams
import cn.zalnevio.watermark.net.request.WeChatLoginReq
import cn.zalnevio.watermark.net.response.BaseResponse
import cn.zalnevio.watermark.presenter.view.LoginView
import cn.zalnevio.watermark.rx.subscribeWithLifecycle
import cn.zalnevio.watermark.rx2.BaseObserver
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.open.utils.HttpUtils
import com.tencent.tauth.IRequestListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import javax.inject.Inject
import lib.utils.log.Logger
import lib.utils.sp.SharedUtils
import org.apache.http.conn.ConnectTimeoutException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class LoginPresenter @Inject constructor() : BaseUserPresenter<LoginView>() {
    /**
     * Injected, so it must be set before any login method runs, or the lateinit access throws.
     */
    @Inject
    lateinit var mCoreBusinessService: ApiServiceImpl

    companion object {
        /**
         * Scope set on the WeChat SendAuth request in sendWeChatAuth.
         */
        const val SCOPE = "snsapi_userinfo"
        /**
         * Scope passed to tencent.login in startQQLogin.
         */
        const val QQ_SCOPE = "get_user_info"
        /**
         * Profile endpoint queried by requestQQUserInfo with the openid and access token (a setting).
         */
        val GRAPH_SIMPLE_USER_INFO: String
            get() = ServerConfig.qqUserInfoUrl()
    }

    override fun releaseResources() {
    }

    /**
     * Last step of the QQ flow, reached from requestQQUserInfo once both the auth record and the
     * profile are known. For example, an expiresTime of 1700000000123 is sent as "1700000000".
     */
    fun loginWithQQ(qqAuthInfo: QQAuthInfo, qqUserInfo: QQUserInfo) {
        // Drops the last three digits of the expiry time
        val expires = qqAuthInfo.expiresTime.toString().substring(0, qqAuthInfo.expiresTime.toString().length - 3)
        // figureurl_qq2 is used as the avatar when it is non-empty; otherwise figureurl_qq1 is
        // used.
        val request = QQLoginReq(1, qqUserInfo.nickname, qqUserInfo.gender,
                if (!TextUtils.isEmpty(qqUserInfo.figureurl_qq2)) qqUserInfo.figureurl_qq2 else qqUserInfo.figureurl_qq1,
                qqUserInfo.province, qqUserInfo.city, qqAuthInfo.openid, "", qqAuthInfo.accessToken, "", expires)
        // On success, saves the login data, posts RefreshUserInfoEvent right away, and then
        // fetches the marketing info and reloads the full user info.
        subscribeWithLifecycle(mCoreBusinessService.loginWithQQ(request), object : BaseObserver<BaseResponse<LoginInfo>>(view) {
            override fun onNext(t: BaseResponse<LoginInfo>) {
                view.showMessage(t.msg)
                saveLoginInfo(t.data)
                EventBus.getDefault().post(RefreshUserInfoEvent())
                fetchMarketingInfo()
            }

        }, lifecycleProvider)
    }

    fun startQQLogin(context: Context, activity: Activity) {
        // Reads the auth record that onComplete below stores under the same key.
        val authInfo = SharedUtils.get<QQAuthInfo?>("O_QQ_AUTH_INFO", null)
        val tencent = Tencent.createInstance(ServerConfig.qqAppId(), context)
        // The stored auth record is reused only when the Tencent session is also valid; if either
        // check fails, the interactive login runs again.
        if (tencent.isSessionValid && authInfo != null) {
            requestQQUserInfo(context, authInfo)
            return
        }
        tencent.login(activity, QQ_SCOPE, object : IUiListener {
            override fun onCancel() {
                view.showMessage("取消登录")
            }

            override fun onError(e: UiError?) {
                view.showMessage("登录错误，请重试")
            }

            // The cast, the parse, the store and the follow-up request all sit inside one try, so
            // any exception among them shows the same failure message.
            override fun onComplete(any: Any) {
                try {
                    val loginJObject = any as JSONObject
                    val qqAuthInfo = Gson().fromJson(loginJObject.toString(), QQAuthInfo::class.java)
                    SharedUtils.put("O_QQ_AUTH_INFO", qqAuthInfo)
                    requestQQUserInfo(context, qqAuthInfo)
                } catch (e: Exception) {
                    view.showMessage("授权失败，请重试")
                }
            }
        })
    }

    /**
     * Calls the QQ profile endpoint with the openid, access token and consumer key. A parsed
     * profile is passed on to loginWithQQ. Each SDK failure callback logs its own type and shows a
     * message, so the login simply stops there.
     */
    private fun requestQQUserInfo(context: Context, qqAuthInfo: QQAuthInfo) {
        val bundle = Bundle()
        bundle.putString("openid", qqAuthInfo.openid)
        bundle.putString("access_token", qqAuthInfo.accessToken)
        bundle.putString("oauth_consumer_key", ServerConfig.qqAppId())
        val mTencent = Tencent.createInstance(ServerConfig.qqAppId(), context)
        mTencent.requestAsync(GRAPH_SIMPLE_USER_INFO, bundle, "GET", object : IRequestListener {
            override fun onJSONException(e: JSONException?) {
                Logger.e("onJSONException")
                view.showMessage("登陆失败请重试！")
            }

            override fun onConnectTimeoutException(e: ConnectTimeoutException?) {
                Logger.e("onConnectTimeoutException")
                view.showMessage("连接超时，请重试！")
            }

            // Only this callback moves the flow forward.
            override fun onComplete(jsonObject: JSONObject) {
                val qqUserInfo = Gson().fromJson(jsonObject.toString(), QQUserInfo::class.java)
                loginWithQQ(qqAuthInfo, qqUserInfo)
            }

            override fun onUnknowException(e: Exception?) {
                Logger.e("onUnknowException")
                view.showMessage("登陆失败请重试！")
            }

            override fun onNetworkUnavailableException(e: HttpUtils.NetworkUnavailableException?) {
                Logger.e("onNetworkUnavailableException")
                view.showMessage("网络不可用，请检查网络设置！")
            }

            override fun onMalformedURLException(e: MalformedURLException?) {
                Logger.e("onMalformedURLException")
                view.showMessage("登陆失败请重试！")
            }

            override fun onSocketTimeoutException(e: SocketTimeoutException?) {
                Logger.e("onSocketTimeoutException")
                view.showMessage("连接超时，请重试！")
            }

            override fun onIOException(e: IOException?) {
                Logger.e("onIOException")
                view.showMessage("连接超时，请重试！")

            }

            override fun onHttpStatusException(e: HttpUtils.HttpStatusException?) {
                Logger.e("onHttpStatusException")
                view.showMessage("连接超时，请重试！")
            }
        }, null)
    }

    /**
     * Shared final step of both login flows; it runs after the login data is saved.
     */
    private fun loadUserInfo() {
        subscribeWithLifecycle(mCoreBusinessService.getUserInfo(), object : BaseObserver<BaseResponse<UserInfo>>(view) {
            override fun onNext(t: BaseResponse<UserInfo>) {
                // vip is true only when vipEndTime is strictly after serverTime.
                t.data.isVip = t.data.vipEndTime > t.serverTime
                // Partial days round up, with 86400 per day. For example, a gap of 90000 gives
                // 1.04, which becomes 2 days. A gap of zero or less gives 0.
                t.data.vipDay = if (t.data.vipEndTime - t.serverTime > 0) {
                    (Math.ceil((t.data.vipEndTime - t.serverTime) / 86400.toDouble())).toInt()
                } else {
                    0
                }
                saveUserInfo(t.data)

                // Clears the refresh flag only after the new user info is saved.
                SharedUtils.put("B_REFRESH_USER_INFO", false)
                EventBus.getDefault().post(RefreshUserInfoEvent())
                // onRefreshSuccess is called only on this success path.
                view.onRefreshSuccess()
            }

        }, lifecycleProvider)
    }

    /**
     * Needs the WeChat app installed, and returns early with a message if it is not. The request's
     * state is the current time in milliseconds.
     */
    fun sendWeChatAuth() {
        val wxApi = App.wxApi
        if (!wxApi.isWXAppInstalled) {
            view.showMessage("请安装微信后重试")
            return
        }
        val req = SendAuth.Req()
        req.scope = SCOPE
        req.state = System.currentTimeMillis().toString()
        wxApi.sendReq(req)
    }

    /**
     * Exchanges the code carried by the event for WeChatAccessInfo, then requests the WeChat
     * profile with it.
     */
    fun onWeChatAuthEvent(event: WeChatAuthEvent) {
        subscribeWithLifecycle(mCoreBusinessService.getWeChatAccess(event.code), object : BaseObserver<WeChatAccessInfo>(view) {
            override fun onNext(t: WeChatAccessInfo) {
                requestWeChatUserInfo(t)
            }

        }, lifecycleProvider)
    }

    /**
     * Fetches the profile using the access token and openid, then hands both the profile and the
     * access info to loginWithWeChat.
     */
    private fun requestWeChatUserInfo(weChatAccessInfo: WeChatAccessInfo) {
        subscribeWithLifecycle(mCoreBusinessService.getWeChatUserInfo(weChatAccessInfo.accessToken, weChatAccessInfo.openid), object : BaseObserver<WeChatUserInfo>(view) {
            override fun onNext(t: WeChatUserInfo) {
                loginWithWeChat(t, weChatAccessInfo)
            }

        }, lifecycleProvider)
    }

    /**
     * Sex 1 maps to 男, and any other value maps to 女. expiresIn is sent as a string.
     */
    private fun loginWithWeChat(userInfo: WeChatUserInfo, accessInfo: WeChatAccessInfo) {
        val yzmReq: CommonParams = WeChatLoginReq(user_name = userInfo.nickname, user_sex = if (userInfo.sex == 1) "男" else "女",
                pic_url = userInfo.headimgurl, province = userInfo.province, city = userInfo.city, openid = userInfo.openid,
                unionid = userInfo.unionid, access_token = accessInfo.accessToken, refresh_token = accessInfo.refreshToken,
                expires_in = accessInfo.expiresIn.toString(), is_jinpinganzhuan = 1,timestamp = null)

        // The backend receives the result of encrypt() rather than the raw request object.
        val req = yzmReq.encrypt()
        // Unlike the QQ path, no RefreshUserInfoEvent is posted here. loadUserInfo, reached through
        // fetchMarketingInfo, posts one after the user info is saved.
        subscribeWithLifecycle(mCoreBusinessService.login(req), object : BaseObserver<BaseResponse<LoginInfo>>(view) {
            override fun onNext(t: BaseResponse<LoginInfo>) {
                view.showMessage(t.msg)
                saveLoginInfo(t.data)
                fetchMarketingInfo()
            }
        }, lifecycleProvider)
    }

    /**
     * 账号登录: the account and password go encrypted to the same login call as WeChat's, then the
     * same save-then-fetch chain.
     */
    fun login(account: String, pwd: String) {
        subscribeWithLifecycle(mCoreBusinessService.login(AccountLoginReq(account, pwd).encrypt()), object : BaseObserver<BaseResponse<LoginInfo>>(view) {
            override fun onNext(t: BaseResponse<LoginInfo>) {
                view.showMessage(t.msg)
                saveLoginInfo(t.data)
                fetchMarketingInfo()
            }
        }, lifecycleProvider)
    }

    /**
     * 拉取营销信息: stores whether the praise reward was already given (isPraise 2), then loads the
     * user info whether or not this answer came.
     */
    private fun fetchMarketingInfo() {
        subscribeWithLifecycle(mCoreBusinessService.getMarketingInfo(CommonParams().encrypt()), object : BaseObserver<MarketingInfo>(view) {
            override fun onNext(t: MarketingInfo) {
                SharedUtils.put("B_IS_PRAISE", t.isPraise() == 2)
                loadUserInfo()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                loadUserInfo()
            }
        }, lifecycleProvider)
    }
}
