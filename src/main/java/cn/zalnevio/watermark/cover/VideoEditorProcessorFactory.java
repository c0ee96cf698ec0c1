/*
 * Dagger factory that hands out VideoEditorProcessor objects through one shared, stateless
 * singleton.
 */
package cn.zalnevio.watermark.cover;

import dagger.internal.Factory;

public final class VideoEditorProcessorFactory implements Factory<VideoEditorProcessor> {
   private static final VideoEditorProcessorFactory INSTANCE = new VideoEditorProcessorFactory();

   public static VideoEditorProcessorFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public VideoEditorProcessor get() {
        // Delegates to create, so every call returns a new processor rather than a cached one.
        return create();
    }

    public static VideoEditorProcessor create() {
        return new VideoEditorProcessor();
    }
}
