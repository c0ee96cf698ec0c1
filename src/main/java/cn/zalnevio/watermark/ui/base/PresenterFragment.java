package cn.zalnevio.watermark.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.injection.ActivityComponent;
import cn.zalnevio.watermark.di.component.DaggerActivityComponent;
import cn.zalnevio.watermark.di.providers.LifecycleModule;
import cn.zalnevio.watermark.presenter.BasePresenter;
import cn.zalnevio.watermark.presenter.view.MessageView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0010\b&\u0018\0*\f\b\0\u0010\u0002*\u0006\u0012\u0002\b\u00030\u00012\u00020\u00032\u00020\u0004B\u0007\u00a2\u0006\u0004\b,\u0010\u0007J\u000f\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J-\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\t\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\n2\b\u0010\r\u001a\u0004\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u000f\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u0012\u0010\u0013J!\u0010\u0015\u001a\u00020\u00052\u0006\u0010\u0014\u001a\u00020\u000e2\b\u0010\r\u001a\u0004\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u0015\u0010\u0016J!\u0010\u0017\u001a\u00020\u00052\u0006\u0010\u0014\u001a\u00020\u000e2\b\u0010\r\u001a\u0004\u0018\u00010\fH\u0016\u00a2\u0006\u0004\b\u0017\u0010\u0016J\u000f\u0010\u0018\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0018\u0010\u0007J\u0017\u0010\u001b\u001a\u00020\u00052\u0006\u0010\u001a\u001a\u00020\u0019H\u0016\u00a2\u0006\u0004\b\u001b\u0010\u001cR\"\u0010$\u001a\u00020\u001d8\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b\u001e\u0010\u001f\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\"\u0010+\u001a\u00028\08\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b%\u0010&\u001a\u0004\b'\u0010(\"\u0004\b)\u0010*\u00a8\u0006-", d2 = {"Lcn/qsy/watermark/\u02d1/\u02bc/\u02bd;",
        "Lcn/zalnevio/watermark/p/BasePresenter;", "T", "Lcn/qsy/watermark/\u02d1/\u02bc/\u02bb;",
        "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bd;", "L\u02cb/\u02bc\u02bb;", "\u02be\u0640", "()V",
        "Landroid/view/LayoutInflater;", "inflater", "Landroid/view/ViewGroup;", "container", "Landroid/os/Bundle;",
        "savedInstanceState", "Landroid/view/View;", "onCreateView",
        "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", "",
        "\u02be\u1d35", "()I", "view", "onViewCreated", "(Landroid/view/View;Landroid/os/Bundle;)V", "\u02be\u0674",
        "\u02be\u1427", "", "msg", "\u1d4e", "(Ljava/lang/String;)V", "Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;",
        "\u02bc\ufe73", "Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;", "\u02be\u02d1",
        "()Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;", "\u02be\u1d4e", "(Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;)V",
        "mActivityComponent", "\u02bc\u2071", "Lcn/zalnevio/watermark/p/BasePresenter;", "\u02be\u05d9",
        "()Lcn/zalnevio/watermark/p/BasePresenter;", "\u02be\u1d54", "(Lcn/zalnevio/watermark/p/BasePresenter;)V", "mPresenter",
        "<init>", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public abstract class PresenterFragment<T extends BasePresenter<?>> extends BaseFragment implements MessageView {
    @Inject
    @NotNull
    public T mPresenter;
    @NotNull
    public ActivityComponent mActivityComponent;
    private HashMap viewCache2;

    private final void initActivityComponent() {
        ActivityComponent build = DaggerActivityComponent.builder().contextComponent(App.Companion.getInstance().getContextComponent()).lifecycleModule(new LifecycleModule(this)).build();
        Intrinsics.checkNotNullExpressionValue(build, "DaggerActivityComponent.\u2026\n                .build()");
        this.mActivityComponent = build;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, viewGroup, bundle);
        initActivityComponent();
        initView();
        getLifecycle().addObserver(getPresenter());
        return inflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        onViewReady(view, bundle);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedView(int i_view) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View) this.viewCache2.get(Integer.valueOf(i_view));
        if (view == null) {
            View fragment_view = getView();
            if (fragment_view == null) {
                return null;
            }
            view = fragment_view.findViewById(i_view);
            this.viewCache2.put(Integer.valueOf(i_view), view);
        }
        return view;
    }

    @NotNull
    public final ActivityComponent getActivityComponent() {
        ActivityComponent activityComponent = this.mActivityComponent;
        if (activityComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivityComponent");
        }
        return activityComponent;
    }

    @NotNull
    public final T getPresenter() {
        T presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        return presenter;
    }

    public void onViewReady(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public abstract void initView();

    public abstract int getLayoutId();

    public final void setActivityComponent(@NotNull ActivityComponent activityComponent) {
        Intrinsics.checkNotNullParameter(activityComponent, "<set-?>");
        this.mActivityComponent = activityComponent;
    }

    public final void setPresenter(@NotNull T presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.mPresenter = presenter;
    }

    @Override
    public void showMessage(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ToastUtils.showShort(msg);
    }
}
