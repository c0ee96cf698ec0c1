/*
 * Builds ApiServiceImpl instances for Dagger and passes each one its CoreBusinessRepository through
 * ApiServiceImplMembersInjector, so creation and injection happen together.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * 创建ApiServiceImpl并注入ApiService依赖
 */
public final class ApiServiceImplFactory implements Factory<ApiServiceImpl> {
    /**
     * Queried once per get, so each instance receives whatever CoreBusinessRepository the provider currently
     * supplies.
     */
    private final Provider<CoreBusinessRepository> provider;

    public ApiServiceImplFactory(Provider<CoreBusinessRepository> provider) {
        this.provider = provider;
    }

    public static ApiServiceImplFactory create(Provider<CoreBusinessRepository> provider) {
        return new ApiServiceImplFactory(provider);
    }

    /**
     * Returns an instance without setting mCoreBusinessRepository, so the caller must inject it
     * before use.
     */
    public static ApiServiceImpl newInstance() {
        return new ApiServiceImpl();
    }

    @Override
    public ApiServiceImpl get() {
        ApiServiceImpl instance = new ApiServiceImpl();
        // Injection runs after construction, so the constructor cannot use
        // mCoreBusinessRepository.
        ApiServiceImplMembersInjector.injectSource(instance, provider.get());//注入ApiService依赖
        return instance;
    }
}
