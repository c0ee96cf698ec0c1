/*
 * Binds each tool entry to pickVideo, which stores the target screen and its preparation in two
 * fields and opens the video list for a result. When the list returns a path, onActivityResult
 * either opens the tool at once or asks the presenter to generate cover frames or timeline covers,
 * or to transcode. The presenter's progress callbacks show a processing text, and its completion
 * callbacks call openTool, which hides that text and starts the pending screen with the path.
 * Banner strings become image views whose pictures load off the main thread.
 */
package cn.zalnevio.watermark.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.BannerAd;
import cn.zalnevio.watermark.presenter.HomePresenter;
import cn.zalnevio.watermark.presenter.view.HomeView;
import cn.zalnevio.watermark.ui.activity.AutoGetPopularVideoQAActivity;
import cn.zalnevio.watermark.ui.activity.DownloadVideoActivity;
import cn.zalnevio.watermark.ui.activity.BgActivity;
import cn.zalnevio.watermark.ui.activity.RemoveWatermarkActivity;
import cn.zalnevio.watermark.ui.activity.SizeActivity;
import cn.zalnevio.watermark.ui.activity.WatermarkActivity;
import cn.zalnevio.watermark.ui.activity.CompressActivity;
import cn.zalnevio.watermark.ui.activity.CoverActivity;
import cn.zalnevio.watermark.ui.activity.ReverseActivity;
import cn.zalnevio.watermark.ui.activity.SpeedActivity;
import cn.zalnevio.watermark.ui.activity.TimeActivity;
import cn.zalnevio.watermark.ui.activity.VideoListActivity;
import cn.zalnevio.watermark.ui.activity.WebActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The home tab: logs the cached user in again, shows the banners, and hands a video picked in the
 * video list to a tool screen, after the work that screen needs first (cover frames for the cover
 * screen, timeline covers for the time screen, or a transcode).
 */
public final class HomeFragment extends PresenterFragment<HomePresenter> implements HomeView {
    /** What is done with a picked video before its tool screen opens. */
    public static final int PREP_NONE = 0;
    public static final int PREP_COVER_FRAMES = 1;
    public static final int PREP_TIME_COVERS = 2;
    public static final int PREP_TRANSCODE = 3;
    /** The video list's request code, which it also gives back as its result code with VIDEO_PATH. */
    public static final int REQUEST_CODE = 4103;
    /**
     * Extra key for the video path, read from the list's result and passed on to the tool screen.
     */
    public static final String VIDEO_PATH = "VIDEO_PATH";

    /**
     * Set by each pickVideo and not reset after a tool opens, so a result always goes to the most
     * recent choice.
     */
    private Class<? extends Activity> pendingTool;
    private int pendingPrep;

