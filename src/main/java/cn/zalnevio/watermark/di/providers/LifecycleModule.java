package cn.zalnevio.watermark.di.providers;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.Module;
import dagger.Provides;

import org.jetbrains.annotations.NotNull;

@Module
public final class LifecycleModule {
   @NotNull
   private final LifecycleProvider<?> lifecycleProvider;

   @Provides
   @NotNull
   public final LifecycleProvider<?> provideLifecycleProvider() {
      return this.lifecycleProvider;
   }

   @NotNull
   public final LifecycleProvider<?> getLifecycleProvider() {
      return this.lifecycleProvider;
   }

   public LifecycleModule(@NotNull LifecycleProvider<?> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }
}
