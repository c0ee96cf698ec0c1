/*
 * Drives the VIP purchase screen. It loads price lists and remaining counts, creates Alipay or
 * WeChat orders through the injected ApiServiceImpl, and reports each result to the VipView. After
 * a payment it waits five seconds and queries the order status; a paid order makes it reload the
 * user record. User and login records are read from and written to SharedUtils, and each refresh
 * sends a RefreshUserInfoEvent through EventBus. A separate eight-second CountDownTimer is shared
 * by startCountDown, checkCommentFinished and releaseResources, and decides whether the comment
 * check counts as finished.
 */
package cn.zalnevio.watermark.presenter

import android.os.CountDownTimer
import cn.zalnevio.watermark.common.App
import cn.zalnevio.watermark.event.RefreshUserInfoEvent
import cn.zalnevio.watermark.cover.ApiServiceImpl
import cn.zalnevio.watermark.net.bean.AliPayOrderInfo
import cn.zalnevio.watermark.net.bean.AliPayResult
import cn.zalnevio.watermark.net.bean.LoginInfo
import cn.zalnevio.watermark.net.bean.PayResult
import cn.zalnevio.watermark.net.bean.SurplusNum
import cn.zalnevio.watermark.net.bean.UserInfo
import cn.zalnevio.watermark.net.bean.VipPriceInfo
import cn.zalnevio.watermark.net.bean.WeChatOrderInfo
import cn.zalnevio.watermark.net.request.AliPayMarkOrderReq
import cn.zalnevio.watermark.net.request.WeChatMarkOrderReq
import cn.zalnevio.watermark.net.response.BaseResponse
import cn.zalnevio.watermark.presenter.view.VipView
import cn.zalnevio.watermark.rx.subscribeWithLifecycle
import cn.zalnevio.watermark.rx2.BaseObserver
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.utils.log.Logger
import lib.utils.sp.SharedUtils
import org.greenrobot.eventbus.EventBus

class VipPresenter @Inject constructor() : BasePresenter<VipView>() {
    /**
     * Field-injected, so it can only be used after injection has run, not inside the constructor.
     */
    @Inject
    lateinit var mCoreBusinessImpl : ApiServiceImpl

