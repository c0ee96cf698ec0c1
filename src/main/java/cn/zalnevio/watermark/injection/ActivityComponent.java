/*
 * Declares the injection entry points for the app's screens: each inject overload takes one
 * concrete activity or fragment type and fills that object's injected members, and
 * getLifecycleProvider hands out the lifecycle source the component holds. A screen calls the
 * overload that matches its own class, and the component needs no other call order.
 */
package cn.zalnevio.watermark.injection;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.ui.activity.AdSplashActivity;
import cn.zalnevio.watermark.ui.activity.LoginActivity;
import cn.zalnevio.watermark.ui.activity.AutoGetPopularVideoActivity;
import cn.zalnevio.watermark.ui.activity.DownloadVideoActivity;
import cn.zalnevio.watermark.ui.activity.MainActivity;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.ui.base.MeFragment;
import cn.zalnevio.watermark.ui.activity.FeedbackActivity;
import cn.zalnevio.watermark.ui.activity.SettingActivity;
import cn.zalnevio.watermark.v.activity.PermissionManageActivity;
import cn.zalnevio.watermark.ui.activity.BgActivity;
import cn.zalnevio.watermark.ui.activity.RemoveWatermarkActivity;
import cn.zalnevio.watermark.ui.activity.SizeActivity;
import cn.zalnevio.watermark.ui.activity.WatermarkActivity;
import cn.zalnevio.watermark.ui.activity.VideoListActivity;
import cn.zalnevio.watermark.ui.activity.ResultActivity;
import cn.zalnevio.watermark.ui.activity.CompressActivity;
import cn.zalnevio.watermark.ui.activity.CoverActivity;
import cn.zalnevio.watermark.ui.activity.ReverseActivity;
import cn.zalnevio.watermark.ui.activity.SpeedActivity;
import cn.zalnevio.watermark.ui.activity.TimeActivity;

/**
 * Gives each screen its presenter; DaggerActivityComponent implements it.
 */
public interface ActivityComponent {
    /**
     * The wildcard leaves the lifecycle event type unknown to callers, so they cannot bind to a
     * specific activity or fragment event without a cast.
     */
    LifecycleProvider<?> getLifecycleProvider();

    /**
     * Overloads are chosen by the argument's static type, so a screen passed through a supertype
     * reference matches no overload and will not compile; every new screen needs its own line
     * here.
     */
    void inject(AdSplashActivity activity);

    void inject(MainActivity activity);

    /**
     * Fragments are listed beside activities; both kinds go through the same component.
     */
    void inject(HomeFragment fragment);

    void inject(MeFragment fragment);

    void inject(LoginActivity activity);

    void inject(FeedbackActivity activity);

    void inject(SettingActivity activity);

    /**
     * This screen comes from the v.activity package, not ui.activity.
     */
    void inject(PermissionManageActivity activity);
    void inject(DownloadVideoActivity activity);

    void inject(AutoGetPopularVideoActivity activity);

    /**
     * Two classes share the simple name VipActivity, so both are written fully qualified here; an
     * import of either would clash with the other.
     */
    void inject(cn.zalnevio.watermark.ui.activity.VipActivity activity);

    void inject(cn.zalnevio.watermark.v.activity.VipActivity activity);

    void inject(RemoveWatermarkActivity activity);

    void inject(WatermarkActivity activity);

    void inject(SizeActivity activity);

    void inject(BgActivity activity);

    void inject(VideoListActivity activity);

    void inject(ResultActivity activity);
    void inject(SpeedActivity activity);

    void inject(CoverActivity activity);

    void inject(ReverseActivity activity);

    void inject(TimeActivity activity);

    void inject(CompressActivity activity);
}
