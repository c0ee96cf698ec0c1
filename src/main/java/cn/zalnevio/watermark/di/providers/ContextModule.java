package cn.zalnevio.watermark.di.providers;

import android.content.Context;

import cn.zalnevio.watermark.common.App;

import dagger.Module;
import dagger.Provides;

import org.jetbrains.annotations.NotNull;

@Module
public final class ContextModule {
   @NotNull
   private final App application;

   @NotNull
   public final App getApplication() {
      return this.application;
   }

   @Provides
   @javax.inject.Singleton
   @NotNull
   public final Context provideContext() {
      return this.application;
   }

   public ContextModule(@NotNull App application) {
      this.application = application;
   }
}
