/*
 * Component interface built from ContextModule that exposes a single Context to be injected.
 */
package cn.zalnevio.watermark.injection;

import android.content.Context;

import u2ca.u2bc.u2c6_2;

import cn.zalnevio.watermark.di.providers.ContextModule;

@u2c8.u2be_2(
        modules = {ContextModule.class}
)
@u2c6_2
public interface ContextComponent {
   @u640.u2bd.u2bb.u2be_2
   Context context();
}
