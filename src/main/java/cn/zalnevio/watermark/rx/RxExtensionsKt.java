/*
 * Static helpers that let callers pass callbacks instead of writing listeners, for permission
 * requests, view visibility, clicks and observable chains. requestPermissions either runs the
 * success callback at once or hands all three callbacks to a PermissionUtils request. The view
 * helpers turn a boolean into GONE or VISIBLE. The two observable helpers convert a wrapped
 * response and subscribe tied to a lifecycle provider.
 */
package cn.zalnevio.watermark.rx;

import android.view.View;

import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.rx2.BaseFunc;
import cn.zalnevio.watermark.rx2.BaseObserver;

import com.blankj.utilcode.util.PermissionUtils;

import u2c6.u2d1.u2bc.u2cb_2;

import u2c9.u2bb.u1d35u1d35;

import u2cb.u2bcu2bb;
import u2cb.u2bcu1d54.u1d4e.u2bb;
import u2cb.u2bcu1d54.u1d4e.u2cf_2;

import u640.u2bd.u2bb.u2be_2;

public final class RxExtensionsKt {

// 未授权时申请存储权限，已授权则直接回调成功
public static final void requestPermissions(@u2be_2 u2bb<u2bcu2bb> successMethod, @u2be_2 u2bb<u2bcu2bb> failedMethod, @u2be_2 u2cf_2<? super PermissionUtils.OnRationaleListener.ShouldRequest, u2bcu2bb> rationaleMethod) {
    // Both permissions must already be granted to skip the request, so one missing permission
    // starts it; if both are granted, success runs synchronously on the calling thread.
    if (!PermissionUtils.isGranted(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                successMethod.invoke();
            }

            @Override
            public void onDenied() {
                u2cb_2.ʾ("拒绝");
                failedMethod.invoke();
            }
        }).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public final void rationale(PermissionUtils.OnRationaleListener.ShouldRequest it) {
                // The ShouldRequest handle goes straight to the caller, whose callback decides
                // whether the request goes on.
                rationaleMethod.invoke(it);
            }
        }).request();
    } else {
        successMethod.invoke();
    }

}

public static final void setViewsGone(@u2be_2 View[] views, boolean isGone) {
    View[] array = views;
    int length = views.length;

    // An empty array leaves every view unchanged.
    for(int index = 0; index < length; ++index) {
        View it = array[index];
        // A true isGone removes the view and the layout space it takes; false makes it visible
        // again.
        it.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

}

public static final void setOnClick(@u2be_2 final View $this$onClick, @u2be_2 final u2bb<u2bcu2bb> method) {
    $this$onClick.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            method.invoke();
        }
    });
}

public static final void setGone(@u2be_2 View $this$setVisibility, boolean isGone) {
    $this$setVisibility.setVisibility(isGone ? View.GONE : View.VISIBLE);
}

public static final <T> void subscribeWithLifecycle(@u2be_2 u1d35u1d35<T> $this$execute, @u2be_2 BaseObserver<T> subscribe, @u2be_2 u2c6.u1d35.u2bb.u2bc<?> lifecycleProvider) {
    // The chain is built in order on the source: ˊⁱ and ˑˎ each take a static ʽ() value, ʻﹶ takes
    // the provider's ٴٴ() result, and ʽ attaches the observer last.
    $this$execute.ˊⁱ(u2c9.u2bb.u1d4eu1d4e.u2be.u2bb.ʽ()).ˑˎ(u2c9.u2bb.u2bbu2ca.u2bc.ʽ()).ʻﹶ(lifecycleProvider.ٴٴ()).ʽ(subscribe);
}

@u2be_2
public static final <T> u1d35u1d35<T> unwrapResponse(@u2be_2 u1d35u1d35<BaseResponse<T>> $this$convert) {
    // The raw type lets the result of passing a new BaseFunc to ʿﹶ be returned as an observable of
    // T.
    u1d35u1d35 observable = $this$convert.ʿﹶ(new BaseFunc<>());
    return observable;
}
}
