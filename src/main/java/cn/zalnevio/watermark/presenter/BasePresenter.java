package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.presenter.view.MessageView;

import lib.utils.log.Logger;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\t\b&\u0018\0*\b\b\0\u0010\u0002*\u00020\u00012\u00020\u0003B\u0007\u00a2\u0006\u0004\b\u0017\u0010\u0006J\u000f\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0007\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\u0006R\"\u0010\u000e\u001a\u00028\08\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b\b\u0010\t\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR&\u0010\u0016\u001a\u0006\u0012\u0002\b\u00030\u000f8\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0018"}, d2 = {"Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u02bb\u02be/\u02bd;", "V", "Landroidx/lifecycle/\u0640;", "L\u02cb/\u02bc\u1427;", "onDestroy", "()V", "\u02ca", "\u02bb", "Lcn/qsy/watermark/p/\u02bb\u02be/\u02bd;", "\u02c9", "()Lcn/qsy/watermark/p/\u02bb\u02be/\u02bd;", "\u02ce", "(Lcn/qsy/watermark/p/\u02bb\u02be/\u02bd;)V", "mView", "L\u02c6/\u02cf/\u02bb/\u02bc;", "\u02bc", "L\u02c6/\u02cf/\u02bb/\u02bc;", "\u02c8", "()L\u02c6/\u02cf/\u02bb/\u02bc;", "\u02cb", "(L\u02c6/\u02cf/\u02bb/\u02bc;)V", "lifecycleProvider", "<init>", "App_samsungRelease"}, k = 1, mv = {1, 5, 1})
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
