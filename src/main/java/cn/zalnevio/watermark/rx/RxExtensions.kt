/*
 * Helpers that let callers pass callbacks instead of writing listeners, for permission
 * requests, view visibility, clicks and observable chains. requestPermissions either runs the
 * success callback at once or hands all three callbacks to a PermissionUtils request. The view
 * helpers turn a boolean into GONE or VISIBLE. The two observable helpers convert a wrapped
 * response and subscribe tied to a lifecycle provider. Java callers reach them as RxExtensionsKt.
 */
package cn.zalnevio.watermark.rx

import android.os.SystemClock
import android.view.View

import cn.zalnevio.watermark.net.response.BaseResponse
import cn.zalnevio.watermark.rx2.BaseObserver
import cn.zalnevio.watermark.rx2.StatusMapper

import com.blankj.utilcode.util.PermissionUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lib.utils.log.Logger

// 未授权时申请存储权限，已授权则直接回调成功
fun requestPermissions(successMethod: () -> Unit, failedMethod: () -> Unit,
                       rationaleMethod: (PermissionUtils.OnRationaleListener.ShouldRequest) -> Unit) {
    // Both permissions must already be granted to skip the request, so one missing permission
    // starts it; if both are granted, success runs synchronously on the calling thread.
    if (!PermissionUtils.isGranted("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
        PermissionUtils.permission("android.permission-group.STORAGE").callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                successMethod()
            }

            override fun onDenied() {
                Logger.d("拒绝")
                failedMethod()
            }
        // The ShouldRequest handle goes straight to the caller, whose callback decides whether
        // the request goes on.
        }).rationale { _, shouldRequest -> rationaleMethod(shouldRequest) }.request()
    } else {
        successMethod()
    }
}

fun setViewsGone(views: Array<out View>, isGone: Boolean) {
    // An empty array leaves every view unchanged. A true isGone removes the view and the layout
    // space it takes; false makes it visible again.
    for (it in views) {
        it.setGone(isGone)
    }
}

fun View.setOnClick(method: () -> Unit) {
    setOnClickListener { method() }
}

/** Like setOnClick, but a click within a second of the last one handled is ignored. */
fun View.throttleClick(method: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= 1000) {
            last = now
            method()
        }
    }
}

fun View.setGone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

/** Runs the request on the io scheduler, delivers on the main thread, and ends with the lifecycle. */
fun <T> Observable<T>.subscribeWithLifecycle(subscribe: BaseObserver<in T>, lifecycleProvider: LifecycleProvider<*>) {
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle<T>()).subscribe(subscribe)
}

/** The same call in the form subscribeWithLifecycle(observable, observer, provider). */
@JvmName("subscribeWithLifecycleOf")
fun <T> subscribeWithLifecycle(observable: Observable<T>, subscribe: BaseObserver<in T>, lifecycleProvider: LifecycleProvider<*>) {
    observable.subscribeWithLifecycle(subscribe, lifecycleProvider)
}

/** Status 1 gives the data; any other status gives an ApiException with the status and message. */
fun <T> Observable<BaseResponse<T>>.unwrapResponse(): Observable<T> = flatMap(StatusMapper<T>())
