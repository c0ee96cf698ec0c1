/*
 * Plays an edited video from a file path and lets the user go back, abandon the edit or save the
 * video, while the presenter reports back through the ResultView methods. initViews reads the
 * intent extras, builds the player for mVideoPath and attaches throttled click actions to the
 * title bar buttons and the save view. Those actions open dialogs that either return to
 * MainActivity or pass the file to the presenter. Presenter callbacks drive the shared
 * LoadingDialog and VideoProgressDialog, show the VIP, praise and reward-ad prompts, and on
 * success navigate to MainActivity and post an EditSuccessEvent. The pause, resume and destroy
 * callbacks use mPlayer and need initViews to have set it.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.event.EditSuccessEvent;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.presenter.ResultPresenter;
import cn.zalnevio.watermark.presenter.view.ResultView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.LoadingDialog;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.noober.background.BackgroundLibrary;
import com.umeng.analytics.MobclickAgent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import app.ads.config.AdRate;
import app.ads.sdk.listener.VideoAdListener;
import app.ads.sdk.manager.AdManager;
import app.ads.splash.AdError;
import common.dialog.base.BaseDialog;
import common.dialog.base.CommonDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;
import lib.utils.log.Logger;
import lib.utils.sp.SharedUtils;

public final class ResultActivity extends BaseMvpActivity<ResultPresenter> implements ResultView {
    /**
     * Intent extra key whose value initViews stores in mFrom.
     */
    public static final String FORM = "FORM";
    /**
     * Boolean extra that navigateAfterEdit sets to true on its intent to MainActivity;
     * showAbandonDialog does not set it.
     */
    public static final String EDIT_SUCCESS_EXTRAC_KEY = "EDIT_SUCCESS_EXTRAC_KEY";
    public static final Companion companion = new Companion();
    /**
     * Created in initPlayer and used unchecked by onPause, onResume and onDestroy, so it must be
     * assigned before those callbacks run.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Comes from the VIDEO_PATH extra; parsed as the media Uri and also wrapped in the File that
     * the download dialog passes to saveResultFile.
     */
    private String mVideoPath;
    private String mFrom;
    /**
     * Cache from view id to View, created lazily by findCachedViewById and emptied by clearFindViewByIdCache.
     */
    private HashMap viewCache;
    private String processType = "-1";

    /**
     * Shown before a reward ad loads; the ad callbacks close it through dismissLoading.
     */
    private final void showWaitingHint() {
        LoadingDialog.INSTANCE.show(this, "请稍后");
    }

    /**
     * The dialog opens only when all four checks are false: the stored B_IS_COVER flag (default
     * TRUE), a UMENG_CHANNEL metadata match, the B_IS_PRAISE flag (default FALSE) and VIP status.
     * A null UserInfo counts as not VIP.
     */
    private final void showPraiseGuideDialog() {
        Boolean isCover = SharedUtils.get("B_IS_COVER", Boolean.TRUE);
        boolean isHuawei = "huawei".equals(MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        Boolean isPraise = SharedUtils.get("B_IS_PRAISE", Boolean.FALSE);
        UserInfo info = getPresenter().getUserInfo();
        boolean isVip = info != null ? info.isVip() : false;
        if (!isCover && !isHuawei && !isPraise && !isVip) {
            CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_guide_comment).setConvertListener(new ViewConvertListener() {
                @Override
                protected void convertView(ViewHolder holder, BaseDialog dialog) {
                    TextView textView = (TextView) holder.getView(R.id.mShowAdTv);
                    // Hides mShowAdTv because this dialog only offers a rating, not an ad.
                    textView.setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.mNowPraiseTv, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                            // Dismisses first, then leaves for the market page through gotoMarket.
                            ResultActivity.this.gotoMarket();
                        }
                    });
                    holder.setOnClickListener(R.id.mLaterTv, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }).setMargin(40).setOutCancel(false).show(getSupportFragmentManager());
        }
    }

    private final void initPlayer() {
        // The same instance is stored in mPlayer and also used locally, so the view and the
        // lifecycle methods share one player.
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this).build();
        this.mPlayer = exoPlayer;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, AppUtils.getAppName());
        ProgressiveMediaSource.Factory builder = new ProgressiveMediaSource.Factory(dataSourceFactory);
        String str = this.mVideoPath;
        // A null or empty mVideoPath reaches Uri.parse unchanged.
        ProgressiveMediaSource mediaSource = builder.createMediaSource(MediaItem.fromUri(Uri.parse(str)));
        int playerViewId = R.id.mPlayerView;
        PlayerView playerView = (PlayerView) findCachedViewById(playerViewId);
        SimpleExoPlayer player = this.mPlayer;
        playerView.setPlayer(player);
        exoPlayer.prepare(mediaSource);
        // The true argument here pairs with the setPlayWhenReady(false) call in onPause.
        exoPlayer.setPlayWhenReady(true);
        // The fit mode keeps the video's aspect ratio inside the view.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Reads the player back from the view rather than from mPlayer. The size listener is
        // registered only when getVideoComponent() returns a component.
        ExoPlayer playerRef = (ExoPlayer) playerView.getPlayer();
        ExoPlayer.VideoComponent videoComponent = playerRef.getVideoComponent();
        if (videoComponent != null) {
            videoComponent.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // Forwards to the interface's default with the same arguments.
                    VideoListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void onRenderedFirstFrame() {
                    // Forwards to the interface's default.
                    VideoListener.super.onRenderedFirstFrame();
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    // Match the controller width to the rendered surface once its size is known
                    if (!(width == -1 || width == 0 || height == -1 || height == 0)) {
                        ConstraintLayout controllerView = (ConstraintLayout) ((PlayerView) ResultActivity.this.findCachedViewById(R.id.mPlayerView)).findViewById(R.id.exo_controller_container);
                        ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();
                        // Builds new params from the surface width and keeps only the old height,
                        // so any margins on the old params are dropped. For example, a surface
                        // width of 720 with an old height of 150 gives a 720 by 150 controller
                        // centred.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, layoutParams.height);
                        params.gravity = Gravity.CENTER;
                        controllerView.setLayoutParams(params);
                    }
                    // Logged on every size change, including the skipped -1 and 0 sizes.
                    Logger.d("onSurfaceSizeChanged");
                }
            });
        }
    }

    private final void showAbandonDialog() {
        // Cancel only closes the dialog. Open returns to MainActivity with clear-top but, unlike
        // navigateAfterEdit, sets no success extra, posts no event and does not call finish.
        CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_abandon_edit).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                holder.setOnClickListener(R.id.mCancelTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.mOpenTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ResultActivity.this.startActivity(intent);
                    }
                });
            }
        }).setMargin(40).show(getSupportFragmentManager());
    }

    private final void showDownloadDialog() {
        // Confirming shows the loading dialog and then asks the presenter to save mVideoPath.
        // hideLoading, showErrorMessage or showMessage close that loading dialog later.
        CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_download_video_hint).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                holder.setOnClickListener(R.id.mCancelTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                holder.setOnClickListener(R.id.mOpenTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        LoadingDialog.INSTANCE.show(ResultActivity.this);
                        ResultActivity.this.getPresenter().saveResultFile(new File(ResultActivity.this.mVideoPath));
                    }
                });
            }
        }).setMargin(40).show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it is in place before anything the base class does
        // there.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimpleExoPlayer player = this.mPlayer;
        // Releases the player without a null check; this relies on initPlayer having run.
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimpleExoPlayer player = this.mPlayer;
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of short-circuit evaluation, consumeCommentStatus is not called at all once
        // B_IS_PRAISE is true. The remaining count reloads only when that call returns true.
        if (!SharedUtils.get("B_IS_PRAISE", Boolean.FALSE).booleanValue() && getPresenter().consumeCommentStatus()) {
            getPresenter().loadSurplusNum();
        }
        SimpleExoPlayer player = this.mPlayer;
        // The rewind runs only when getPlayWhenReady() is false and the playback state is ended, so coming back
        // after the video finished starts it from 0.
        if (!player.getPlayWhenReady()) {
            // Rewind when playback has ended
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0L);
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.INSTANCE.dismiss();
    }

    @Override
    public void showErrorMessage(String msg) {
        // Closes the loading dialog before the message; showMessage closes it again, which has no
        // further effect.
        LoadingDialog.INSTANCE.dismiss();
        showMessage(msg);
    }

    @Override
    public void navigateAfterEdit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EDIT_SUCCESS_EXTRAC_KEY, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The event goes to the default bus after the navigation starts, and this screen
        // then finishes.
        EventBus.getDefault().post(new EditSuccessEvent());
        finish();
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.INSTANCE.show(this, "请稍后");
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A miss calls findViewById and stores the result. For example, the first call for
        // mPlayerView searches the hierarchy and later calls return the cached view. A null result
        // is stored too, but get returns null for it, so the next call searches again.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void initViews() {
        // Both extras are read before initPlayer because it parses mVideoPath.
        this.mVideoPath = getIntent().getStringExtra("VIDEO_PATH");
        this.mFrom = getIntent().getStringExtra(FORM);
        initPlayer();
        int titleBarId = R.id.mTitleBar;
        CommonTitleBar commonTitleBar = (CommonTitleBar) findCachedViewById(titleBarId);
        ImageButton leftImageButton = commonTitleBar.getLeftImageButton();
        // The local Function0 classes adapt each action to throttleClick's Kotlin function
        // parameter and return Unit.INSTANCE as that type requires.
        final class FinishAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                finishActivity();
                return Unit.INSTANCE;
            }

            public final void finishActivity() {
                ResultActivity.this.finish();
            }
        }
        RxExtensionsKt.throttleClick(leftImageButton, new FinishAction());
        TextView rightTextView = commonTitleBar.getRightTextView();
        final class AbandonEditAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                abandonEdit();
                return Unit.INSTANCE;
            }

            public final void abandonEdit() {
                // Logs the analytics event before the confirmation dialog opens.
                MobclickAgent.onEvent(ResultActivity.this, "Click_Abandon");
                ResultActivity.this.showAbandonDialog();
            }
        }
        RxExtensionsKt.throttleClick(rightTextView, new AbandonEditAction());
        TextView textView = (TextView) findCachedViewById(R.id.mSaveVideoTv);
        final class SaveVideoAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                saveVideo();
                return Unit.INSTANCE;
            }

            public final void saveVideo() {
                MobclickAgent.onEvent(ResultActivity.this, "Click_SaveVideo2Gallery");
                ResultActivity.this.showDownloadDialog();
            }
        }
        RxExtensionsKt.throttleClick(textView, new SaveVideoAction());
    }

    @Override
    public void goLogin() {
        // Closes any loading dialog before opening login, with a bottom slide-in animation and no
        // exit animation.
        LoadingDialog.INSTANCE.dismiss();
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.anim_activity_bottom_in, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        // setView runs after inject because the presenter is supplied by the injection.
        getPresenter().setView(this);
    }

    /**
     * Clears the splash-ad flag before leaving for the market app and starts the presenter
     * countdown once the activity has launched. Any exception, such as having no app for the
     * market Uri, restores the flag and shows a toast.
     */
    public final void gotoMarket() {
        try {
            App.Companion.setShowSplashAd(false);
            Uri parse = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            startActivity(new Intent("android.intent.action.VIEW", parse));
            getPresenter().startCountDown();
        } catch (Exception e) {
            App.Companion.setShowSplashAd(true);
            ToastUtils.showShort("您还未安装应用市场");
            e.printStackTrace();
        }
    }

    public final void showRewardAd() {
        showWaitingHint();
        // A reward calls refreshSurplusNum. Video completion, the error callback and onShow close the
        // waiting hint. onClick, onClose and onSkip do nothing, so the hint stays open if only those
        // fire.
        AdManager.getInstance().showRewardVideo(this, new VideoAdListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onReward() {
                ResultActivity.this.getPresenter().refreshSurplusNum();
            }

            @Override
            public void onVideoComplete() {
                ResultActivity.this.dismissLoading();
            }

            @Override
            public void onError(AdError adError) {
                ResultActivity.this.dismissLoading();
            }

            @Override
            public void onShow() {
                ResultActivity.this.dismissLoading();
            }

            @Override
            public void onSkip() {
            }
        });
    }

    @Override
    public void setProgress(float progress) {
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    @Override
    public void showBuyVipGuide() {
        Boolean defaultCover = Boolean.TRUE;
        Boolean cover = SharedUtils.get("B_IS_COVER", defaultCover);
        AdRate videoRate = AdManager.getInstance().getAdConfig().getVideoRate();
        // When both rates are 0, cover is forced to TRUE whatever the stored flag says.
        // For example, a stored FALSE with rates 0 and 0 still hides the ad button.
        if (videoRate.getPrimaryRate() == 0 && videoRate.getBackupRate() == 0) {
            cover = defaultCover;
        }
        // A final copy so the anonymous dialog class can capture it.
        final Boolean isCover = cover;
        CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_buy_vip_guide).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                holder.setOnClickListener(R.id.mLaterTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        // Choosing later chains into the praise guide, which has its own
                        // conditions.
                        ResultActivity.this.showPraiseGuideDialog();
                    }
                });
                holder.setOnClickListener(R.id.mOpenPermissionTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        ResultActivity.this.startActivity(new Intent(ResultActivity.this, VipActivity.class));
                    }
                });
                TextView textView = (TextView) holder.getView(R.id.mShowAdTv);
                // 8 is View.GONE and 0 is View.VISIBLE, so the watch-ad option appears only when
                // isCover is false.
                textView.setVisibility(isCover.booleanValue() ? 8 : 0);
                final class WatchAdAction implements Function0<Unit> {
                    @Override
                    public Unit invoke() {
                        watchAd();
                        return Unit.INSTANCE;
                    }

                    public final void watchAd() {
                        // Dismisses this dialog before the reward ad flow shows its own waiting
                        // hint.
                        dialog.dismiss();
                        ResultActivity.this.showRewardAd();
                    }
                }
                RxExtensionsKt.throttleClick(textView, new WatchAdAction());
            }
        }).setMargin(20).setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    public void onSaveVideo(String path) {
        // Closes the progress dialog, then hands the produced file to the same saveResultFile path
        // that the download dialog uses.
        VideoProgressDialog.INSTANCE.dismiss();
        getPresenter().saveResultFile(new File(path));
    }

    public final void dismissLoading() {
        LoadingDialog.INSTANCE.dismiss();
    }

    @Override
    public void dismissProgress() {
        VideoProgressDialog.INSTANCE.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        // The base class handles the message display, and the loading dialog is closed afterwards
        // on every message.
        super.showMessage(msg);
        LoadingDialog.INSTANCE.dismiss();
    }

    /**
     * Empty holder kept in the static companion field; it has no members.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
