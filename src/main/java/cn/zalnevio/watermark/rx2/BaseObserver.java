package cn.zalnevio.watermark.rx2;

import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.presenter.view.MessageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for server calls: onNext hands the value to onSuccess(T), which hands it to
 * onResult(T); onComplete calls onSuccess(). Subclasses override the one they need. An error shows
 * its message on the view.
 */
public class BaseObserver<T> implements Observer<T> {
    private final MessageView view;

    public BaseObserver(MessageView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    @Override
    public void onComplete() {
        onSuccess();
    }

    public void onSuccess() {
    }

    @Override
    public void onError(Throwable e) {
        String msg = e instanceof ApiException ? e.getMessage() : null;
        view.showMessage(msg == null || msg.isEmpty() ? "网络异常，请稍后重试" : msg);
    }
}
