package cn.zalnevio.watermark.injection;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.ui.activity.AdSplashActivity;
import cn.zalnevio.watermark.ui.activity.MainActivity;

/**
 * Gives each screen its presenter; DaggerActivityComponent implements it.
 */
public interface ActivityComponent {
    LifecycleProvider<?> getDispatcher();

    void inject(AdSplashActivity activity);

    void inject(MainActivity activity);
}
