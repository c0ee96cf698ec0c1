/*
 * Shows the VIP purchase screen: two price lists (VIP membership and usage counts) switched by
 * radio buttons, a pay button that opens a bottom payment dialog, and a comment prompt that can
 * appear when leaving. The activity is the VipView of a VipPresenter. It asks the presenter to
 * load prices, place Alipay or WeChat orders and track the comment countdown, and the presenter
 * answers through the show and hide callbacks below. The click paths share state through
 * mCurrType, the two cached price lists with their checked flags, mCurrentSelectedPayType and
 * mLoginSources. When paying or praising needs a login, LoginActivity is opened, and the action
 * resumes when a RefreshUserInfoEvent arrives.
 */
package cn.zalnevio.watermark.v.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.event.VipPaySuccessEvent;
import cn.zalnevio.watermark.net.bean.CommonInfo;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.bean.VipPriceInfo;
import cn.zalnevio.watermark.presenter.VipPresenter;
import cn.zalnevio.watermark.presenter.view.VipView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.ui.activity.BaseMvpActivity;
import cn.zalnevio.watermark.ui.activity.LoginActivity;
import cn.zalnevio.watermark.v.adapter.VipPriceAdapter;
import cn.zalnevio.watermark.v.widget.DialogUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.noober.background.BackgroundLibrary;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import common.dialog.base.BaseDialog;
import common.dialog.base.CommonDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;
import common.loading.base.WaitingDialog;

import lib.utils.sp.SharedUtils;

public final class VipActivity extends BaseMvpActivity<VipPresenter> implements VipView {
    /**
     * Price-list kinds. The same values are stored in mCurrType and passed to the presenter's
     * loadVipPrices.
     */
    public static final int VIP_TYPE_VIP = 1;
    public static final int VIP_TYPE_COUNT = 2;

    /**
     * Payment-method keys held in mCurrentSelectedPayType and matched by the pay button inside the
     * payment dialog.
     */
    public static final String PAY_TYPE_WECHAT_PAY = "weChatPay";
    public static final String PAY_TYPE_ALI_PAY = "aliPay";

