/*
 * Runs the membership purchase screen. It shows two cached price lists under one adapter, lets the
 * user pick a package and a pay channel, and sends the order to VipPresenter. Login and
 * store-review trips go out to other activities. On return, onResume and the EventBus
 * RefreshUserInfoEvent handler use mLoginSources to resume the interrupted action. The presenter
 * calls back through VipView to fill prices, toggle loading dialogs and report the payment result.
 * A comment-guide dialog can also intercept the back button to offer a store review or a reward
 * video.
 */
package cn.zalnevio.watermark.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.sdk.listener.VideoAdListener
import app.ads.splash.AdError
import app.ads.sdk.manager.AdManager
import cn.zalnevio.watermark.R
import cn.zalnevio.watermark.common.App
import cn.zalnevio.watermark.event.RefreshUserInfoEvent
import cn.zalnevio.watermark.event.VipPaySuccessEvent
import cn.zalnevio.watermark.net.bean.VipPriceInfo
import cn.zalnevio.watermark.presenter.VipPresenter
import cn.zalnevio.watermark.presenter.view.VipView
import cn.zalnevio.watermark.rx.setOnClick
import cn.zalnevio.watermark.v.adapter.VipPriceAdapter
import cn.zalnevio.watermark.v.widget.DialogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.BackgroundLibrary
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import common.dialog.base.BaseDialog
import common.dialog.base.CommonDialog
import common.dialog.base.ViewConvertListener
import common.dialog.base.ViewHolder
import common.loading.base.hideWaitingDialog
import common.loading.base.showWaitingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lib.utils.sp.SharedUtils

class VipActivity : BaseMvpActivity<VipPresenter>(), VipView {

    override fun getActivity(): Activity = this

    private val mTitleBar by lazy { findViewById<CommonTitleBar>(R.id.mTitleBar)!! }
    private val mPayNow by lazy { findViewById<TextView>(R.id.mPayNow)!! }
    private val mPriceListRlv by lazy { findViewById<RecyclerView>(R.id.mPriceListRlv)!! }
    private val mVipTypeRg by lazy { findViewById<RadioGroup>(R.id.mVipTypeRg)!! }
    private val mVipTypeRb by lazy { findViewById<RadioButton>(R.id.mVipTypeRb)!! }

    /**
     * Cache for the list shown while mCurrType is VIP_TYPE_COUNT. It stays null until the
     * presenter first answers, and that null is what triggers the load in the tab listener.
     */
    private var mVipPriceInfo: List<VipPriceInfo>? = null
    /**
     * Cache for the list shown while mCurrType is VIP_TYPE_VIP, loaded lazily the same way.
     */
    private var mCountPriceInfo: List<VipPriceInfo>? = null

    /**
     * Records which button sent the user to LoginActivity: 1 for the pay button, 2 for the review
     * button, -1 for none. refreshUserInfo reads it to resume that action once user info arrives.
     */
    private var mLoginSources = -1

    private val mVipPriceAdapter by lazy {
        VipPriceAdapter(this, arrayListOf())
    }

    /**
     * 当前选中的价格类型
     * 默认选中的是VIP类型价格
     */
    private var mCurrType = VIP_TYPE_COUNT

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it is in place ahead of any layout inflation done
        // there.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        // Registration is needed for refreshUserInfo to receive events, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The sticky event is taken off the bus as it is read, so one pay result is checked once.
        if (EventBus.getDefault().removeStickyEvent(VipPaySuccessEvent::class.java) != null) {
            //////////////////////////// 登录回来，查询一下当前用户的情况  ////////////////////////////
            mPresenter.onWeChatPayComplete()
        }

