package cn.zalnevio.watermark.di.providers;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.Module;
import dagger.Provides;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Module
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\b\b\u0007\u0018\u00002\u00020\u0001B\u0013\u0012\n\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u0013\u0010\u0003\u001a\u0006\u0012\u0002\b\u00030\u0002H\u0007\u00a2\u0006\u0004\b\u0003\u0010\u0004R\u001d\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0006\u001a\u0004\b\u0005\u0010\u0004\u00a8\u0006\n"},
        d2 = {"Lcn/qsy/watermark/\u02c8/\u02bc/\u02bf;", "", "L\u02c6/\u1d35/\u02bb/\u02bc;", "\u02bc", "()L\u02c6/\u1d35/\u02bb/\u02bc;", "\u02bb", "L\u02c6/\u1d35/\u02bb/\u02bc;", "lifecycleProvider", "<init>", "(L\u02c6/\u1d35/\u02bb/\u02bc;)V", "App_flavors_tencentRelease"},
        k = 1,
        mv = {1, 4, 0}
)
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
