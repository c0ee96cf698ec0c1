/*
 * Drives the link-to-gallery flow. Parse sends the pasted text to the presenter, which answers
 * with showVideoInfo, and only then does Download have a video to fetch. Download reports arrive
 * through showDownloadStart, showProgress and showDownloadComplete, and each posts to the main
 * thread. The review button starts the presenter's countdown before opening the store page, and
 * every onResume asks the presenter whether the countdown has finished before rewarding. Platform
 * info loads once in initData.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.NetVideoInfo;
import cn.zalnevio.watermark.presenter.GetVideoPresenter;
import cn.zalnevio.watermark.presenter.view.VideoView;

/**
 * Download a video from a share link: the link is parsed by the server, the video downloaded with
 * its progress and saved to the gallery behind the login and uses-left checks of GetVideoPresenter.
 * A review in the app market earns uses (the presenter's countdown decides whether it counts).
 */
public final class DownloadVideoActivity extends BaseMvpActivity<GetVideoPresenter> implements VideoView {
    /**
     * Set only by showVideoInfo; the download button does nothing while it is null.
     */
    private NetVideoInfo videoInfo;
    private TextView mVideoUrlTv;
    private TextView mDownloadTv;
    private ProgressBar mProgressPb;
    private TextView mProgressTv;
    private TextView mPlatformTv;

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_video;
    }

    @Override
    public void initViews() {
        mVideoUrlTv = findViewById(R.id.mVideoUrlTv);
        mDownloadTv = findViewById(R.id.mDownloadTv);
        mProgressPb = findViewById(R.id.mProgressPb);
        mProgressTv = findViewById(R.id.mProgressTv);
        mPlatformTv = findViewById(R.id.mPlatformTv);
        EditText mLinkEt = findViewById(R.id.mLinkEt);
        // The link is read at tap time, so the latest text in the field is parsed.
        findViewById(R.id.mParseTv).setOnClickListener(v -> getPresenter().onLinkReceived(mLinkEt.getText().toString()));
        mDownloadTv.setOnClickListener(v -> {
            if (videoInfo != null) {
                getPresenter().downloadVideo(videoInfo.getUrl(), this);
            }
        });
        findViewById(R.id.mPraiseTv).setOnClickListener(v -> {
            getPresenter().startCommentCountDown();
            // The store intent is started only if some app can handle it; otherwise the tap only
            // runs the countdown.
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            if (market.resolveActivity(getPackageManager()) != null) {
                startActivity(market);
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().loadPlatformInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the store page the review button opened.
        if (getPresenter().checkCommentDone()) {
            getPresenter().praise();
        }
    }

    @Override
    protected void onDestroy() {
        // Downloads are cancelled before super.onDestroy, while the presenter and views are still
        // in place.
        getPresenter().cancelDownloads();
        super.onDestroy();
    }

    @Override
    public void showVideoInfo(NetVideoInfo info) {
        videoInfo = info;
        mVideoUrlTv.setText(info.getUrl());
        // Download becomes usable once a link has been parsed.
        mDownloadTv.setEnabled(true);
    }

    @Override
    public void showNeedLogin() {
        showMessage(getString(R.string.download_need_login));
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showUserInfoRefreshed() {
    }

    @Override
    public void showNoQuota() {
        showMessage(getString(R.string.download_no_quota));
    }

    // The download reports from its own thread: the views are updated on the main thread.
    @Override
    public void showDownloadStart() {
        // Resets the bar to 0 through showProgress, which posts to the main thread once more.
        runOnUiThread(() -> showProgress(0));
    }

    @Override
    public void showError(String msg) {
        runOnUiThread(() -> showMessage(msg));
    }

    @Override
    public void showProgress(float percent) {
        runOnUiThread(() -> {
            // The cast truncates, so 99.9 percent shows as 99.
            mProgressPb.setProgress((int) percent);
            mProgressTv.setText(getString(R.string.download_progress, (int) percent));
        });
    }

    @Override
    public void showDownloadComplete() {
        // Completion forces 100, whatever value was reported last.
        runOnUiThread(() -> showProgress(100));
    }

    @Override
    public void showPlatformInfo(String platformInfo) {
        mPlatformTv.setText(platformInfo);
    }

    @Override
    public void showSaveSuccess() {
        showMessage(getString(R.string.download_saved));
    }
}
