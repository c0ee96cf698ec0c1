/*
 * Lets the user pick a gallery image, copies it into the app cache and previews it, then passes
 * the video path and that file's path to the presenter's addWatermark. The video path comes from
 * the intent and is empty when missing. The presenter answers through setProgress, showResult or
 * showError. A result opens ResultActivity with the output path and this class's name. An error
 * hides the bar and shows the message.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.WatermarkPresenter;
import cn.zalnevio.watermark.presenter.view.WatermarkView;
import cn.zalnevio.watermark.v.widget.ToolProgressView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.io.InputStream;

import lib.utils.log.Logger;

/**
 * Image watermark: the user picks a picture from the gallery; the presenter lays it over the VIDEO_PATH
 * video and the finished video opens on the result screen.
 */
public final class WatermarkActivity extends BaseMvpActivity<WatermarkPresenter> implements WatermarkView {
    /**
     * Request code for the gallery pick; onActivityResult ignores results for any other code.
     */
    public static final int REQUEST_IMAGE = 4105;
    private String videoPath;
    /**
     * Absolute path of the cached copy of the picked image. It stays null until a copy succeeds,
     * and while it is null Start only shows a prompt.
     */
    private String watermarkImage;

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findCachedViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_a_watermark);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
    }

    @Override
    public void initListener() {
        findCachedViewById(R.id.mPickTv).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_IMAGE));
        findCachedViewById(R.id.mStartTv).setOnClickListener(v -> {
            if (watermarkImage == null) {
                showMessage(getString(R.string.tools_a_pick_image_first));
                return;
            }
            // Resets the bar to 0 before the presenter's first update arrives.
            setProgress(0f);
            getPresenter().addWatermark(videoPath, watermarkImage);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a result without a URI returns silently and keeps
        // any earlier image.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // the picture is copied into the cache, where ffmpeg can read it
        Uri uri = data.getData();
        // The timestamp gives each pick its own file name in the cache folder.
        File image = new File(getCacheDir(), "watermark_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A null stream or a failed write falls through to the failure message and keeps the
            // earlier watermarkImage. On success, the preview is decoded at no more than 720×720.
            if (in != null && FileIOUtils.writeFileFromIS(image, in)) {
                watermarkImage = image.getAbsolutePath();
                ((ImageView) findCachedViewById(R.id.mWatermarkIv)).setImageBitmap(ImageUtils.getBitmap(image, 720, 720));
                return;
            }
        } catch (Exception e) {
            // Any exception while opening or copying also ends at the failure message below.
            Logger.e(e);
        }
        showMessage(getString(R.string.tools_a_image_failed));
    }

    @Override
    public void setProgress(float progress) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).setProgress(progress);
    }

    @Override
    public void showResult(String path) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, WatermarkActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        // The bar is hidden first, then the presenter's message is shown.
        showMessage(msg);
    }
}
