/*
 * Dagger factory that makes PresenterDispatcher objects with no dependencies.
 */
package cn.zalnevio.watermark.cover;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<PresenterDispatcher> {
    /**
     * Only this factory is shared; it caches no dispatcher.
     */
    private static final SingletonFactory INSTANCE = new SingletonFactory();//这个单例已经在内存初始化创建创建好、

    public static SingletonFactory getInstance() {
        return INSTANCE;
    }

    public static PresenterDispatcher createInstance() {
        return new PresenterDispatcher();
    }

    @Override
    public PresenterDispatcher get() {
        // Every call returns a new, separate dispatcher.
        return new PresenterDispatcher();//通过工厂创建 PresenterDispatcher
    }
}
