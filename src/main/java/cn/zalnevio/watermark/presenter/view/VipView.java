package cn.zalnevio.watermark.presenter.view;

import android.app.Activity;

import cn.zalnevio.watermark.net.bean.VipPriceInfo;

import java.util.List;

/**
 * The VIP screen as VipPresenter sees it: the two price lists, the loading and paying dialogs, and
 * the pay and reward results.
 */
public interface VipView extends MessageView {
    /** The screen the pay SDK runs in. */
    Activity getActivity();

    /** VIP periods (price type 1). */
    void showVipPrices(List<VipPriceInfo> vipPriceInfo);

    /** Lifelong and use-count packages (price type 2). */
    void showLifeLongPrices(List<VipPriceInfo> vipPriceInfo);

    void showLoading();

    /** The Alipay order was created: the waiting dialog goes. */
    void hideLoading();

    /** The WeChat order was created: the waiting dialog goes. */
    void hideWeChatLoading();

    /** The pay app answered; the order is being checked. */
    void showPayProcessing();

    /** The order check answered. */
    void hideQueryLoading();

    void showVipUpdated(boolean isSuccess);

    /** Uses were added; the screens read them again on the RefreshUserInfoEvent sent with it. */
    default void showSurplusUpdated() {
    }

    void dismissLoadingDialog();

    void closeActivity();
}