    /**
     * Set by weChatMarkOrder just before the WeChat request is sent, and read by
     * onWeChatPayComplete. It is never cleared here, so a later completion reuses the last order.
     */
    private var currentWeChatPrePayInfo: WeChatOrderInfo?=null
    override fun releaseResources() {
        super.releaseResources()
        App.isShowSplashAd = true
        // Cancelling stops any pending onFinish, so commentStatus can no longer change after
        // release.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 支付宝检查支付返回
     */
    private fun checkAliPayResult(orderSn: String, map: MutableMap<String, String>) {
        // Without a "result" entry the method returns at once, and the order is never queried.
        val result = map["result"] ?: return
        val payResult = Gson().fromJson(result, AliPayResult::class.java)
        val code = payResult.alipay_trade_app_pay_response.code
        // Only the code "10000" leads to queryPayStatus; any other code stops here.
        if (code!="10000") {
            ToastUtils.showShort("支付错误，请稍后重试，或重启app查看是否购买成功")
            return
        }
        queryPayStatus(orderSn)
    }

    /**
     * 查询支付结果
     */
    private fun queryPayStatus(orderSn: String) {
        subscribeWithLifecycle(mCoreBusinessImpl.getPayResult(orderSn)
            , object : BaseObserver<PayResult>(view) {
                override fun onNext(t: PayResult) {
                    // The loading view is hidden for every status; a status other than 1, 2 or 3
                    // gets no further handling.
                    view.hideQueryLoading()
                    when (t.payStatus) {
                        //未支付
                        1 -> {
                            ToastUtils.showShort("未支付")
                            view.showMessage("未检测到支付成功,请重新登录查看.")
                        }
                        //已支付完成
                        2 -> refreshUserInfo()
                        //已退款
                        3-> view.showMessage("该订单已经退款")
                    }
                }
            }, lifecycleProvider)
    }

    /**
     * 更新用户信息
     */
    private fun refreshUserInfo() {
        // Without a stored login record, a paid order leads to no refresh and no showVipUpdated.
        if (getLoginInfo() == null) {
            return
        }
        subscribeWithLifecycle(mCoreBusinessImpl.getUserInfo()
        , object : BaseObserver<BaseResponse<UserInfo>>(view){
            override fun onNext(t: BaseResponse<UserInfo>) {
                t.data.isVip = t.data.vipEndTime > t.serverTime
                // The difference is divided by 86400, so partial days round up. For example, 90000
                // left gives 1.04, so vipDay is 2; zero or a negative difference gives 0.
                val vipDay = t.data.vipEndTime - t.serverTime
                if (vipDay > 0) {
                    t.data.vipDay = Math.ceil(vipDay.toDouble() / (60 * 60 * 24)).toInt()
                } else {
                    t.data.vipDay = 0
                }
                //是否终身会员
                t.data.isLifeLong = t.data.vipEndTime >= 32503651200L
                // saveUserInfo recomputes lifeLong with the same comparison before it stores the
                // record.
                saveUserInfo(t.data)
                //刷新会员状态
                SharedUtils.put(
                    "B_REFRESH_USER_INFO",
                    false
                )
                // The record is already stored and the flag reset before the event is sent.
                EventBus.getDefault().post(RefreshUserInfoEvent())
                view.showVipUpdated(true)
            }
        }, lifecycleProvider)
    }

    /**
     * 加载剩余视频剩余数量
     */
    fun loadSurplusNum() {
        view.showLoading()
        // Asks for the count with argument 2, where refreshSurplusNum uses 100.
        subscribeWithLifecycle(mCoreBusinessImpl.getSurplusNum(2)
        , object : BaseObserver<BaseResponse<SurplusNum>>(view) {
            override fun onNext(t: BaseResponse<SurplusNum>) {
                val userInfo = getUserInfo()
                // With no stored user record, the response is dropped and B_IS_PRAISE is not set
                // on this path.
                if (userInfo != null) {
                    userInfo.videoCount = t.data.surplusNum
                    userInfo.isVip = t.data.vipEndTime > t.serverTime
                    val vipDay = t.data.vipEndTime - t.serverTime
                    if (vipDay > 0) {
                        userInfo.vipDay = Math.ceil(vipDay.toDouble() / (60 * 60 * 24)).toInt()
                    } else {
                        userInfo.vipDay = 0
                    }

                    saveUserInfo(userInfo)
                    view.showMessage(t.msg)
                    SharedUtils.put("B_IS_PRAISE", true)
                    EventBus.getDefault().post(RefreshUserInfoEvent())
                }
            }

            // The flag is still set to true after the base observer's error handling. It therefore
            // ends true on a failure, and on a success with a stored user.
            override fun onError(e: Throwable) {
                super.onError(e)
                SharedUtils.put("B_IS_PRAISE", true)
            }
        }, lifecycleProvider)
    }

    //检测好评
    private var countDownTimer: CountDownTimer? = null
    /**
     * The timer's onFinish sets it to true; startCountDown sets it back to false.
     */
    private var commentStatus = false
    fun startCountDown() {
        // Each call resets App's comment check and commentStatus and replaces any running timer.
        // The new timer sets commentStatus after 8000 ms, and onTick does nothing.
        App.commentDone = false
        commentStatus = false
        Logger.d("开始计时")
        countDownTimer?.cancel()
        countDownTimer = null

        countDownTimer = object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                commentStatus = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * 检测是否好评完成
     */
    fun checkCommentFinished(): Boolean {
        Logger.d("检测是否好评完成")
        // Returns false if no countdown was started or its result was already taken. Otherwise it
        // stops the timer, so a check made before eight seconds returns the current commentStatus,
        // and that timer can no longer finish.
        if (countDownTimer == null) {
            return false
        }
        countDownTimer?.cancel()
        countDownTimer = null
        return commentStatus
    }

    /**
     * A null argument is passed to SharedUtils.put unchanged; for a record, lifeLong is set first.
     */
    fun saveUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            //是否终身会员
            userInfo.isLifeLong = userInfo.vipEndTime >= 32503651200L
        }
        SharedUtils.put("0_USER_INFO", userInfo)
    }

    /**
     * refreshUserInfo uses this as its logged-in check.
     */
    fun getLoginInfo(): LoginInfo? {
        return SharedUtils.get("O_LOGIN_INFO", null)
    }

    fun getUserInfo(): UserInfo? {
        return SharedUtils.get("0_USER_INFO", null)
    }