    /**
     * One adapter serves both lists. It is built with an empty list on the first
     * getVipPriceAdapter call, and its data is swapped with setNewData when the type changes.
     */
    private final Lazy mVipPriceAdapter = LazyKt.lazy(new CreateAdapterAction());
    /**
     * Cached lists stay null until the presenter first delivers them. The checked flag on their
     * entries records which package the user picked.
     */
    private @Nullable List<VipPriceInfo> mVipPriceInfo;
    private @Nullable List<VipPriceInfo> mCountPriceInfo;
    /**
     * Which list is on screen; every price lookup and every pay path branches on it.
     */
    private int mCurrType  = VIP_TYPE_VIP;
    // What to continue with after login: 1 = pay, 2 = praise in the app market
    private int mLoginSources = -1;
    /**
     * Starts as WeChat, but opening the payment dialog clicks the Alipay row, so the selection
     * made inside the dialog is what counts.
     */
    private @NotNull String mCurrentSelectedPayType = PAY_TYPE_WECHAT_PAY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the background library's inflater hook is in place before
        // any layout is inflated during creation.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        // Title-bar back, also reached from onBackPressed. A comment prompt is shown instead of
        // closing only when the B_IS_COVER value is false, B_IS_PRAISE is false, the user is not
        // VIP and the common info allows praise; otherwise the screen finishes.
        RxExtensionsKt.setOnClick(((CommonTitleBar) findViewById(R.id.mTitleBar)).getLeftImageButton(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Boolean isCover = SharedUtils.get("B_IS_COVER", Boolean.TRUE);
                Boolean isPraise = SharedUtils.get("B_IS_PRAISE", Boolean.FALSE);
                UserInfo userInfo = getPresenter().getUserInfo();
                // A null user counts as not VIP, and null common info counts as not allowing
                // praise. So with no user info the prompt can still appear, but it never appears
                // without common info.
                boolean isVip = userInfo == null ? false : userInfo.isVip();
                CommonInfo commonInfo = SharedUtils.get("B_COMMON_INFO", null);
                boolean canPraise = commonInfo == null ? false : commonInfo.canPraise();
                if (!isCover && !isPraise && !isVip && canPraise) {
                    CommonDialog.newInstance()
                            .setContentLayoutId(R.layout.dialog_guide_comment)
                            .setConvertListener(new PraiseDialogConvert())
                            .setMargin(20)
                            .setOutCancel(false)
                            .show(getSupportFragmentManager());
                } else {
                    finish();
                }
                return Unit.INSTANCE;
            }
        });
        ((RecyclerView) findViewById(R.id.mPriceListRlv)).setAdapter(getVipPriceAdapter());
        ((RadioGroup) findViewById(R.id.mVipTypeRg)).setOnCheckedChangeListener(new OnTypeRgChangedListener());
        RxExtensionsKt.setOnClick((TextView) findViewById(R.id.mPayNow), new PayClickAction());
        getVipPriceAdapter().setOnItemClickListener(new OnPriceClickListener());
        // The radio listener is attached above, before the VIP button is checked at the end of
        // this method. That final check fires the listener, which sets VIP mode and asks the
        // presenter for the first VIP list because none is cached. Lifelong users get no pay
        // button; with no user info its visibility is left unchanged.
        UserInfo userInfo = getPresenter().getUserInfo();
        if (userInfo != null) {
            boolean isLifeLong = userInfo.isLifeLong();
            ((TextView) findViewById(R.id.mPayNow)).setVisibility(isLifeLong ? View.GONE : View.VISIBLE);
        }
        ((RadioButton) findViewById(R.id.mVipTypeRb)).setChecked(true);
    }

    /**
     * Opens the app-market details page through a market: URI and starts the presenter's comment
     * countdown, which onResume later checks. App.isShowSplashAd is set false before leaving and
     * back to true if startActivity throws, for example when nothing handles market: links. In
     * that case a toast says no app market is installed.
     */
    private final void gotoAppMarket() {
        try {
            App.Companion.setShowSplashAd(false);
            Intent intent = new Intent();
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
            // Only reached when startActivity returned without an exception, so the countdown
            // starts only after the market intent went out.
            getPresenter().startCountDown();
        } catch (Exception e) {
            App.Companion.setShowSplashAd(true);
            ToastUtils.showShort("您还未安装应用市场");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a resume after WeChat's pay answer, the VipPaySuccessEvent is taken off the bus and the
        // presenter is told the WeChat payment completed. With none, nothing happens.
        VipPaySuccessEvent event = (VipPaySuccessEvent)EventBus.getDefault().removeStickyEvent(
                VipPaySuccessEvent.class
        );
        if (event != null) {
            getPresenter().onWeChatPayComplete();
        }
        // After a visit to the market, if B_IS_PRAISE is still false and the countdown started in
        // gotoAppMarket has completed, the pending login follow-up is cleared and the presenter
        // requests the praise surplus.
        Boolean isPraise = SharedUtils.get("B_IS_PRAISE", Boolean.FALSE);
        if (!isPraise && getPresenter().checkCommentFinished()) {
            mLoginSources = -1;
            getPresenter().loadSurplusNum();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whenever user info changes, including after login, and does nothing
     * if user info is null. It clears both loading indicators. Lifelong users lose the pay button.
     * Otherwise mLoginSources picks the follow-up, which runs once and is then cleared: 1 re-clicks
     * the pay button so PayClickAction runs again now that a user exists, and 2 opens the app market.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refreshUserInfo(@NotNull RefreshUserInfoEvent event) {
        UserInfo userInfo = getPresenter().getUserInfo();
        if (userInfo != null) {
            DialogUtils.INSTANCE.dismiss();
            WaitingDialog.hideWaitingDialog();
            if (userInfo.isLifeLong()) {
                ((TextView) findViewById(R.id.mPayNow)).setVisibility(View.GONE);
            } else if (!userInfo.isLifeLong() && mLoginSources == 1) {
                mLoginSources = -1;
                ((TextView) findViewById(R.id.mPayNow)).performClick();
            } else if (!userInfo.isLifeLong() && mLoginSources == 2) {
                mLoginSources = -1;
                gotoAppMarket();
            }
        }
    }

    /**
     * Opens the payment dialog at the bottom. payTitle and priceInfo only fill the title and price
     * text; the order itself re-reads the checked entry when the dialog's pay button is tapped.
     */
    private final void showPayDialog(String payTitle, VipPriceInfo priceInfo) {
        CommonDialog.newInstance()
                .setContentLayoutId(R.layout.dialog_pay)
                .setConvertListener(new PayDialogConvert(payTitle, priceInfo))
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Injects dependencies and binds this view to the presenter; every getPresenter call in this
     * class relies on that being done.
     */
    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public void showLoading() {
        DialogUtils.INSTANCE.show(this, "请稍后");
    }

    @Override
    public void hideLoading() {
        WaitingDialog.hideWaitingDialog();
    }

    @Override
    public void hideWeChatLoading() {
        WaitingDialog.hideWaitingDialog();
    }

    /**
     * After the base display, clears both loading indicators so a message does not leave a spinner
     * up behind it.
     */
    @Override
    public void showMessage(@NotNull String msg) {
      super.showMessage(msg);
      WaitingDialog.hideWaitingDialog();
      DialogUtils.INSTANCE.dismiss();
    }

    /**
     * Posts to the UI thread, so the presenter may call it from a worker thread; showPayProcessing
     * does the same.
     */
    @Override
    public void hideQueryLoading() {
        VipActivity activity = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitingDialog.hideWaitingDialog();
            }
        });
    }

    @Override
    public void showPayProcessing() {
        VipActivity activity = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VipActivity.this.showPayingLoading();
            }
        });
    }

    private final void showPayingLoading() {
        WaitingDialog.showWaitingDialog(this, "正在支付");
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.INSTANCE.dismiss();
    }

    /**
     * The toast reports payment success or failure; only success closes the screen.
     */
    @Override
    public void showVipUpdated(boolean success) {
        ToastUtils.showShort("支付" + (success ? "成功" : "失败"));
        if (success) {
            finish();
        }
    }

    /**
     * Stores the VIP list but shows it only if VIP is still selected, so a late response after
     * switching to counts is cached and not shown. The first entry is pre-checked, so the list
     * must hold at least one item, since get(0) throws on an empty list. The count list's checks
     * are cleared first.
     */
    @Override
    public void showVipPrices(@NotNull List<VipPriceInfo> vipPriceInfo) {
        mVipPriceInfo = vipPriceInfo;
        if (mCurrType == VIP_TYPE_VIP) {
            if (mCountPriceInfo != null) {
                for (VipPriceInfo info : mCountPriceInfo) {
                    info.setChecked(false);
                }
            }
            vipPriceInfo.get(0).setChecked(true);
            this.getVipPriceAdapter().setNewData((List)vipPriceInfo);
        }
    }

    /**
     * Counterpart for the count list, with the same first-item pre-check and the same need for at
     * least one item. It does not clear the VIP list's checks.
     */
    @Override
    public void showLifeLongPrices(@NotNull List<VipPriceInfo> priceInfo) {
        mCountPriceInfo = priceInfo;
        if (mCurrType == VIP_TYPE_COUNT) {
            priceInfo.get(0).setChecked(true);
            getVipPriceAdapter().setNewData((List)priceInfo);
        }
    }

    private final VipPriceAdapter getVipPriceAdapter() {
        return (VipPriceAdapter)this.mVipPriceAdapter.getValue();
    }

    /**
     * Routes the system back key through the title bar's back button, so both share the
     * comment-prompt check.
     */
    @Override
    public void onBackPressed() {
        ((CommonTitleBar) findViewById(R.id.mTitleBar)).getLeftImageButton().performClick();
    }

    @Override
    @NotNull
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAttachView() {
    }

    @Override
    public void closeActivity() {
        this.finish();
    }

    /**
     * Keeps a single selection: every entry in the adapter's data is unchecked, then the tapped
     * one is checked and the list redrawn. PayClickAction and the payment dialog later find the
     * choice by this flag.
     */
    private final class OnPriceClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
            List data = adapter.getData();
            for (Object item : data) {
                ((VipPriceInfo)item).setChecked(false);
            }
            ((VipPriceInfo)data.get(pos)).setChecked(true);
            getVipPriceAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sets mCurrType and shows the cached list for the chosen type. If nothing is cached yet, it
     * asks the presenter to load it, and the result comes back through showVipPrices or
     * showLifeLongPrices. Cached lists keep their checked entries across switches.
     */
    private final class OnTypeRgChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            switch (checkId) {
                case R.id.mCountTypeRb: {
                    mCurrType = VIP_TYPE_COUNT;
                    if (mCountPriceInfo == null) {
                        getPresenter().loadVipPrices(VIP_TYPE_COUNT);
                    } else {
                        getVipPriceAdapter().setNewData((List)mCountPriceInfo);
                    }
                    break;
                }
                case R.id.mVipTypeRb: {
                    mCurrType = VIP_TYPE_VIP;
                    if (mVipPriceInfo == null) {
                        getPresenter().loadVipPrices(VIP_TYPE_VIP);
                    } else {
                        getVipPriceAdapter().setNewData((List)mVipPriceInfo);
                    }
                    break;
                }
            }
        }
    }

    private final class CreateAdapterAction extends Lambda<VipPriceAdapter> implements Function0<VipPriceAdapter> {
        CreateAdapterAction() {
            super(0);
        }

        @NotNull
        @Override
        public final VipPriceAdapter invoke() {
            return new VipPriceAdapter(VipActivity.this, new ArrayList());
        }
    }

    /**
     * Pay-button handler. Without user info it records follow-up 1 and opens LoginActivity, so
     * refreshUserInfo repeats the click after login. With a user it finds the checked package in
     * the current list and opens the payment dialog, or shows a toast asking for a package if none
     * is checked. A null or empty list does nothing.
     */
    private final class PayClickAction extends Lambda<Unit> implements Function0<Unit> {
        PayClickAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            UserInfo userInfo = getPresenter().getUserInfo();
            if (userInfo == null) {
                mLoginSources = 1;
                VipActivity.this.startActivity(new Intent(VipActivity.this, LoginActivity.class));
                return Unit.INSTANCE;
            }
            switch (mCurrType) {
                case VIP_TYPE_VIP: {
                    List<VipPriceInfo> priceInfo = VipActivity.this.mVipPriceInfo;
                    if (priceInfo == null) {
                        return Unit.INSTANCE;
                    }
                    if (!priceInfo.isEmpty()) {
                        VipPriceInfo highlightedPrice = null;
                        // Walks from the end, so the last checked entry wins. For example, with
                        // three entries and index 1 checked, previous() yields index 2, which is
                        // unchecked, then index 1, which is chosen.
                        for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                            VipPriceInfo item = iterator.previous();
                            if (item.isChecked()) {
                                highlightedPrice = item;
                                break;
                            }
                        }
                        if (highlightedPrice == null) {
                            ToastUtils.showShort("请选择对应的套餐");
                        } else {
                            VipActivity.this.showPayDialog("购买VIP", highlightedPrice);
                        }
                    }
                    break;
                }
                case VIP_TYPE_COUNT: {
                    List<VipPriceInfo> priceInfo = VipActivity.this.mCountPriceInfo;
                    if (priceInfo == null) {
                        return Unit.INSTANCE;
                    }
                    if (!priceInfo.isEmpty()) {
                        VipPriceInfo highlightedPrice = null;
                        for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                            VipPriceInfo item = iterator.previous();
                            if (item.isChecked()) {
                                highlightedPrice = item;
                                break;
                            }
                        }
                        if (highlightedPrice == null) {
                            ToastUtils.showShort("请选择对应的套餐");
                        } else {
                            VipActivity.this.showPayDialog("购买次数", highlightedPrice);
                        }
                    }
                    break;
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Fills the payment dialog. The two method rows set mCurrentSelectedPayType and swap their
     * backgrounds, and the title and price text come from the constructor arguments. The pay
     * button dismisses the dialog and orders the checked package of the current list with the
     * chosen method.
     */
    private final class PayDialogConvert extends ViewConvertListener {
        @Override
        protected void convertView(@NotNull ViewHolder holder, @NotNull final BaseDialog dialog) {
            ConstraintLayout aliPayTypeLayout = (ConstraintLayout)holder.getView(R.id.mAliPayTypeCl);
            ConstraintLayout wechatPayTypeLayout = (ConstraintLayout)holder.getView(R.id.mPayTypeWeChatCl);
            RxExtensionsKt.setOnClick(aliPayTypeLayout, new SelectAliPayAction(aliPayTypeLayout, wechatPayTypeLayout));
            RxExtensionsKt.setOnClick(wechatPayTypeLayout, new SelectWeChatPayAction(wechatPayTypeLayout, aliPayTypeLayout));
            holder.setText(R.id.mPayTitleTv, payTitle);
            // The price text is goodsTruePrice followed by the yuan character.
            holder.setText(R.id.mPriceValueTv, priceInfo.getGoodsTruePrice() + "元");
            // Close button of the dialog
            holder.setOnClickListener(R.id.closeIv, view -> dialog.dismiss());
            // Branches first on payment method, then on list type. Each branch finds the last
            // checked entry as PayClickAction does, shows a wait indicator and passes its goods id
            // to requestAliPayOrder or requestWeChatPrePay. A null list or no checked entry sends
            // no order.
            holder.setOnClickListener(R.id.mPayTv, view -> {
                dialog.dismiss();
                switch (mCurrentSelectedPayType) {
                    case PAY_TYPE_ALI_PAY: {
                        switch (mCurrType) {
                            case VIP_TYPE_VIP: {
                                List<VipPriceInfo> priceInfo = VipActivity.this.mVipPriceInfo;
                                if (priceInfo == null) {
                                    return;
                                }
                                VipPriceInfo highlightedPrice = null;
                                for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                                    VipPriceInfo item = iterator.previous();
                                    if (item.isChecked()) {
                                        highlightedPrice = item;
                                        break;
                                    }
                                }
                                if (highlightedPrice != null) {
                                    WaitingDialog.showWaitingDialog(VipActivity.this, "请稍后");
                                    getPresenter().aliPayMarkOrder(highlightedPrice.getGoodsId());
                                }
                                break;
                            }
                            case VIP_TYPE_COUNT: {
                                List<VipPriceInfo> priceInfo = VipActivity.this.mCountPriceInfo;
                                if (priceInfo == null) {
                                    return;
                                }
                                VipPriceInfo highlightedPrice = null;
                                for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                                    VipPriceInfo item = iterator.previous();
                                    if (item.isChecked()) {
                                        highlightedPrice = item;
                                        break;
                                    }
                                }
                                if (highlightedPrice != null) {
                                    WaitingDialog.showWaitingDialog(VipActivity.this, "请稍后");
                                    getPresenter().aliPayMarkOrder(highlightedPrice.getGoodsId());
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case PAY_TYPE_WECHAT_PAY: {
                        switch (mCurrType) {
                            case VIP_TYPE_VIP: {
                                List<VipPriceInfo> priceInfo = VipActivity.this.mVipPriceInfo;
                                if (priceInfo == null) {
                                    return;
                                }
                                VipPriceInfo highlightedPrice = null;
                                for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                                    VipPriceInfo item = iterator.previous();
                                    if (item.isChecked()) {
                                        highlightedPrice = item;
                                        break;
                                    }
                                }
                                if (highlightedPrice != null) {
                                    WaitingDialog.showWaitingDialog(VipActivity.this, "请稍后");
                                    getPresenter().weChatMarkOrder(highlightedPrice.getGoodsId());
                                }
                                break;
                            }
                            case VIP_TYPE_COUNT: {
                                List<VipPriceInfo> priceInfo = VipActivity.this.mCountPriceInfo;
                                if (priceInfo == null) {
                                    return;
                                }
                                VipPriceInfo highlightedPrice = null;
                                for (ListIterator<VipPriceInfo> iterator = priceInfo.listIterator(priceInfo.size()); iterator.hasPrevious(); ) {
                                    VipPriceInfo item = iterator.previous();
                                    if (item.isChecked()) {
                                        highlightedPrice = item;
                                        break;
                                    }
                                }
                                if (highlightedPrice != null) {
                                    WaitingDialog.showWaitingDialog(VipActivity.this, "请稍后");
                                    getPresenter().weChatMarkOrder(highlightedPrice.getGoodsId());
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            });
            // Clicks the Alipay row after its handler is attached above, so each new dialog opens
            // with Alipay highlighted and stored as the method, whatever a previous dialog left
            // behind.
            aliPayTypeLayout.performClick();
        }

        PayDialogConvert(String payTitle, VipPriceInfo priceInfo) {
            this.payTitle = payTitle;
            this.priceInfo = priceInfo;
        }

        final String payTitle;
        final VipPriceInfo priceInfo;
    }

    /**
     * Marks WeChat as the chosen method: highlights selectedLayout, resets normalLayout and stores
     * PAY_TYPE_WECHAT_PAY for the dialog's pay button. The dialog passes the WeChat row as
     * selected and the Alipay row as normal.
     */
    private final class SelectWeChatPayAction extends Lambda<Unit> implements Function0<Unit> {
        public final void selectWeChatPay() {
            selectedLayout.setBackgroundResource(R.drawable.shape_pay_type_selected_bg);
            normalLayout.setBackgroundResource(R.drawable.shape_pay_type_normal_bg);
            mCurrentSelectedPayType = VipActivity.PAY_TYPE_WECHAT_PAY;
        }

        @Override
        public Unit invoke() {
            this.selectWeChatPay();
            return Unit.INSTANCE;
        }

        SelectWeChatPayAction(ConstraintLayout selectedLayout, ConstraintLayout normalLayout) {
            super(0);
            this.selectedLayout = selectedLayout;
            this.normalLayout = normalLayout;
        }

        final ConstraintLayout selectedLayout;
        final ConstraintLayout normalLayout;
    }

    /**
     * Mirror of SelectWeChatPayAction for Alipay, with the two row roles swapped by the dialog.
     */
    private final class SelectAliPayAction extends Lambda<Unit> implements Function0<Unit> {
        public final void selectAliPay() {
            selectedLayout.setBackgroundResource(R.drawable.shape_pay_type_selected_bg);
            normalLayout.setBackgroundResource(R.drawable.shape_pay_type_normal_bg);
            mCurrentSelectedPayType = VipActivity.PAY_TYPE_ALI_PAY;
        }

        @Override
        public Unit invoke() {
            this.selectAliPay();
            return Unit.INSTANCE;
        }

        SelectAliPayAction(ConstraintLayout selectedLayout, ConstraintLayout normalLayout) {
            super(0);
            this.selectedLayout = selectedLayout;
            this.normalLayout = normalLayout;
        }

        final ConstraintLayout selectedLayout;
        final ConstraintLayout normalLayout;
    }

    /**
     * Fills the comment prompt. The praise button opens the app market. If the presenter has no
     * login info, it instead records follow-up 2 and opens LoginActivity, so refreshUserInfo opens
     * the market after login. Closing the prompt also finishes the activity, and the ad text is
     * always hidden.
     */
    private final class PraiseDialogConvert extends ViewConvertListener {
        @Override
        protected void convertView(@NotNull ViewHolder holder, @NotNull final BaseDialog dialog) {
            holder.setOnClickListener(R.id.mNowPraiseTv, view -> {
                dialog.dismiss();
                if (getPresenter().getLoginInfo() == null) {
                    mLoginSources = 2;
                    VipActivity.this.startActivity(new Intent(VipActivity.this, LoginActivity.class));
                } else {
                    VipActivity.this.gotoAppMarket();
                }
            });
            // Close button of the dialog
            holder.setOnClickListener(R.id.closeIv, view -> {
                dialog.dismiss();
                VipActivity.this.finish();
            });
            TextView showAdTv = (TextView)holder.getView(R.id.mShowAdTv);
            showAdTv.setVisibility(View.GONE);
        }
    }

    /**
     * Static holder with no members; its marker constructor only delegates to the private one.
     */
    @NotNull
    public static final VipActivity.Companion Companion = new VipActivity.Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
