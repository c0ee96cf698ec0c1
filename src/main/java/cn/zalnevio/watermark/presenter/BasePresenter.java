package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.presenter.view.MessageView;

import lib.utils.log.Logger;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter<V extends MessageView> implements LifecycleObserver {
    public V mView;

    @Inject
    public LifecycleProvider<?> lifecycleProvider;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Logger.d("P层资源释放");
        releaseResources();
    }

    /** 子类可重写以在销毁时释放资源。 */
    public void releaseResources() {
    }

    @NotNull
    public final LifecycleProvider<?> getLifecycleProvider() {
        LifecycleProvider<?> lifecycleProvider = this.lifecycleProvider;
        if (lifecycleProvider != null) {
            return lifecycleProvider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lifecycleProvider");
        return null;
    }

    @NotNull
    public final V getView() {
        V v = this.mView;
        if (v != null) {
            return v;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mView");
        return null;
    }

    public final void setLifecycleProvider(@NotNull LifecycleProvider<?> lifecycleProvider) {
        Intrinsics.checkNotNullParameter(lifecycleProvider, "<set-?>");
        this.lifecycleProvider = lifecycleProvider;
    }

    public final void setView(@NotNull V v) {
        Intrinsics.checkNotNullParameter(v, "<set-?>");
        this.mView = v;
    }
}
