/*
 * Unwraps a BaseResponse inside an RxJava2 chain: status 1 yields an Observable emitting just the
 * data, and any other status yields an error carrying an ApiException with that status and
 * message.
 */
package cn.zalnevio.watermark.rx2;

import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Observable RxJava2
 * status判断中间件
 */
public final class StatusMapper<T> implements Function<BaseResponse<T>, Observable<T>> {
    @Override
    @NotNull
    public Observable<T> apply(@NotNull BaseResponse<T> t) {

        return t.getStatus() == 1 ? Observable.just(t.getData()) : Observable.error(new ApiException(t.getStatus(), t.getMsg()));
    }
}
