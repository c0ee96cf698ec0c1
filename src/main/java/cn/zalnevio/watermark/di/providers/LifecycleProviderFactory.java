/*
 * Exposes LifecycleModule's stored lifecycle provider to Dagger. get() delegates to the static
 * provideLifecycleProvider, which reads the module and null-checks the result.
 */
package cn.zalnevio.watermark.di.providers;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleProviderFactory implements Factory<LifecycleProvider<?>> {
  private final LifecycleModule module;

  public LifecycleProviderFactory(LifecycleModule module) {
    this.module = module;
  }

  @Override
  public LifecycleProvider<?> get() {
    // Nothing is cached here. Repeated calls still return the same object, because the module
    // always hands back its single final field.
    return provideLifecycleProvider(module);
  }

  public static LifecycleProviderFactory create(LifecycleModule module) {
    return new LifecycleProviderFactory(module);
  }

  public static LifecycleProvider<?> provideLifecycleProvider(LifecycleModule instance) {
    // Throws a NullPointerException with this message if the module holds null.
    return Preconditions.checkNotNull(instance.provideLifecycleProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
