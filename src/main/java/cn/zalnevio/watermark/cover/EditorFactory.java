/*
 * Builds ApiServiceImpl instances for Dagger and passes each one its CoreBusinessRepository through
 * EditorMembersInjector, so creation and injection happen together.
 */
package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * 创建ApiServiceImpl并注入ApiService依赖
 */
public final class EditorFactory implements Factory<ApiServiceImpl> {
    /**
     * Queried once per get, so each editor receives whatever CoreBusinessRepository the provider currently
     * supplies.
     */
    private final Provider<CoreBusinessRepository> provider;

    public EditorFactory(Provider<CoreBusinessRepository> provider) {
        this.provider = provider;
    }

    public static EditorFactory create(Provider<CoreBusinessRepository> provider) {
        return new EditorFactory(provider);
    }

    /**
     * Returns an editor without setting mCoreBusinessRepository, so the caller must inject it
     * before use.
     */
    public static ApiServiceImpl createEditor() {
        return new ApiServiceImpl();
    }

    @Override
    public ApiServiceImpl get() {
        ApiServiceImpl editor = new ApiServiceImpl();
        // Injection runs after construction, so the constructor cannot use
        // mCoreBusinessRepository.
        EditorMembersInjector.injectSource(editor, provider.get());//注入ApiService依赖
        return editor;
    }
}
