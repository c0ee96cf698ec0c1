package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.MainPresenter;
import cn.zalnevio.watermark.presenter.view.MainView;

/**
 * The main screen the splash opens.
 */
public final class MainActivity extends BaseMvpActivity<MainPresenter> implements MainView {

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showNewVersion(String downloadUrl, String remark, int status) {
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void showDownloadError(String msg) {
        showMessage(msg);
    }
}
