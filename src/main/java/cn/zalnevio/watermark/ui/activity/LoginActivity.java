/*
 * Login screen: WeChat, QQ, or account and password in a dialog (AccountLoginDialogConvert binds it: the
 * agreement box and both fields are checked before the presenter logs in). The WeChat code comes
 * back through the WeChat entry activity as a WeChatAuthEvent. The screen closes once the login and
 * the user record are stored.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.event.WeChatAuthEvent;
import cn.zalnevio.watermark.presenter.LoginPresenter;
import cn.zalnevio.watermark.presenter.view.LoginView;
import cn.zalnevio.watermark.v.widget.DialogUtils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import common.dialog.base.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.mWeChatLoginTv).setOnClickListener(v -> getPresenter().sendWeChatAuth());
        findViewById(R.id.mQQLoginTv).setOnClickListener(v -> getPresenter().startQQLogin(this, this));
        findViewById(R.id.mAccountLoginTv).setOnClickListener(v -> showAccountLoginDialog());
    }

    private void showAccountLoginDialog() {
        CommonDialog.newInstance()
                .setContentLayoutId(R.layout.dialog_account_login)
                .setConvertListener(new AccountLoginDialogConvert(this))
                .setMargin(30)
                .show(getSupportFragmentManager());
    }

    /** Opens one of the agreement pages the login dialog links to. */
    void openWeb(String url) {
        startActivity(new Intent(this, WebActivity.class).putExtra(WebActivity.URL, url));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatAuthEvent(WeChatAuthEvent event) {
        getPresenter().onWeChatAuthEvent(event);
    }

    @Override
    public void showMessage(@NotNull String msg) {
        DialogUtils.INSTANCE.dismiss();
        super.showMessage(msg);
    }

    @Override
    public void onRefreshSuccess() {
        DialogUtils.INSTANCE.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DialogUtils.INSTANCE.dismiss();
        super.onDestroy();
    }
}
