package cn.zalnevio.watermark.di.providers;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Module that holds the screen an injection is for, handed on by ActivityFactory.
 */
@Module
public final class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity activity() {
        return activity;
    }
}
