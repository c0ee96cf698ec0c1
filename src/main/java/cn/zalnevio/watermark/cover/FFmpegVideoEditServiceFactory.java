/*
 * Dagger factory that makes FFmpegVideoEditService objects with no dependencies.
 */
package cn.zalnevio.watermark.cover;

import dagger.internal.Factory;

public final class FFmpegVideoEditServiceFactory implements Factory<FFmpegVideoEditService> {
    /**
     * Only this factory is shared; it caches no service.
     */
    private static final FFmpegVideoEditServiceFactory INSTANCE = new FFmpegVideoEditServiceFactory();//这个单例已经在内存初始化创建创建好、

    public static FFmpegVideoEditServiceFactory getInstance() {
        return INSTANCE;
    }

    public static FFmpegVideoEditService createInstance() {
        return new FFmpegVideoEditService();
    }

    @Override
    public FFmpegVideoEditService get() {
        // Every call returns a new, separate service.
        return new FFmpegVideoEditService();//通过工厂创建 FFmpegVideoEditService
    }
}