    /**
     * 加载剩余视频剩余数量
     */
    fun refreshSurplusNum() {
        subscribeWithLifecycle(mCoreBusinessImpl.getSurplusNum(100)
        , object : BaseObserver<BaseResponse<SurplusNum>>(view){
            override fun onNext(t: BaseResponse<SurplusNum>) {
                val userInfo = getUserInfo()
                if (userInfo != null) {
                    // A negative surplusNum leaves the stored record as it is and only shows the
                    // message; zero is accepted.
                    if (t.data.surplusNum >= 0) {
                        userInfo.videoCount = t.data.surplusNum
                        userInfo.isVip = t.data.vipEndTime > t.serverTime
                        val vipDay = t.data.vipEndTime - t.serverTime
                        if (vipDay > 0) {
                            userInfo.vipDay = Math.ceil(vipDay.toDouble() / (60 * 60 * 24)).toInt()
                        } else {
                            userInfo.vipDay = 0
                        }

                        saveUserInfo(userInfo)
                        view.showMessage(t.msg)
                        view.showSurplusUpdated()
                        EventBus.getDefault().post(RefreshUserInfoEvent())
                    } else {
                        view.showMessage(t.msg)
                    }
                }
            }
        }, lifecycleProvider)
    }

    fun loadVipPrices(vipType: Int) {
        subscribeWithLifecycle(mCoreBusinessImpl.getVipPrices(vipType)
        , object : BaseObserver<List<VipPriceInfo>>(view){
            override fun onNext(t: List<VipPriceInfo>) {
                // Only vipType 1 and 2 reach the view; for any other value the fetched prices are
                // discarded.
                if (vipType == 1) {
                    view.showVipPrices(t)
                } else if (vipType == 2) {
                    view.showLifeLongPrices(t)
                }
            }
        }, lifecycleProvider)
    }

    fun aliPayMarkOrder(id: Int) {
        subscribeWithLifecycle(mCoreBusinessImpl.createAliPayOrder(AliPayMarkOrderReq(id))
        , object : BaseObserver<AliPayOrderInfo>(view){
            override fun onNext(t: AliPayOrderInfo) {
                view.hideLoading()
                // The coroutine runs in GlobalScope on the main dispatcher, so it is not tied to
                // lifecycleProvider.
                kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
                    val resultMap = PayTask(view.activity).payV2(t.url, true)
                    // A missing "resultStatus" ends the coroutine with no message. Any status
                    // other than "9000" passes the "memo" entry to ToastUtils and stops.
                    val resultStatus = resultMap["resultStatus"] ?: return@launch
                    if (resultStatus != "9000") {
                        ToastUtils.showShort(resultMap["memo"])
                        return@launch
                    }
                    view.showPayProcessing()
                    // The wait comes after showPayProcessing and before the result check, which
                    // queries with t.orderSn.
                    delay(5000)
                    checkAliPayResult(t.orderSn, resultMap)

                }
            }
        }, lifecycleProvider)
    }

    fun weChatMarkOrder(id: Int) {
        subscribeWithLifecycle(mCoreBusinessImpl.createWeChatOrder(WeChatMarkOrderReq(id))
        , object : BaseObserver<WeChatOrderInfo>(view){
            override fun onNext(t: WeChatOrderInfo) {
                view.hideWeChatLoading()
                val map = LinkedHashMap<String, String>()
                // The url is read as a query string. Each &-separated piece is split at "="; the
                // first part becomes the key and the second the value, so "a=b" maps a to b. A
                // repeated key keeps its last value.
                for (kvString in t.url.split("&")) {
                    map[kvString.split("=")[0]] = kvString.split("=")[1]
                }

                // A key that is absent from the map leaves the matching request field null.
                val req = PayReq()
                req.appId = map.get("appid")
                req.partnerId = map.get("partnerid")
                req.prepayId = map.get("prepayid")
                req.packageValue = map.get("package")
                req.nonceStr = map.get("noncestr")
                req.timeStamp = map.get("timestamp")
                req.sign = map.get("sign")
                // Stored before sendReq so that onWeChatPayComplete has the order number when it
                // is called.
                currentWeChatPrePayInfo = t
                App.wxApi.sendReq(req)
            }
        }, lifecycleProvider)
    }

    /**
     * 微信支付完成
     */
    fun onWeChatPayComplete(){
        // showPayProcessing runs even when no WeChat order is stored. The query then uses order_sn
        // from the last order placed through weChatMarkOrder.
        view.showPayProcessing()
        currentWeChatPrePayInfo?.let { info->
            GlobalScope.launch(Dispatchers.Main) {
                delay(5000)
                queryPayStatus(info.order_sn)
            }
        }
    }
}
