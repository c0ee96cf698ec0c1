/*
 * Stand-in for JessYan's ProgressManager (not served): an OkHttp interceptor that reports how much
 * of each response body has been read to the listeners registered under the request's URL, on the
 * main thread. A URL's listeners are dropped once its body has been read to its end or has failed.
 */
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Unlike the library, this stub tracks responses only, not uploads. It posts a report on every
 * read of the body instead of at a refresh interval. It also drops a URL's listeners after the
 * body ends or notifyOnErorr is called, so a caller must register again for each download.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private final Map<String, List<ProgressListener>> responseListeners = new ConcurrentHashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> listeners = responseListeners.get(url);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            responseListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    public void notifyOnErorr(String url, Exception e) {
        List<ProgressListener> listeners = responseListeners.remove(url);
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, e));
            }
        }
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            String url = chain.request().url().toString();
            List<ProgressListener> listeners = responseListeners.get(url);
            if (listeners == null || response.body() == null) {
                return response;
            }
            return response.newBuilder().body(new ProgressBody(response.body(), url, listeners)).build();
        });
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final String url;
        private final List<ProgressListener> listeners;
        private final long id = System.nanoTime();
        private BufferedSource source;

        ProgressBody(ResponseBody body, String url, List<ProgressListener> listeners) {
            this.body = body;
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public okhttp3.MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        if (n != -1) {
                            read += n;
                        }
                        long length = n == -1 && contentLength() < 0 ? read : contentLength();
                        ProgressInfo info = new ProgressInfo(id, read, length, n == -1);
                        for (ProgressListener listener : listeners) {
                            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(info));
                        }
                        if (n == -1) {
                            // this download is over: its listeners must not hear a later download of the URL
                            responseListeners.remove(url, listeners);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
