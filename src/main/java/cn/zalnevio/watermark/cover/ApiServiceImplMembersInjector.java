/*
 * Fills the mCoreBusinessRepository field of an existing ApiServiceImpl with a CoreBusinessRepository, either
 * a given one or one taken from a provider.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * 利用dagger2注入相关的依赖，需要注入的类
 */
public final class ApiServiceImplMembersInjector implements MembersInjector<ApiServiceImpl> {
    private final Provider<CoreBusinessRepository> provider;

    public ApiServiceImplMembersInjector(Provider<CoreBusinessRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<ApiServiceImpl> create(Provider<CoreBusinessRepository> provider) {
        return new ApiServiceImplMembersInjector(provider);
    }

    /**
     * Writes the field directly and overwrites any earlier value, so calling it twice leaves only
     * the second source in place.
     */
    public static void injectSource(ApiServiceImpl instance, CoreBusinessRepository source) {
        instance.mCoreBusinessRepository = source;
    }

    @Override
    public void injectMembers(ApiServiceImpl instance) {
        // Takes a new value from the provider on every call.
        injectSource(instance, provider.get());
    }
}
