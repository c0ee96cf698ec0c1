/*
 * Component interface built from ContextModule that exposes a single Context to be injected.
 */
package cn.zalnevio.watermark.injection;

import javax.inject.Singleton;

import android.content.Context;

import cn.zalnevio.watermark.di.providers.ContextModule;

@dagger.Component(
        modules = {ContextModule.class}
)
@Singleton
public interface ContextComponent {
   @org.jetbrains.annotations.NotNull
   Context getContext();
}
