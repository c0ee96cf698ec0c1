/*
 * Lets the user browse local videos grouped by folder, filter them by duration and pick one to
 * hand back to the calling activity. The presenter loads the videos into a map keyed by folder
 * name and then calls showVideos. The activity remembers the folder on screen in
 * mCurrentShowDirName. On each folder or filter change it asks the presenter for that folder's
 * full, long or short list and gives it to the single adapter. Tapping a video shows a loading
 * dialog and passes its Uri to the presenter, which answers through onVideoFileReady: an existing
 * file is returned in a result Intent, and a missing one triggers a media rescan.
 */
package cn.zalnevio.watermark.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.LocalVideoItem;
import cn.zalnevio.watermark.presenter.VideoListPresenter;
import cn.zalnevio.watermark.presenter.view.VideoListView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.ui.dialog.GalleryDirDialog;
import cn.zalnevio.watermark.v.adapter.LocalVideoAdapter;
import cn.zalnevio.watermark.v.widget.LoadingDialog;
import cn.zalnevio.watermark.v.widget.GridSpacingItemDecoration;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.noober.background.BackgroundLibrary;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lib.utils.log.Logger;

public final class VideoListActivity extends BaseMvpActivity<VideoListPresenter> implements VideoListView {
    /**
     * REQUEST_CODE is also the result code that onVideoFileReady passes to setResult, so callers
     * compare the result against this value.
     */
    public static final int REQUEST_CODE = 4103;
    public static final int RESULT_CODE = 4104;
    @NotNull
    public static final String VIDEO_PATH = "VIDEO_PATH";
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Created on the first call to showGalleryDirDialog and reused after that; null until the
     * picker has been opened once.
     */
    @Nullable
    private GalleryDirDialog mGalleryDirDialog;

    /**
     * Assigned in initViews; showVideos and every handler dereference it, so none of them may run
     * before initViews.
     */
    private LocalVideoAdapter mAdapter;

    @NotNull
    private String mCurrentShowDirName = "\u76f8\u518c";

    /**
     * Runs on a radio change: sets the duration hint and reloads the adapter with the current
     * folder's full, long or short list. Any other checked id returns early and leaves both the
     * hint and the list as they were.
     */
    private static final void onVideoTypeChanged(VideoListActivity videoListActivity, RadioGroup radioGroup, int checkedId) {
        BaseQuickAdapter adapter;
        List<LocalVideoItem> list;
        if (checkedId != R.id.mAllTypeVideoRb) {
            if (checkedId != R.id.mLongVideoRb) {
                if (checkedId != R.id.mShortVideoRb) {
                    return;
                }
                ((TextView) videoListActivity.findViewById(R.id.mDurationHintTv))
                        .setText("*\u8bf7\u9009\u62e91\u5206\u949f\u4ee5\u5185\u7684\u89c6\u9891");
                adapter = videoListActivity.mAdapter;
                list = videoListActivity.getPresenter().getShortVideos(videoListActivity.mCurrentShowDirName);
            } else {
                ((TextView) videoListActivity.findViewById(R.id.mDurationHintTv))
                        .setText("*\u8bf7\u9009\u62e95\u5206\u949f\u4ee5\u5185\u7684\u89c6\u9891");
                adapter = videoListActivity.mAdapter;
                list = videoListActivity.getPresenter().getLongVideos(videoListActivity.mCurrentShowDirName);
            }
        } else {
            ((TextView) videoListActivity.findViewById(R.id.mDurationHintTv))
                    .setText("\u4ec5\u652f\u6301\u5927\u4e8e3\u79d2\u4e14\u5c0f\u4e8e5\u5206\u949f\u7684\u89c6\u9891");
            adapter = videoListActivity.mAdapter;
            // The all-types list comes straight from the presenter's map; the other two cases use
            // its filtered getters.
            list = videoListActivity.getPresenter().getVideoMap().get(videoListActivity.mCurrentShowDirName);
        }
        adapter.setNewData(list);
    }

