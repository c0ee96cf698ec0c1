/*
 * Hands Dagger an Activity by calling the module's activity() each time get() runs, and refuses a
 * null result instead of passing it on.
 */
package cn.zalnevio.watermark.di.providers;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityFactory create(ActivityModule module) {
    return new ActivityFactory(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    // Dagger's checkNotNull throws a NullPointerException with this message when activity()
    // returns null, so a missing Activity fails at injection time.
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
