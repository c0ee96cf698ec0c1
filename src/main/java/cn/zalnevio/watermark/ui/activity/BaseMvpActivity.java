package cn.zalnevio.watermark.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.injection.ActivityComponent;
import cn.zalnevio.watermark.di.component.DaggerActivityComponent;
import cn.zalnevio.watermark.di.providers.LifecycleModule;
import cn.zalnevio.watermark.presenter.BasePresenter;
import cn.zalnevio.watermark.presenter.view.MessageView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseMvpActivity<T extends BasePresenter<?>> extends BaseActivity implements MessageView {
    @Inject
    @NotNull
    public T mPresenter;
    @NotNull
    public ActivityComponent mActivityComponent;
    private HashMap viewCache;

    private final void initComponent() {
        this.mActivityComponent = DaggerActivityComponent.builder().contextComponent(App.Companion.getInstance().getContextComponent()).lifecycleModule(new LifecycleModule(this)).build();
    }

    public abstract void initInjection();

    /** Called once the presenter is injected and observes this screen; screens that need it override it. */
    public void onAttachView() {
    }

    // The component and the injection have to be set up before the base class creates the views.
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        initComponent();
        initInjection();
        super.onCreate(bundle);
        Lifecycle lifecycle = getLifecycle();
        T t = this.mPresenter;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        lifecycle.addObserver(t);
        onAttachView();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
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
        T t = this.mPresenter;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        return t;
    }

    public final void setActivityComponent(@NotNull ActivityComponent activityComponent) {
        Intrinsics.checkNotNullParameter(activityComponent, "<set-?>");
        this.mActivityComponent = activityComponent;
    }

    public final void setPresenter(@NotNull T t) {
        Intrinsics.checkNotNullParameter(t, "<set-?>");
        this.mPresenter = t;
    }

    @Override
    public void showMessage(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ToastUtils.showShort(msg);
    }
}