    /**
     * Only checking the box opens the picker. The dialog's click and dismiss handlers uncheck it,
     * and that does nothing here, so they cannot reopen the dialog.
     */
    private static final void onDirCheckedChanged(VideoListActivity videoListActivity, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            videoListActivity.showGalleryDirDialog();
        }
    }

    /**
     * Looks up the tapped item by adapter position and ignores a null item. The loading dialog
     * stays up until onVideoFileReady or hideLoading dismisses it.
     */
    private static final void onVideoItemClick(VideoListActivity videoListActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        BaseQuickAdapter adapter = videoListActivity.mAdapter;
        LocalVideoItem localVideoItem = (LocalVideoItem) adapter.getItem(position);
        if (localVideoItem != null) {
            LoadingDialog.INSTANCE.show(videoListActivity, "\u8bf7\u7a0d\u540e");
            videoListActivity.getPresenter().selectVideo(localVideoItem.getUri());
        }
    }

    /**
     * Pull-to-refresh reloads every video through the presenter; the results come back through
     * showVideos or onError.
     */
    private static final void onRefresh(VideoListActivity videoListActivity, RefreshLayout refreshLayout) {
        videoListActivity.getPresenter().loadLocalVideos(videoListActivity);
    }

    /**
     * Callback for the rescan started in onVideoFileReady; it joins the scanned path and the
     * resulting Uri into one string.
     */
    private static final void onScanCompleted(String path, Uri uri) {
        Logger.d("\u626b\u63cf\u5b8c\u6210\uff1a" + path + " , " + uri);
    }

    /**
     * With no folders there is nothing to pick, so it returns without showing anything and the
     * checkbox stays checked. The dialog is built once from the folder list as it is at that
     * moment; later calls only show the same instance again.
     */
    private final void showGalleryDirDialog() {
        if (getPresenter().getVideoDirs().isEmpty()) {
            return;
        }
        if (mGalleryDirDialog == null) {
            VideoListActivity videoListActivity = this;
            GalleryDirDialog galleryDirDialog = new GalleryDirDialog(this, getPresenter().getVideoDirs(),
                    (baseQuickAdapter, view, position) -> onGalleryDirClick(videoListActivity, baseQuickAdapter, view, position));
            mGalleryDirDialog = galleryDirDialog;
            galleryDirDialog.setOnDismissListener(
                    dialogInterface -> onGalleryDirDismiss(videoListActivity, dialogInterface));
        }
        AlertDialog alertDialog = mGalleryDirDialog;
        alertDialog.show();
    }

    /**
     * position indexes getVideoDirs(), the list the dialog was built from. The current radio
     * filter is applied to the chosen folder, then the label and mCurrentShowDirName are updated.
     * The box is unchecked before the dialog is dismissed so that onDirCheckedChanged does not
     * reopen it.
     */
    private static final void onGalleryDirClick(VideoListActivity videoListActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        String dirName = videoListActivity.getPresenter().getVideoDirs().get(position).getDirName();
        List<LocalVideoItem> list = videoListActivity.getPresenter().getVideoMap().get(dirName);
        int checkedRadioButtonId = ((RadioGroup) videoListActivity.findViewById(R.id.mVideoTypeRg))
                .getCheckedRadioButtonId();
        if (checkedRadioButtonId != R.id.mAllTypeVideoRb) {
            if (checkedRadioButtonId != R.id.mLongVideoRb) {
                if (checkedRadioButtonId == R.id.mShortVideoRb) {
                    videoListActivity.mAdapter.setNewData(videoListActivity.getPresenter().getShortVideos(dirName));
                }
            } else {
                videoListActivity.mAdapter.setNewData(videoListActivity.getPresenter().getLongVideos(dirName));
            }
        } else {
            videoListActivity.mAdapter.setNewData(list);
        }
        ((CheckBox) videoListActivity.findViewById(R.id.mPictureDirCb)).setText(dirName);
        videoListActivity.mCurrentShowDirName = dirName;
        ((CheckBox) videoListActivity.findViewById(R.id.mPictureDirCb)).setChecked(false);
        AlertDialog alertDialog = videoListActivity.mGalleryDirDialog;
        alertDialog.dismiss();
    }

    /**
     * Handles dismissals that do not go through a folder click, such as back or a touch outside,
     * so the box does not stay checked after the dialog closes.
     */
    private static final void onGalleryDirDismiss(VideoListActivity videoListActivity, DialogInterface dialogInterface) {
        ((CheckBox) videoListActivity.findViewById(R.id.mPictureDirCb)).setChecked(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // BackgroundLibrary has to be injected before any layout is inflated, so this runs ahead
        // of super.onCreate.
        BackgroundLibrary.inject(this);
        super.onCreate(bundle);
    }

    @Override
    public void onError(@NotNull String msg) {
        // Shows the message and makes the same refresh-layout call as showVideos, so a failed load
        // ends the refresh state in the same way.
        ToastUtils.showShort(msg);
        ((SmartRefreshLayout) findViewById(R.id.mSrl)).finishRefresh();
    }

    @Override
    public void onAttachView() {
    }

    @Override
    public void initViews() {
        // The handlers are static helpers that take the activity as a parameter; each lambda
        // captures this reference.
        VideoListActivity videoListActivity = this;
        ((RadioGroup) findViewById(R.id.mVideoTypeRg))
                .setOnCheckedChangeListener((radioGroup, checkedId) -> onVideoTypeChanged(videoListActivity, radioGroup, checkedId));
        ((CheckBox) findViewById(R.id.mPictureDirCb))
                .setOnCheckedChangeListener((compoundButton, isChecked) -> onDirCheckedChanged(videoListActivity, compoundButton, isChecked));
        // The adapter starts empty; showVideos and the filter handlers later replace its data with
        // setNewData.
        LocalVideoAdapter localVideoAdapter = new LocalVideoAdapter(new ArrayList<>());
        mAdapter = localVideoAdapter;
        localVideoAdapter.setOnItemClickListener(
                (baseQuickAdapter, view, position) -> onVideoItemClick(videoListActivity, baseQuickAdapter, view, position));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mPictureListRlv);
        recyclerView.setAdapter(mAdapter);
        ((RecyclerView) findViewById(R.id.mPictureListRlv)).addItemDecoration(new GridSpacingItemDecoration(3, 4));
        ImageView imageView = (ImageView) findViewById(R.id.mBackIv);
        // throttleClick takes a Kotlin function that returns Unit, hence the explicit
        // Unit.INSTANCE.
        RxExtensionsKt.throttleClick(imageView, () -> {
            finish();
            return Unit.INSTANCE;
        });
        ((SmartRefreshLayout) findViewById(R.id.mSrl)).setEnableLoadMore(false);
        ((SmartRefreshLayout) findViewById(R.id.mSrl)).setOnRefreshListener(refreshLayout -> onRefresh(videoListActivity, refreshLayout));
        ((SmartRefreshLayout) findViewById(R.id.mSrl)).autoRefresh();
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    public void initInjection() {
        // Injects the presenter and attaches this view; every getPresenter() call in the handlers
        // depends on this having run first.
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public void hideLoading() {
        // Dismisses the loading dialog opened by onVideoItemClick.
        LoadingDialog.INSTANCE.dismiss();
    }

    @Override
    public void showVideos(@NotNull Map<String, List<LocalVideoItem>> data) {
        ((SmartRefreshLayout) findViewById(R.id.mSrl)).finishRefresh();
        // Keep the folder shown before, else prefer the camera album, else the presenter's default
        String dirName = getPresenter().getDefaultDirName();
        // Example: if X is shown and the keys are {X, Camera}, X stays. If X is gone and the keys
        // are {Y, Camera}, Camera is chosen. With {Y} alone, getDefaultDirName() decides.
        if (data.containsKey(mCurrentShowDirName)) {
            dirName = mCurrentShowDirName;
        } else if (data.containsKey("\u76f8\u518c") || data.containsKey("Camera")) {
            dirName = data.containsKey("\u76f8\u518c") ? "\u76f8\u518c" : "Camera";
        }
        mCurrentShowDirName = dirName;
        ((CheckBox) findViewById(R.id.mPictureDirCb))
                .setText(TextUtils.isEmpty(dirName) ? "\u89c6\u9891" : dirName);
        int checkedRadioButtonId = ((RadioGroup) findViewById(R.id.mVideoTypeRg)).getCheckedRadioButtonId();
        if (checkedRadioButtonId != R.id.mAllTypeVideoRb) {
            BaseQuickAdapter adapter;
            List<LocalVideoItem> list;
            if (checkedRadioButtonId != R.id.mLongVideoRb) {
                // An unrecognised checked id keeps the previous list, even though the folder name
                // and label above were already updated.
                if (checkedRadioButtonId != R.id.mShortVideoRb) {
                    return;
                }
                adapter = mAdapter;
                list = getPresenter().getShortVideos(dirName);
            } else {
                adapter = mAdapter;
                list = getPresenter().getLongVideos(dirName);
            }
            adapter.setNewData(list);
        } else {
            // In the all-types case the list is read from the data argument, not from the
            // presenter's map.
            mAdapter.setNewData(data.get(dirName));
        }
    }

    @Override
    public void onVideoFileReady(@NotNull File videoFile) {
        LoadingDialog.INSTANCE.dismiss();
        // The file is checked first, so the caller only ever receives a path that existed at this
        // moment.
        if (videoFile.exists()) {
            Intent intent = new Intent();
            intent.putExtra("VIDEO_PATH", videoFile.getAbsolutePath());
            // The caller gets REQUEST_CODE as the result code and the absolute path under the
            // VIDEO_PATH extra.
            setResult(REQUEST_CODE, intent);
            finish();
        } else {
            showMessage("\u8be5\u89c6\u9891\u5df2\u7ecf\u4e0d\u5b58\u5728\uff0c\u8bf7\u4ece\u65b0\u9009\u62e9\uff01");
            // Rescan the missing file so the media store drops its stale entry
            MediaScannerConnection.scanFile(Utils.getApp(), new String[]{videoFile.getPath()}, null,
                    (path, uri) -> onScanCompleted(path, uri));
        }
    }

    /**
     * Holds no state; the public constructor that takes a DefaultConstructorMarker only delegates
     * to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
