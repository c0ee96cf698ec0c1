/*
 * Lets the user pick a cover image for a video, either from the files listed in a directory and
 * shown in a CoverChooseView strip, or from a gallery photo. It then passes the video path and the
 * chosen cover path to CoverPresenter.addCover. initView reads the VIDEO_PATH extra, fills
 * coverPaths, selects the first entry and wires every click handler. currentSelectedCoverPath is
 * the shared state: the strip, the gallery result and the cancel button each overwrite it and
 * reload the preview ImageView from it. A gallery pick goes through a permission request and then
 * choosePhotoLauncher, and its result is copied to the cache dir and compressed with Luban before
 * it is shown.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.net.bean.Permission;
import cn.zalnevio.watermark.presenter.CoverPresenter;
import cn.zalnevio.watermark.presenter.view.CoverView;
import cn.zalnevio.watermark.permission.PermissionRequestKt;
import cn.zalnevio.watermark.v.widget.CoverChooseView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import common.dialog.base.BaseDialog;
import common.dialog.base.CommonDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoverActivity extends BaseMvpActivity<CoverPresenter> implements CoverView {
    private String videoPath;
    private String currentSelectedCoverPath;
    private List<String> coverPaths;
    @NotNull
    private final Lazy permission = LazyKt.lazy(StoragePermissionFactory.INSTANCE);
    @NotNull
    private final ActivityResultLauncher<Intent> choosePhotoLauncher;

    public CoverActivity() {
        CoverActivity activity = this;
        // The contract returns the result intent's data Uri, or null when there is none, so a
        // cancelled picker reaches onPhotoChosen as null.
        choosePhotoLauncher = registerForActivityResult(new PickPhotoContract(),
                uri -> onPhotoChosen(activity, uri));
    }

    /**
     * These static bridges let the lambdas and listener classes below read and write the private
     * fields and call the private methods.
     */
    public static final ActivityResultLauncher getChoosePhotoLauncher(CoverActivity activity) {
        return activity.choosePhotoLauncher;
    }

    public static final List getCoverPaths(CoverActivity activity) {
        return activity.coverPaths;
    }

    public static final String getCurrentSelectedCoverPath(CoverActivity activity) {
        return activity.currentSelectedCoverPath;
    }

    public static final Permission getPermissionOf(CoverActivity activity) {
        return activity.getPermission();
    }

    public static final String getVideoPath(CoverActivity activity) {
        return activity.videoPath;
    }

    public static final void pickCover(CoverActivity activity) {
        activity.choosePicture();
    }

    public static final void setCurrentSelectedCoverPath(CoverActivity activity, String s) {
        activity.currentSelectedCoverPath = s;
    }

    public static final void showPermissionDialogOf(CoverActivity activity, Permission permission) {
        activity.showPermissionDialog(permission);
    }

    // The picked image is copied to the cache dir and compressed before it is shown as the cover.
    private static final void onPhotoChosen(CoverActivity activity, Uri uri) {
        // The flag is restored before the null check, so a cancelled pick still undoes the false
        // that choosePicture set before it launched the picker.
        App.Companion.setAdCountDown(true);
        if (uri == null) {
            return;
        }
        // The cache file is named after the current millisecond count, so repeated picks write to
        // different files, for example cacheDir + "/12345.jpg".
        File file = new File(activity.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg");
        activity.getPresenter().uri2File(uri, file);
        // If uri2File left no file behind, the pick is dropped silently and the previous cover
        // stays selected.
        if (!FileUtils.isFileExists(file)) {
            return;
        }
        // Compression runs asynchronously. onError does nothing, so a failed compression also
        // leaves the earlier cover selected.
        Luban.compress(activity, file).launch(new PhotoCompressListener(activity));
    }

    /** Shows the compressed gallery picture as the chosen cover. */
    private static final class PhotoCompressListener implements OnCompressListener {
        private final CoverActivity activity;

        PhotoCompressListener(CoverActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(@Nullable Throwable e) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(@Nullable File compressedFile) {
            if (compressedFile != null && compressedFile.exists()) {
                String absolutePath = compressedFile.getAbsolutePath();
                CoverActivity.setCurrentSelectedCoverPath(activity, absolutePath);
                // The Glide load is posted to the UI thread because the compression callback
                // may arrive off the main thread.
                ThreadUtils.runOnUiThread(() -> Glide.with((ImageView) activity.findViewById(R.id.mCoverSdv))
                        .load(compressedFile).into((ImageView) activity.findViewById(R.id.mCoverSdv)));
                // The panel plays its enter animation only when it is hidden, so a second pick
                // does not replay it.
                if (((ConstraintLayout) activity.findViewById(R.id.mPictureControllerCl)).getVisibility() == View.GONE) {
                    ((ConstraintLayout) activity.findViewById(R.id.mPictureControllerCl))
                            .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_color_picker_enter));
                    ((ConstraintLayout) activity.findViewById(R.id.mPictureControllerCl)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The gallery picker's contract: the launch intent is passed on as it is, and the result is the
     * picked picture's Uri, or null when the picker gave none.
     */
    private static final class PickPhotoContract extends ActivityResultContract<Intent, Uri> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return intent == null ? null : intent.getData();
        }
    }

    /**
     * Makes the Permission asked for before the gallery opens: reading the pictures on the
     * device's storage.
     */
    private static final class StoragePermissionFactory implements Function0<Permission> {
        static final StoragePermissionFactory INSTANCE = new StoragePermissionFactory();

        @Override
        public Permission invoke() {
            return new Permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    StringUtils.getString(R.string.tools_b_storage_permission),
                    StringUtils.getString(R.string.tools_b_storage_permission_desc));
        }
    }

    /**
     * Fills the permission dialog: what the permission is for, a button that opens the app's
     * settings page to grant it, and one that closes the dialog.
     */
    private static final class PermissionDialogConvert extends ViewConvertListener {
        private final Permission permission;

        PermissionDialogConvert(Permission permission) {
            this.permission = permission;
        }

        @Override
        protected void convertView(ViewHolder holder, BaseDialog dialog) {
            holder.setText(R.id.mTitleTv, permission.getTitle());
            holder.setText(R.id.mContentTv, permission.getDescription());
            holder.setOnClickListener(R.id.mCancelTv, v -> dialog.dismiss());
            holder.setOnClickListener(R.id.mOpenTv, v -> {
                dialog.dismiss();
                PermissionUtils.launchAppDetailsSettings();
            });
        }
    }

    private final Permission getPermission() {
        return (Permission) this.permission.getValue();
    }

    /**
     * Asks for the Permission first, and the gallery picker is launched only from the granted
     * callback.
     */
    private final void choosePicture() {
        Function0<Unit> onGranted = () -> {
            // The flag stays false while the external picker is open, and onPhotoChosen sets it
            // back to true on every return.
            App.Companion.setAdCountDown(false);
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            CoverActivity.getChoosePhotoLauncher(CoverActivity.this).launch(intent);
            return Unit.INSTANCE;
        };
        // A plain denial and a permanent denial both show the same permission dialog with the same
        // Permission.
        Function0<Unit> onDenied = () -> {
            CoverActivity coverActivity = CoverActivity.this;
            CoverActivity.showPermissionDialogOf(coverActivity, CoverActivity.getPermissionOf(coverActivity));
            return Unit.INSTANCE;
        };
        Function0<Unit> onDeniedForever = () -> {
            CoverActivity coverActivity = CoverActivity.this;
            CoverActivity.showPermissionDialogOf(coverActivity, CoverActivity.getPermissionOf(coverActivity));
            return Unit.INSTANCE;
        };
        Permission permission = this.getPermission();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        PermissionRequestKt.requestPermission(onGranted, onDenied, onDeniedForever, permission, fragmentManager);
    }

    private final void showPermissionDialog(Permission permission) {
        // Builds the dialog from the dialog_permission_request layout, hands the Permission to
        // PermissionDialogConvert and shows it on this activity's support FragmentManager.
        CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_permission_request)
                .setConvertListener(new PermissionDialogConvert(permission)).setMargin(60).setOutCancel(false).show(this.getSupportFragmentManager());
    }

    @Override
    public void showProgress(float progress) {
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    @Override
    public void navigateToResult(@NotNull String path) {
        // Closes the waiting dialog opened by the confirm click before ResultActivity starts. The
        // FORM extra carries this class's simple name, "CoverActivity".
        VideoProgressDialog.INSTANCE.dismiss();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, CoverActivity.class.getSimpleName());
        this.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        ImageButton leftImageButton = ((CommonTitleBar) this.findViewById(R.id.mTitleBar)).getLeftImageButton();
        RxExtensionsKt.throttleClick(leftImageButton, () -> {
            CoverActivity.this.finish();
            return Unit.INSTANCE;
        });
        String stringExtra = this.getIntent().getStringExtra("VIDEO_PATH");
        // A missing extra becomes "", so the later uninitialized checks on videoPath never fire
        // after initView. addCover would then receive an empty video path.
        this.videoPath = stringExtra == null ? "" : stringExtra;
        // Each child file's absolute path becomes one cover candidate. listFiles gives no
        // guaranteed order, so which file counts as the first candidate depends on the file
        // system.
        File coverDir = EventBus.getDefault().getStickyEvent(File.class);
        File[] files = coverDir == null ? null : coverDir.listFiles();
        // Without candidates there is nothing to choose from.
        if (files == null || files.length == 0) {
            showMessage(getString(R.string.tools_b_no_covers));
            finish();
            return;
        }
        Collection<String> collection = new ArrayList<>(files.length);
        for (File file : files) {
            collection.add(file.getAbsolutePath());
        }
        // The list is built before the strip, the listener and the first preview use it. Moving
        // this assignment later would trip the uninitialized checks below.
        this.coverPaths = CollectionsKt.toMutableList(collection);
        CoverChooseView coverChooseView = (CoverChooseView) this.findViewById(R.id.mProgressIpv);
        List<String> paths = this.coverPaths;
        if (paths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoverPath");
            throw null;
        }
        coverChooseView.setImagePath(paths);
        ((CoverChooseView) this.findViewById(R.id.mProgressIpv)).setListener((path, position) -> {
                CoverActivity.setCurrentSelectedCoverPath(CoverActivity.this, path);
                RequestManager requestManager = Glide.with((ImageView) CoverActivity.this.findViewById(R.id.mCoverSdv));
                String coverPath = CoverActivity.getCurrentSelectedCoverPath(CoverActivity.this);
                if (coverPath == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCurrentSelectedCoverPath");
                    throw null;
                }
                requestManager.load(new File(coverPath)).into((ImageView) CoverActivity.this.findViewById(R.id.mCoverSdv));
        });
        List<String> firstPaths = this.coverPaths;
        if (firstPaths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoverPath");
            throw null;
        }
        // The first candidate is the default selection, so the directory must hold at least one
        // file, or get(0) throws IndexOutOfBoundsException.
        this.currentSelectedCoverPath = firstPaths.get(0);
        RequestManager requestManager = Glide.with((ImageView) this.findViewById(R.id.mCoverSdv));
        List<String> shownPaths = this.coverPaths;
        if (shownPaths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoverPath");
            throw null;
        }
        String firstPath = shownPaths.get(0);
        requestManager.load(new File(firstPath)).into((ImageView) this.findViewById(R.id.mCoverSdv));
        TextView rightTextView = ((CommonTitleBar) this.findViewById(R.id.mTitleBar)).getRightTextView();
        rightTextView.setText(R.string.tools_b_done);
        RxExtensionsKt.throttleClick(rightTextView, () -> {
            String coverPath = CoverActivity.getCurrentSelectedCoverPath(CoverActivity.this);
            if (coverPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCurrentSelectedCoverPath");
                throw null;
            }
            // Only a non-empty selection starts processing. Otherwise a toast asks the user to
            // choose a cover.
            if (!TextUtils.isEmpty(coverPath)) {
                FragmentManager fragmentManager = CoverActivity.this.getSupportFragmentManager();
                VideoProgressDialog.INSTANCE.show(fragmentManager);
                CoverPresenter presenter = CoverActivity.this.getPresenter();
                String video = CoverActivity.getVideoPath(CoverActivity.this);
                if (video == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                    throw null;
                }
                String cover = CoverActivity.getCurrentSelectedCoverPath(CoverActivity.this);
                if (cover == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCurrentSelectedCoverPath");
                    throw null;
                }
                // The waiting dialog stays up while the presenter works. It is closed through
                // showProgress updates followed by navigateToResult or hideProgress.
                presenter.addCover(video, cover);
            } else {
                ToastUtils.showShort("\u8bf7\u9009\u62d6\u52a8\u4e0b\u65b9\u7684\u56fe\u7247\uff0c\u9009\u4e2d\u4e00\u5f20\u5c01\u9762");
            }
            return Unit.INSTANCE;
        });
        TextView galleryTv = (TextView) this.findViewById(R.id.mGalleryTv);
        RxExtensionsKt.throttleClick(galleryTv, () -> {
            CoverActivity.pickCover(CoverActivity.this);
            return Unit.INSTANCE;
        });
        TextView reChooseTv = (TextView) this.findViewById(R.id.mReChooseTv);
        // Re-choose runs the same permission-gated gallery flow as the gallery button.
        RxExtensionsKt.throttleClick(reChooseTv, () -> {
            CoverActivity.pickCover(CoverActivity.this);
            return Unit.INSTANCE;
        });
        TextView cancelPictureTv = (TextView) this.findViewById(R.id.mCancelPictureTv);
        // Cancel hides the picture panel with its exit animation and drops a gallery photo by
        // resetting the selection and preview to the first strip candidate.
        RxExtensionsKt.throttleClick(cancelPictureTv, () -> {
            ((ConstraintLayout) CoverActivity.this.findViewById(R.id.mPictureControllerCl))
                    .startAnimation(AnimationUtils.loadAnimation(CoverActivity.this, R.anim.anim_color_picker_exit));
            ((ConstraintLayout) CoverActivity.this.findViewById(R.id.mPictureControllerCl)).setVisibility(View.GONE);
            CoverActivity activity = CoverActivity.this;
            List list = CoverActivity.getCoverPaths(activity);
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCoverPath");
                throw null;
            }
            CoverActivity.setCurrentSelectedCoverPath(activity, (String) list.get(0));
            RequestManager coverRequestManager = Glide.with((ImageView) CoverActivity.this.findViewById(R.id.mCoverSdv));
            String coverPath = CoverActivity.getCurrentSelectedCoverPath(CoverActivity.this);
            if (coverPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCurrentSelectedCoverPath");
                throw null;
            }
            coverRequestManager.load(new File(coverPath)).into((ImageView) CoverActivity.this.findViewById(R.id.mCoverSdv));
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cover;
    }

    @Override
    public void initInjection() {
        // Injection must come before setView, because getPresenter returns the injected presenter
        // and setView connects it to this CoverView.
        this.getActivityComponent().inject(this);
        this.getPresenter().setView(this);
    }

    @Override
    public void hideProgress() {
        VideoProgressDialog.INSTANCE.dismiss();
    }

}
