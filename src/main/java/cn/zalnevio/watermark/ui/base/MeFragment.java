/*
 * Draws the cached user from the presenter as soon as the view is ready, then asks the presenter
 * to refresh it. Refresh and user-state events from the EventBus redraw the same fields. Praise
 * and share need login info; without it they prompt and open the login screen. Praise starts the
 * presenter's countdown and opens the app's store page, and each onResume submits the praise when
 * cancelCountDownTimer returns true. The fragment registers with the EventBus in onViewReady and
 * unregisters in onDestroyView.
 */
package cn.zalnevio.watermark.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.event.UserStateEvent;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.presenter.MePresenter;
import cn.zalnevio.watermark.presenter.view.MeView;
import cn.zalnevio.watermark.ui.activity.FeedbackActivity;
import cn.zalnevio.watermark.ui.activity.LoginActivity;
import cn.zalnevio.watermark.ui.activity.SettingActivity;
import cn.zalnevio.watermark.ui.activity.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the user's login and VIP state and uses left, the praise and daily share rewards,
 * and the entries to feedback and settings. A user not logged in is sent to the login screen.
 */
public final class MeFragment extends PresenterFragment<MePresenter> implements MeView {

    @Override
    public void initView() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewReady(View view, Bundle bundle) {
        super.onViewReady(view, bundle);
        // Tapping the state only runs checkLogin, which does nothing more for a logged-in user.
        view.findViewById(R.id.mLoginStateTv).setOnClickListener(v -> checkLogin());
        view.findViewById(R.id.mPraiseTv).setOnClickListener(v -> praise());
        view.findViewById(R.id.mShareTv).setOnClickListener(v -> share());
        view.findViewById(R.id.mFeedbackTv).setOnClickListener(v -> startActivity(new Intent(requireContext(), FeedbackActivity.class)));
        view.findViewById(R.id.mSettingTv).setOnClickListener(v -> startActivity(new Intent(requireContext(), SettingActivity.class)));
        view.findViewById(R.id.mVipTv).setOnClickListener(v -> startActivity(new Intent(requireContext(), VipActivity.class)));
        // The guard avoids a second registration when the view is created again, which the
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached user is drawn before the refresh is requested, so the tab is filled at once.
        showUserInfo(getPresenter().getUserInfo());
        getPresenter().refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the store page: the praise reward counts once the countdown ran out.
        if (getPresenter().cancelCountDownTimer()) {
            getPresenter().submitPraise();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, matching the registration in onViewReady.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(RefreshUserInfoEvent event) {
        showUserInfo(getPresenter().getUserInfo());
    }

    /** Signed out or account cancelled in the settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStateChanged(UserStateEvent event) {
        showUserInfo(getPresenter().getUserInfo());
    }

    /**
     * Returns true when the presenter has login info. Otherwise it shows a prompt, opens
     * LoginActivity and returns false.
     */
    private boolean checkLogin() {
        if (getPresenter().hasLoginInfo()) {
            return true;
        }
        showMessage(getString(R.string.me_login_first));
        startActivity(new Intent(requireContext(), LoginActivity.class));
        return false;
    }

    private void praise() {
        if (!checkLogin()) {
            return;
        }
        // The countdown starts before the store is opened, so it runs even when no store can open
        // the link.
        getPresenter().startCountDown();
        try {
            // With no app for the market link, startActivity throws and the catch shows a message
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
        } catch (Exception e) {
            showMessage(getString(R.string.me_no_market));
        }
    }

    private void share() {
        if (!checkLogin()) {
            return;
        }
        // The presenter decides whether a share is still allowed; if not, only the message is
        // shown.
        if (!getPresenter().canShareAgain()) {
            showMessage(getString(R.string.me_shared_today));
            return;
        }
        getPresenter().shareCover();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        TextView loginTv = (TextView) findCachedView(R.id.mLoginStateTv);
        TextView vipTv = (TextView) findCachedView(R.id.mVipTv);
        TextView surplusTv = (TextView) findCachedView(R.id.mSurplusTv);
        // A non-null user without login info is still drawn as logged out, with the VIP and uses
        // fields hidden.
        boolean loggedIn = userInfo != null && getPresenter().hasLoginInfo();
        loginTv.setText(loggedIn ? R.string.me_logged_in : R.string.me_not_logged_in);
        vipTv.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        surplusTv.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            // Lifelong is checked before VIP, so only a VIP who is not lifelong sees the day
            // count.
            vipTv.setText(userInfo.isLifeLong() ? getString(R.string.me_vip_lifelong)
                    : userInfo.isVip() ? getString(R.string.me_vip_days, userInfo.getVipDay()) : getString(R.string.me_not_vip));
            surplusTv.setText(getString(R.string.me_surplus, userInfo.getVideoCount()));
        }
    }

    @Override
    public void showPraiseSuccess(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void showPraiseError(int code) {
    }

    @Override
    public void showCoverSuccess(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void showCoverError(int code) {
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void showSurplusNum(String msg) {
        // Only the spinner is hidden; the message itself is not shown.
        hideLoading();
    }

    @Override
    public void showSurplusError(int code) {
    }

    @Override
    public void showLoading() {
        findCachedView(R.id.mLoadingPb).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findCachedView(R.id.mLoadingPb).setVisibility(View.GONE);
    }
}