    @Override
    public void initView() {
        // Injection has to come first because getPresenter is used on the next line.
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewReady(View view, Bundle bundle) {
        super.onViewReady(view, bundle);
        // Tool entries: bindTool(view, R.id.<entry>, <Tool>Activity.class, PREP_...) for each tool screen.
        view.findViewById(R.id.mDownloadVideoTv).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), DownloadVideoActivity.class)));
        view.findViewById(R.id.mPopularTv).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), AutoGetPopularVideoQAActivity.class)));
        bindTool(view, R.id.mRemoveWatermarkTv, RemoveWatermarkActivity.class, PREP_NONE);
        bindTool(view, R.id.mWatermarkTv, WatermarkActivity.class, PREP_NONE);
        bindTool(view, R.id.mBgTv, BgActivity.class, PREP_NONE);
        bindTool(view, R.id.mSizeTv, SizeActivity.class, PREP_NONE);
        bindTool(view, R.id.mCoverTv, CoverActivity.class, PREP_COVER_FRAMES);
        bindTool(view, R.id.mCompressTv, CompressActivity.class, PREP_NONE);
        bindTool(view, R.id.mSpeedTv, SpeedActivity.class, PREP_NONE);
        bindTool(view, R.id.mTimeTv, TimeActivity.class, PREP_TIME_COVERS);
        bindTool(view, R.id.mReverseTv, ReverseActivity.class, PREP_NONE);
        // Login and banners are requested after all entries are bound.
        getPresenter().autoLogin();
        getPresenter().loadBanners();
    }

    private void bindTool(View root, int id, Class<? extends Activity> tool, int prep) {
        // Each click stores this tool and prep in the pending fields before the list opens.
        root.findViewById(id).setOnClickListener(v -> pickVideo(tool, prep));
    }

    /** Opens the video list; the picked video goes to the tool after its preparation. */
    public void pickVideo(Class<? extends Activity> tool, int prep) {
        pendingTool = tool;
        pendingPrep = prep;
        startActivityForResult(new Intent(requireContext(), VideoListActivity.class), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list signals a pick by returning REQUEST_CODE as the result code, not RESULT_OK.
        // Without a pendingTool there is no screen to open.
        if (requestCode != REQUEST_CODE || resultCode != REQUEST_CODE || data == null || pendingTool == null) {
            return;
        }
        String path = data.getStringExtra(VIDEO_PATH);
        if (pendingPrep == PREP_COVER_FRAMES) {
            getPresenter().generateCoverFrames(path);
        } else if (pendingPrep == PREP_TIME_COVERS) {
            getPresenter().generateCoverPreview(path);
        } else if (pendingPrep == PREP_TRANSCODE) {
            // Only the transcode shows 0 at once; the other preparations show text from the
            // presenter's first progress report.
            showProgress(0);
            getPresenter().transcodeVideo(path);
        } else {
            openTool(path);
        }
    }

    private void openTool(String path) {
        ((View) findCachedView(R.id.mProgressTv)).setVisibility(View.GONE);
        startActivity(new Intent(requireContext(), pendingTool).putExtra(VIDEO_PATH, path));
    }

    private void showProgress(int progress) {
        TextView progressTv = (TextView) findCachedView(R.id.mProgressTv);
        progressTv.setVisibility(View.VISIBLE);
        progressTv.setText(getString(R.string.home_processing, progress));
    }

    @Override
    public void showBanners(ArrayList<String> banners, List<BannerAd> ads) {
        LinearLayout bannerLl = (LinearLayout) findCachedView(R.id.mBannerLl);
        bannerLl.removeAllViews();
        for (String banner : banners) {
            // "picUrl,jumpUrl"
            String[] parts = banner.split(",", 2);
            ImageView imageView = new ImageView(requireContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> startActivity(
                    new Intent(requireContext(), WebActivity.class).putExtra(WebActivity.URL, parts[1])));
            // Width 0 with weight 1 splits the row equally among the banners.
            bannerLl.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // Each picture is fetched and decoded on the io scheduler and set on the main thread.
            // bindToLifecycle drops the result once the fragment's lifecycle ends, and any error
            // shows the C_999999 color instead.
            Observable.fromCallable(() -> {
                try (InputStream in = new URL(parts[0]).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(imageView::setImageBitmap, e -> imageView.setImageResource(R.color.C_999999));
        }
        // The row is hidden when the presenter gives no banners.
        bannerLl.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCoverFramesGenerated(File coverDir, String videoPath) {
        // The cover screen reads the frames' folder as a sticky event.
        EventBus.getDefault().postSticky(coverDir);
        // Posting before openTool means the folder is already stored when the cover screen starts.
        openTool(videoPath);
    }

    @Override
    public void onCoverFramesProgress(int progress) {
        showProgress(progress);
    }

    @Override
    public void onCoverPreviewGenerated(File coverDir, String videoPath) {
        // The time screen reads the timeline covers from FileSaver's folder.
        openTool(videoPath);
    }

    @Override
    public void onCoverPreviewProgress(int progress) {
        showProgress(progress);
    }

    @Override
    public void onTranscodeProgress(float progress) {
        // The float is truncated, so 42.9 shows as 42.
        showProgress((int) progress);
    }

    @Override
    public void onTranscodeSuccess(String path) {
        // The tool receives the transcoded output path, not the path picked in the list.
        openTool(path);
    }
}
