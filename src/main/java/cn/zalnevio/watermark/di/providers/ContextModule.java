package cn.zalnevio.watermark.di.providers;

import android.content.Context;

import cn.zalnevio.watermark.common.App;

import dagger.Module;
import dagger.Provides;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Module
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0007\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\t\u001a\u00020\u0005\u00a2\u0006\u0004\b\n\u0010\u000bJ\u000f\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0003\u0010\u0004R\u0019\u0010\t\u001a\u00020\u00058\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0006\u0010\u0007\u001a\u0004\b\u0006\u0010\b\u00a8\u0006\f"},
        d2 = {"Lcn/qsy/watermark/\u02c8/\u02bc/\u02bd;", "", "Landroid/content/Context;", "\u02bc", "()Landroid/content/Context;", "Lcn/zalnevio/watermark/common/App;", "\u02bb", "Lcn/zalnevio/watermark/common/App;", "()Lcn/zalnevio/watermark/common/App;", "application", "<init>", "(Lcn/zalnevio/watermark/common/App;)V", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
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
