package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.AutoGetPopularVideoPresenter;
import cn.zalnevio.watermark.presenter.view.AutoGetPopularVideoView;

/**
 * Auto-get-popular-videos: open to a VIP or to a user with more than ten uses left; anyone else is
 * told so (and sent to log in when not logged in).
 */
public final class AutoGetPopularVideoActivity extends BaseMvpActivity<AutoGetPopularVideoPresenter> implements AutoGetPopularVideoView {

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_get_popular_video;
    }

    @Override
    public void initData() {
        TextView mStateTv = findViewById(R.id.mStateTv);
        if (!getPresenter().isLoggedIn()) {
            mStateTv.setText(R.string.popular_need_login);
            startActivity(new Intent(this, LoginActivity.class));
        } else if (getPresenter().canAutoGetPopularVideo()) {
            mStateTv.setText(R.string.popular_on);
        } else {
            mStateTv.setText(R.string.popular_refused);
        }
    }
}
