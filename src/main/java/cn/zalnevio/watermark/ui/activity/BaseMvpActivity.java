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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\t\b&\u0018\0*\f\b\0\u0010\u0002*\u0006\u0012\u0002\b\u00030\u00012\u00020\u00032\u00020\u0004B\u0007\u00a2\u0006\u0004\b \u0010\u0007J\u000f\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u0019\u0010\n\u001a\u00020\u00052\b\u0010\t\u001a\u0004\u0018\u00010\bH\u0014\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\u000e\u001a\u00020\u00052\u0006\u0010\r\u001a\u00020\fH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0010\u0010\u0007R\"\u0010\u0017\u001a\u00028\08\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0011\u0010\u0012\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\"\u0010\u001f\u001a\u00020\u00188\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b\u0019\u0010\u001a\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001e\u00a8\u0006!", d2 = {"Lcn/zalnevio/watermark/v/activity/\u02bf;",
        "Lcn/zalnevio/watermark/p/BasePresenter;", "T", "Lcn/zalnevio/watermark/v/activity/\u02be;",
        "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bd;", "L\u02cb/\u02bc\u02bb;", "\u02bd\u02bf", "()V",
        "Landroid/os/Bundle;", "savedInstanceState", "onCreate", "(Landroid/os/Bundle;)V", "", "msg", "\u1d4e",
        "(Ljava/lang/String;)V", "\u02bd\u02c6", "\u02bb\u0674", "Lcn/zalnevio/watermark/p/BasePresenter;", "\u02bd\u02be",
        "()Lcn/zalnevio/watermark/p/BasePresenter;", "\u02bd\u02c9", "(Lcn/zalnevio/watermark/p/BasePresenter;)V", "mPresenter",
        "Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;", "\u02bb\u1427", "Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;",
        "\u02bd\u02bc", "()Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;", "\u02bd\u02c8",
        "(Lcn/qsy/watermark/\u02c8/\u02bb/\u02bb;)V", "mActivityComponent", "<init>", "App_flavors_tencentRelease"}, k = 1, mv = {1,
        4, 0})
public abstract class BaseMvpActivity<T extends BasePresenter<?>> extends BaseActivity implements MessageView {
    @Inject
    @NotNull
    public T mPresenter;
    @NotNull
    public ActivityComponent mActivityComponent;
    private HashMap viewCache;

    private final void initComponent() {
        ActivityComponent activityComponent = DaggerActivityComponent.builder().contextComponent(App.Companion.getInstance().getContextComponent()).lifecycleModule(new LifecycleModule(this)).build();
        Intrinsics.checkNotNullExpressionValue(activityComponent, "DaggerActivityComponent.\u2026\n                .build()");
        this.mActivityComponent = activityComponent;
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
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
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
