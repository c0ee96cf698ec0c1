/*
 * Supplies a Context to ContextComponent users, created from a ContextModule through
 * ContextFactory and then reused on every later call.
 */
package cn.zalnevio.watermark.injection;

import android.content.Context;

import cn.zalnevio.watermark.di.providers.ContextFactory;
import cn.zalnevio.watermark.di.providers.ContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextProviderImpl implements ContextComponent {
  private Provider<Context> contextProvider;

  public static Builder builder() {
    return new Builder();
  }

  private ContextProviderImpl(ContextModule module) {

    initialize(module);
  }

  private void initialize(ContextModule module) {
    // DoubleCheck.provider memoizes the factory, so the first getContext call creates the context
    // and later calls, from any thread, return that same instance.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(module));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  public static final class Builder {
    private ContextModule module;

    private Builder() {}

    public Builder setModule(ContextModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws if setModule was never called; setModule itself rejects null.
     */
    public ContextComponent build() {
      Preconditions.checkBuilderRequirement(module, ContextModule.class);
      return new ContextProviderImpl(module);
    }
  }
}
