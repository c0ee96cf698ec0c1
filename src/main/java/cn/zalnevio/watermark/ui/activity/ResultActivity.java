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
import cn.zalnevio.watermark.p.view.ResultView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.LoadingDialog;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.noober.background.BackgroundLibrary;
import com.umeng.analytics.MobclickAgent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import u2c6.u2ca.u2bb.u2bb.u2bbu2bc;
import u2c6.u2ca.u2bb.u2bb.u2bbu640.u2ceu2ce;
import u2c6.u2ca.u2bb.u2bb.u2d1u2d1;
import u2c6.u2ca.u2bb.u2bb.uff9euff9e;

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
    private u2bbu2bc mPlayer;
    /**
     * Comes from the VIDEO_PATH extra; parsed as the media Uri and also wrapped in the File that
     * the download dialog passes to saveResultFile.
     */
    private String mVideoPath;
    private String mFrom;
    /**
     * Cache from view id to View, created lazily by findViewCached and emptied by clearViewCache.
     */
    private HashMap viewCache3;
    private String processType = "-1";

    /**
     * Shown before a reward ad loads; the ad callbacks close it through dismissLoading.
     */
    private final void showWaitingHint() {
        LoadingDialog.INSTANCE.show(this, "请稍后");
    }

    /**
     * The dialog opens only when all four checks are false: the B_IS_COVER flag from ˉ (default
     * TRUE), a UMENG_CHANNEL metadata match, the B_IS_PRAISE flag (default FALSE) and VIP status.
     * A null UserInfo counts as not VIP.
     */
    private final void showPraiseGuideDialog() {
        Boolean isCover = u2c6.u2d1.u2bb.u2c9_2.ˉ("B_IS_COVER", Boolean.TRUE);
        boolean isHuawei = "huawei".equals(MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        Boolean isPraise = u2c6.u2d1.u2bb.u2c9_2.ˉ("B_IS_PRAISE", Boolean.FALSE);
        UserInfo info = getPresenter().getUserInfo();
        boolean isVip = info != null ? info.isVip() : false;
        if (!isCover && !isHuawei && !isPraise && !isVip) {
            u2c6.u640.u2bb.u2bd_2.ʾﹳ().ʾﾞ(R.layout.dialog_guide_comment).ʾﹶ(new u2c6.u640.u2bb.u2c6_2() {
                @Override
                protected void ʽ(u2c6.u640.u2bb.u2c8_2 holder, u2c6.u640.u2bb.u2bb dialog) {
                    TextView textView = (TextView) holder.ʽ(R.id.mShowAdTv);
                    // Hides mShowAdTv (8 is View.GONE) because this dialog only offers a rating,
                    // not an ad.
                    textView.setVisibility(8);
                    holder.ˆ(R.id.mNowPraiseTv, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                            // Dismisses first, then leaves for the market page through gotoMarket.
                            ResultActivity.this.gotoMarket();
                        }
                    });
                    holder.ˆ(R.id.mLaterTv, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }).ʾᵎ(40).ʾᵔ(false).ʾⁱ(getSupportFragmentManager());
        }
    }

    private final void initPlayer() {
        // The same instance is stored in mPlayer and also used locally, so the view and the
        // lifecycle methods share one player.
        u2bbu2bc exoPlayer = uff9euff9e.ˆ(this);
        this.mPlayer = exoPlayer;
        u2c6.u2ca.u2bb.u2bb.u2bbu1d35.ufe73 dataSourceFactory = new u2c6.u2ca.u2bb.u2bb.u2bbu1d35.ufe73(this, AppUtils.ˊ());
        u2ceu2ce.u2bb builder = new u2ceu2ce.u2bb(dataSourceFactory);
        String str = this.mVideoPath;
        // A null or empty mVideoPath reaches Uri.parse unchanged.
        u2ceu2ce mediaSource = builder.ʼ(Uri.parse(str));
        int playerViewId = R.id.mPlayerView;
        PlayerView playerView = (PlayerView) findViewCached(playerViewId);
        u2bbu2bc player = this.mPlayer;
        playerView.setPlayer(player);
        exoPlayer.ʻˉ(mediaSource);
        // The true argument here pairs with the ˑˑ(false) call in onPause.
        exoPlayer.ˑˑ(true);
        PlayerView playerView2 = (PlayerView) findViewCached(playerViewId);
        // Resize mode 0 is the PlayerView fit mode, which keeps the video's aspect ratio inside
        // the view.
        playerView2.setResizeMode(0);
        PlayerView playerView3 = (PlayerView) findViewCached(playerViewId);
        // Reads the player back from the view rather than from mPlayer. The size listener is
        // registered only when ᵔᵔ() returns a component.
        u2d1u2d1 playerRef = playerView3.getPlayer();
        u2d1u2d1.u2cb_2 videoComponent = playerRef.ᵔᵔ();
        if (videoComponent != null) {
            videoComponent.ˎˎ(new u2c6.u2ca.u2bb.u2bb.u2bbu1d54.u1427_2() {
                @Override
                public void ʼ(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // Forwards to the static helper on u674_2 with the same arguments.
                    u2c6.u2ca.u2bb.u2bb.u2bbu1d54.u674_2.ʽ(this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void ʽʽ() {
                    // Forwards to the static helper on u674_2.
                    u2c6.u2ca.u2bb.u2bb.u2bbu1d54.u674_2.ʻ(this);
                }

                @Override
                public void ˏˏ(int width, int height) {
                    // Match the controller width to the rendered surface once its size is known
                    if (!(width == -1 || width == 0 || height == -1 || height == 0)) {
                        ConstraintLayout controllerView = (ConstraintLayout) ((PlayerView) ResultActivity.this.findViewCached(R.id.mPlayerView)).findViewById(R.id.exo_controller_container);
                        ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();
                        // Builds new params from the surface width and keeps only the old height,
                        // so any margins on the old params are dropped. For example, a surface
                        // width of 720 with an old height of 150 gives a 720 by 150 controller
                        // centred by gravity 17.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, layoutParams.height);
                        params.gravity = 17;
                        controllerView.setLayoutParams(params);
                    }
                    // Logged on every size change, including the skipped -1 and 0 sizes.
                    u2c6.u2d1.u2bc.u2cb_2.ʾ("onSurfaceSizeChanged");
                }
            });
        }
    }

    private final void showAbandonDialog() {
        // Cancel only closes the dialog. Open returns to MainActivity with clear-top but, unlike
        // navigateAfterEdit, sets no success extra, posts no event and does not call finish.
        u2c6.u640.u2bb.u2bd_2.ʾﹳ().ʾﾞ(R.layout.dialog_abandon_edit).ʾﹶ(new u2c6.u640.u2bb.u2c6_2() {
            @Override
            protected void ʽ(u2c6.u640.u2bb.u2c8_2 holder, u2c6.u640.u2bb.u2bb dialog) {
                holder.ˆ(R.id.mCancelTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                holder.ˆ(R.id.mOpenTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP
                        intent.setFlags(67108864);
                        ResultActivity.this.startActivity(intent);
                    }
                });
            }
        }).ʾᵎ(40).ʾⁱ(getSupportFragmentManager());
    }

    private final void showDownloadDialog() {
        // Confirming shows the loading dialog and then asks the presenter to save mVideoPath.
        // hideLoading, showErrorMessage or showMessage close that loading dialog later.
        u2c6.u640.u2bb.u2bd_2.ʾﹳ().ʾﾞ(R.layout.dialog_download_video_hint).ʾﹶ(new u2c6.u640.u2bb.u2c6_2() {
            @Override
            protected void ʽ(u2c6.u640.u2bb.u2c8_2 holder, u2c6.u640.u2bb.u2bb dialog) {
                holder.ˆ(R.id.mCancelTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                holder.ˆ(R.id.mOpenTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        LoadingDialog.INSTANCE.show(ResultActivity.this);
                        ResultActivity.this.getPresenter().saveResultFile(new File(ResultActivity.this.mVideoPath));
                    }
                });
            }
        }).ʾᵎ(40).ʾⁱ(getSupportFragmentManager());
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
        u2bbu2bc player = this.mPlayer;
        // Releases the player without a null check; this relies on initPlayer having run.
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        u2bbu2bc player = this.mPlayer;
        player.ˑˑ(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of short-circuit evaluation, consumeCommentStatus is not called at all once
        // B_IS_PRAISE is true. The remaining count reloads only when that call returns true.
        if (!u2c6.u2d1.u2bb.u2c9_2.ˉ("B_IS_PRAISE", Boolean.FALSE).booleanValue() && getPresenter().consumeCommentStatus()) {
            getPresenter().loadSurplusNum();
        }
        u2bbu2bc player = this.mPlayer;
        // The rewind runs only when י() is false and the playback state is ended, so coming back
        // after the video finished starts it from 0.
        if (!player.י()) {
            u2bbu2bc player2 = this.mPlayer;
            // Rewind when playback has ended
            if (player2.getPlaybackState() == 4) {
                u2c6.u2ca.u2bb.u2bb.u674_2 playerForSeek = this.mPlayer;
                playerForSeek.seekTo(0L);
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
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(67108864);
        startActivity(intent);
        // The event goes to the default bus through ᐧ after the navigation starts, and this screen
        // then finishes.
        EventBus.getDefault().ᐧ(new EditSuccessEvent());
        finish();
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.INSTANCE.show(this, "请稍后");
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache3;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        // A miss calls findViewById and stores the result. For example, the first call for
        // mPlayerView searches the hierarchy and later calls return the cached view. A null result
        // is stored too, but get returns null for it, so the next call searches again.
        View view = (View) this.viewCache3.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache3.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void initViews() {
        // Both extras are read before initPlayer because it parses mVideoPath.
        String stringExtra = getIntent().getStringExtra("VIDEO_PATH");
        this.mVideoPath = stringExtra;
        String stringExtra2 = getIntent().getStringExtra(FORM);
        this.mFrom = stringExtra2;
        initPlayer();
        int titleBarId = R.id.mTitleBar;
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewCached(titleBarId);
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
        CommonTitleBar commonTitleBar2 = (CommonTitleBar) findViewCached(titleBarId);
        TextView rightTextView = commonTitleBar2.getRightTextView();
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
        TextView textView = (TextView) findViewCached(R.id.mSaveVideoTv);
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
            Uri parse = Uri.parse("market://details?id=" + AppUtils.ˎ());
            startActivity(new Intent("android.intent.action.VIEW", parse));
            getPresenter().startCountDown();
        } catch (Exception e) {
            App.Companion.setShowSplashAd(true);
            ToastUtils.ʼʼ("您还未安装应用市场");
            e.printStackTrace();
        }
    }

    public final void showRewardAd() {
        showWaitingHint();
        // A reward calls refreshSurplusNum. Video completion, the error callback and ʼ close the
        // waiting hint. onClick, onClose and ʽ do nothing, so the hint stays open if only those
        // fire.
        u2bf.u2bb.u2bb.u2c6.u2bd_2.ʿ.ʻ().ˋ(this, new u2bf.u2bb.u2bb.u2c9.u2bd_2() {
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
            public void ʻ(u2bf.u2bb.u2bb.u2c6.u2bc adError) {
                ResultActivity.this.dismissLoading();
            }

            @Override
            public void ʼ() {
                ResultActivity.this.dismissLoading();
            }

            @Override
            public void ʽ() {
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
        Boolean cover = u2c6.u2d1.u2bb.u2c9_2.ˉ("B_IS_COVER", defaultCover);
        u2bf.u2bb.u2bb.u2c8.u2bf_2 videoRate = u2bf.u2bb.u2bb.u2c6.u2bd_2.ʿ.ʻ().ˈ().ˉ();
        // When both ʿ() and ˆ() return 0, cover is forced to TRUE whatever the stored flag says.
        // For example, a stored FALSE with rates 0 and 0 still hides the ad button.
        if (videoRate.ʿ() == 0 && videoRate.ˆ() == 0) {
            cover = defaultCover;
        }
        // A final copy so the anonymous dialog class can capture it.
        final Boolean isCover = cover;
        u2c6.u640.u2bb.u2bd_2.ʾﹳ().ʾﾞ(R.layout.dialog_buy_vip_guide).ʾﹶ(new u2c6.u640.u2bb.u2c6_2() {
            @Override
            protected void ʽ(u2c6.u640.u2bb.u2c8_2 holder, u2c6.u640.u2bb.u2bb dialog) {
                holder.ˆ(R.id.mLaterTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        // Choosing later chains into the praise guide, which has its own
                        // conditions.
                        ResultActivity.this.showPraiseGuideDialog();
                    }
                });
                holder.ˆ(R.id.mOpenPermissionTv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        ResultActivity.this.startActivity(new Intent(ResultActivity.this, VipActivity.class));
                    }
                });
                TextView textView = (TextView) holder.ʽ(R.id.mShowAdTv);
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
        }).ʾᵎ(20).ʾᵔ(false).ʾⁱ(getSupportFragmentManager());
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
