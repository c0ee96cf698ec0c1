package cn.zalnevio.watermark.di.providers;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Module that holds the screen an injection is for, handed on by ActivityFactory.
 */
@Module
public final class ContextDependencies {
    private final Activity activity;

    public ContextDependencies(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity activity() {
        return activity;
    }
}