        // This applies when no review has been recorded yet but the presenter reports the review
        // trip started in gotoMarket as finished. The source is then cleared so a later user
        // refresh does not reopen the market.
        if (!SharedUtils.get("B_IS_PRAISE", false) && mPresenter.checkCommentFinished()) {
            mLoginSources = -1
            mPresenter.loadSurplusNum()
        }
    }

    /**
     * 用户信息刷新之后，来到此处 更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(refreshUserInfoEvent: RefreshUserInfoEvent) {
        // With no user, the method returns early and the loading dialog stays up.
        val userInfo = mPresenter.getUserInfo()
        if (userInfo != null) {
            DialogUtils.dismiss()
        } else {
            return
        }

        hideWeChatLoading()
        // Lifelong members have nothing to buy, so the pay button is hidden. Otherwise the action
        // that required login is replayed, once.
        if (userInfo.isLifeLong) {
            mPayNow.visibility = View.GONE
        } else {
            if (!userInfo.isLifeLong && mLoginSources == 1) {
                /////////////////////////// 没有支付再次尝试支付 ///////////////////////////
                mLoginSources = -1
                mPayNow.performClick()
            } else if (!userInfo.isLifeLong && mLoginSources == 2) {
                /////////////////////////// 前往应用市场评论 ///////////////////////////
                mLoginSources = -1
                gotoMarket()
            }
        }
    }

    override fun showVipPrices(vipPriceInfo: List<VipPriceInfo>) {
        mVipPriceInfo = vipPriceInfo
        // The list is cached always, but it only reaches the adapter if its tab is active. Its
        // first entry is preselected, so with three prices the first one starts checked and Pay
        // works without a tap.
        if (mCurrType == VIP_TYPE_COUNT) {
            mCountPriceInfo?.forEach { it.isChecked = false }
            vipPriceInfo.firstOrNull()?.isChecked = true
            mVipPriceAdapter.setNewData(vipPriceInfo)
        }
    }

    override fun showLifeLongPrices(vipPriceInfo: List<VipPriceInfo>) {
        mCountPriceInfo = vipPriceInfo
        // Mirror of showVipPrices for the other tab. The adapter is updated only when VIP_TYPE_VIP
        // is current.
        if (mCurrType == VIP_TYPE_VIP) {
            vipPriceInfo.firstOrNull()?.isChecked = true
            mVipPriceAdapter.setNewData(vipPriceInfo)
        }
    }

    override fun hideLoading() {
        hideWeChatLoading()
    }

    override fun showVipUpdated(isSuccess: Boolean) {
        ToastUtils.showShort("支付${if (isSuccess) "成功" else "失败"}")
        // Only a successful payment closes the screen. After a failure the user stays here and can
        // retry.
        if (isSuccess) {
            finish()
        }
    }

    override fun showPayProcessing() {
        // Wrapped in runOnUiThread, so the presenter may call it from any thread.
        runOnUiThread {
            showWaitingDialog("正在支付")
        }
    }

    override fun getLayoutId() = R.layout.activity_vip

    override fun initInjection() {
        // Injection has to run first so that mPresenter exists before its view is set.
        mActivityComponent.inject(this)
        mPresenter.view = this
    }

    override fun initViews() {
        mTitleBar.leftImageButton.setOnClick {
            val isCover = SharedUtils.get("B_IS_COVER", true)

            val videoRate = AdManager.getInstance().adConfig.videoRate
            // When both rates are zero, no reward video can be served, so the ad button in the
            // guide dialog is hidden.
            val isHideAdBtn = videoRate.primaryRate == 0 && videoRate.backupRate == 0

            val isHuawei = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL") == "huawei"
            val isPraise = SharedUtils.get("B_IS_PRAISE", false)

            val userInfo = mPresenter.getUserInfo()
            val vipUser = userInfo?.isVip ?: false

            // If any one flag is set, the screen closes directly. Only a non-VIP user, off the
            // huawei channel, who has neither covered nor praised, sees the guide dialog.
            if (isCover || isHuawei || isPraise || vipUser) {
                finish()
                return@setOnClick
            }

            CommonDialog.newInstance()
                .setContentLayoutId(R.layout.dialog_guide_comment)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
                        holder.setOnClickListener(R.id.mNowPraiseTv) {
                            dialog.dismiss()
                            // This checks login info rather than user info. Source 2 makes
                            // refreshUserInfo open the market after login.
                            if (mPresenter.getLoginInfo() == null) {
                                mLoginSources = 2
                                startActivity(Intent(this@VipActivity, LoginActivity::class.java))
                            } else {
                                gotoMarket()
                            }
                        }

                        holder.setOnClickListener(R.id.closeIv) {
                            dialog.dismiss()
                            finish()
                        }

                        val mShowAdTv = holder.getView<TextView>(R.id.mShowAdTv)
                        mShowAdTv.visibility = if (isHideAdBtn) View.GONE else View.VISIBLE
                        holder.setOnClickListener(R.id.mShowAdTv) {
                            dialog.dismiss()
                            // This path does not set mLoginSources, so no ad is shown
                            // automatically after the login.
                            if (mPresenter.getUserInfo() == null) {
                                startActivity(Intent(this@VipActivity, LoginActivity::class.java))
                            } else {
                                showRewardAd()
                            }
                        }
                    }
                })
                .setMargin(20)
                .setOutCancel(false)
                .show(supportFragmentManager)

        }

        mPriceListRlv.adapter = mVipPriceAdapter

        // Each tab loads its list once and then reuses the cache. The presenter's answer lands in
        // showVipPrices or showLifeLongPrices.
        mVipTypeRg.setOnCheckedChangeListener { _, which ->
            when (which) {
                R.id.mVipTypeRb -> {
                    mCurrType = VIP_TYPE_COUNT
                    if (mVipPriceInfo == null) {
                        mPresenter.loadVipPrices(VIP_TYPE_COUNT)
                    } else {
                        mVipPriceAdapter.setNewData(mVipPriceInfo)
                    }
                }

                R.id.mCountTypeRb -> {
                    mCurrType = VIP_TYPE_VIP
                    if (mCountPriceInfo == null) {
                        mPresenter.loadVipPrices(VIP_TYPE_VIP)
                    } else {
                        mVipPriceAdapter.setNewData(mCountPriceInfo)
                    }
                }
            }
        }

        mPayNow.setOnClick {
            if (mPresenter.getUserInfo() == null) {
                mLoginSources = 1
                startActivity(Intent(this, LoginActivity::class.java))
                return@setOnClick
            }
            // Picks the list belonging to the active tab. Nothing happens if that list has not
            // loaded yet or is empty.
            val priceDataList = (if (mCurrType == VIP_TYPE_COUNT) {
                mVipPriceInfo
            } else {
                mCountPriceInfo
            }) ?: return@setOnClick

            if (priceDataList.isEmpty()) return@setOnClick

            // lastOrNull finds the checked entry. The item listener keeps at most one entry
            // checked, so this is that single selection.
            val vipPriceInfo = priceDataList.lastOrNull { it.isChecked }
            if (vipPriceInfo == null) {
                ToastUtils.showShort("请选择对应的套餐")
                return@setOnClick
            }
            showPayDialog(
                if (mCurrType == VIP_TYPE_COUNT) "购买VIP" else "购买次数",
                vipPriceInfo
            )
        }

        // 选择套餐
        mVipPriceAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.data.forEach {
                (it as VipPriceInfo).isChecked = false
            }
            (adapter.data[position] as VipPriceInfo).isChecked = true
            mVipPriceAdapter.notifyDataSetChanged()
        }

        mPresenter.getUserInfo()?.let {
            // Sets the initial pay button visibility from the user info already held.
            // refreshUserInfo updates it later.
            mPayNow.visibility = if (it.isLifeLong) View.GONE else View.VISIBLE
        }

        // Checking this button fires the RadioGroup listener, which performs the first price load
        // for VIP_TYPE_COUNT.
        mVipTypeRb.isChecked = true
    }


    /**
     * 展示支付对话框
     * @param title 显示什么支付对于的UI
     */
    private fun showPayDialog(
        title: String,
        vipPriceInfo: VipPriceInfo
    ) {

        CommonDialog.newInstance()
            .setContentLayoutId(R.layout.dialog_pay)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
                    val mAliPayTypeCl: ConstraintLayout = holder.getView(R.id.mAliPayTypeCl)
                    val mPayTypeWeChatCl: ConstraintLayout = holder.getView(R.id.mPayTypeWeChatCl)

                    // The two pay-type panels act as a radio pair. Tapping one highlights it,
                    // resets the other and stores the chosen channel.
                    mAliPayTypeCl.setOnClick {
                        mAliPayTypeCl.setBackgroundResource(R.drawable.shape_pay_type_selected_bg)
                        mPayTypeWeChatCl.setBackgroundResource(R.drawable.shape_pay_type_normal_bg)
                        mCurrentSelectedPayType = PAY_TYPE_ALI_PAY
                    }

                    mPayTypeWeChatCl.setOnClick {
                        mPayTypeWeChatCl.setBackgroundResource(R.drawable.shape_pay_type_selected_bg)
                        mAliPayTypeCl.setBackgroundResource(R.drawable.shape_pay_type_normal_bg)
                        mCurrentSelectedPayType = PAY_TYPE_WECHAT_PAY
                    }

                    holder.setText(R.id.mPayTitleTv, title)
                    holder.setText(
                        R.id.mPriceValueTv,
                        vipPriceInfo.goodsTruePrice + "元"
                    )

                    holder.setOnClickListener(R.id.closeIv, DismissClickListener(dialog))
                    holder.setOnClickListener(R.id.mPayTv, object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            dialog.dismiss()

                            // The package is looked up again from the active list, not taken from
                            // the vipPriceInfo parameter, which is shadowed here.
                            val priceDataList = when (mCurrType) {
                                VIP_TYPE_COUNT -> mVipPriceInfo
                                VIP_TYPE_VIP -> mCountPriceInfo
                                else -> null
                            } ?: return

                            val vipPriceInfo = priceDataList.lastOrNull { it.isChecked }
                                ?: return
                            // The checked package's goodsId goes to the presenter for the chosen
                            // channel. showPayProcessing and showVipUpdated report what happens next.
                            when (mCurrentSelectedPayType) {
                                PAY_TYPE_WECHAT_PAY -> {
                                    showWaitingDialog("请稍后")
                                    mPresenter.weChatMarkOrder(vipPriceInfo.goodsId)
                                }

                                PAY_TYPE_ALI_PAY -> {
                                    showWaitingDialog("请稍后")
                                    mPresenter.aliPayMarkOrder(vipPriceInfo.goodsId)
                                }
                            }
                        }
                    })

                    // Simulates a tap so Alipay is preselected every time the dialog opens.
                    mAliPayTypeCl.performClick()
                }
            })
            .setGravity(Gravity.BOTTOM)
            .show(supportFragmentManager)

    }

    /**
     * Its initial WeChat value is overwritten by the performClick in showPayDialog before any pay
     * tap can read it.
     */
    private var mCurrentSelectedPayType = PAY_TYPE_WECHAT_PAY

    override fun closeActivity() {
        finish()
    }

    override fun showLoading() {
        DialogUtils.show(this, "请稍后")
    }

    override fun dismissLoadingDialog() {
        DialogUtils.dismiss()
    }

    override fun hideWeChatLoading() {
        hideWaitingDialog()
    }

    override fun hideQueryLoading() {
        runOnUiThread { hideWaitingDialog() }
    }

    override fun showMessage(msg: String) {
        // Any presenter message also clears both kinds of loading dialog, so an error never leaves
        // a spinner behind.
        super.showMessage(msg)
        hideWaitingDialog()
        DialogUtils.dismiss()
    }

    /**
     * 显示激励视频广告，用户进行获取免费次数
     */
    private fun showRewardAd() {
        // The loading dialog stays until the ad either shows or fails, since onShow and onError
        // both dismiss it.
        showLoading()
        AdManager.getInstance().showRewardVideo(this, object : VideoAdListener {
            override fun onClick() {}

            override fun onClose() {}

            override fun onReward() {
                // Only a granted reward refreshes the remaining count. Closing or skipping does
                // nothing.
                mPresenter.refreshSurplusNum()
            }

            override fun onVideoComplete() {}

            override fun onError(error: AdError) {
                dismissLoadingDialog()
            }

            override fun onShow() {
                dismissLoadingDialog()
            }

            override fun onSkip() {}
        })
    }

    /**
     * 前往应用市场评论
     */
    private fun gotoMarket() {
        try {
            // 进入 应用市场
            App.isShowSplashAd = false
            val uri = Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            // This is marked only after the launch succeeds. onResume later asks
            // checkCommentFinished about this trip.
            mPresenter.startCountDown()
        } catch (e: Exception) {
            App.isShowSplashAd = true
            ToastUtils.showShort("您还未安装应用市场")
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * VIP类型价格
         */
        const val VIP_TYPE_COUNT = 1

        /**
         * 次数类型价格
         */
        const val VIP_TYPE_VIP = 2

        /**
         * 支付宝
         */
        const val PAY_TYPE_ALI_PAY = "aliPay"

        /**
         * 微信
         */
        const val PAY_TYPE_WECHAT_PAY = "weChatPay"
    }
}

/**
 * A reusable click listener that closes the dialog it was built with. It serves the pay dialog's
 * close button.
 */
private class DismissClickListener(private val dialog: BaseDialog) : View.OnClickListener {

    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
