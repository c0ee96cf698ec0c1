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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class PresenterFragment<T extends BasePresenter<?>> extends BaseFragment implements MessageView {
    @Inject
    @NotNull
    public T mPresenter;
    @NotNull
    public ActivityComponent mActivityComponent;
    private HashMap viewCache;

    private final void initActivityComponent() {
        this.mActivityComponent = DaggerActivityComponent.builder().contextComponent(App.Companion.getInstance().getContextComponent()).lifecycleModule(new LifecycleModule(this)).build();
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
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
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
