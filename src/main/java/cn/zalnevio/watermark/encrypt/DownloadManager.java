/*
 * Downloads a URL into a file on a background thread, using one OkHttpClient built once at class
 * load and wrapped by ProgressManager. download registers the listener with ProgressManager
 * under the URL, runs the request synchronously on a new thread and streams the body through
 * writeToFile. cancelAll cancels every queued and running call on that shared client's dispatcher.
 */
package cn.zalnevio.watermark.encrypt;

import com.blankj.utilcode.util.CloseUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

import lib.utils.log.Logger;

import org.jetbrains.annotations.NotNull;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    public static final DownloadManager INSTANCE;
    private static OkHttpClient.Builder downloadClientBuilder;
    private static OkHttpClient downloadOkHttpClient;

    private DownloadManager() {
    }

    /**
     * Queued calls are cancelled before running ones. Both lists come from the one shared client,
     * so every download started through this class is cancelled, not a single URL.
     */
    public final void cancelAll() {
        Iterator iterator = downloadOkHttpClient.dispatcher().queuedCalls().iterator();

        Call call;
        while (iterator.hasNext()) {
            call = (Call) iterator.next();
            Logger.d("关闭正在排队的下载");
            call.cancel();
        }

        iterator = downloadOkHttpClient.dispatcher().runningCalls().iterator();

        while (iterator.hasNext()) {
            call = (Call) iterator.next();
            Logger.d("关闭正在执行的下载");
            call.cancel();
        }

    }

    /**
     * Returns at once, and results arrive through the listener registered under url, which is also
     * the request tag. An exception from execute reaches listener.onError directly. An error status
     * (nothing is written then), a missing body or a write failure goes through the tracker's
     * notifyError instead.
     */
    public final void download( @NotNull String url,  @NotNull final File file,  @NotNull final ProgressListener listener) {
        ProgressManager.getInstance().addResponseListener(url, listener);
        new Thread(new Runnable() {
            public final void run() {
                 Request request =(new Request.Builder()
                        .url(url)
                        .tag(url)
                        .build());
                Response response = null;

                try {
                    response = downloadOkHttpClient.newCall(request).execute();


                     ResponseBody it = response.body();
                    if (!response.isSuccessful()) {
                        ProgressManager.getInstance().notifyOnErorr(url, new Exception("HTTP " + response.code()));
                    } else if (it != null) {
                        INSTANCE.writeToFile(url, file, it);
                    }

                    if (response.body() == null) {
                        ProgressManager.getInstance().notifyOnErorr(url, new Exception("IO流为空"));
                    }

                    // Closing the response releases its connection. The catch block repeats this
                    // for the case where execute succeeded but a later step threw.
                    response.close();
                } catch (Exception e) {
                    if (response != null) {
                        response.close();
                    }

                    listener.onError(0L, e);
                }

            }
        }
            )

                .start();
    }

    /**
     * Copies the body in 1024-byte chunks. FileOutputStream opens without append, so any existing
     * file is truncated. Errors are not rethrown but reported to the tracker under url, so
     * download's catch never sees them.
     */
    private final void writeToFile( String url , File file,  ResponseBody body) {
     InputStream inputStream= null       ;
        FileOutputStream fileOutputStream =  null ;
        Ref.ObjectRef bufferedinputStream = new Ref.ObjectRef();//BufferedInputStream
        Ref.IntRef len = new Ref.IntRef();
        //可以理解为int len = 0;
        byte[] data =new byte[1024];//建立一个缓冲区

        try {
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(file);
            bufferedinputStream.element = new BufferedInputStream(

                inputStream
                        )
                    ;
            // read returns -1 at end of stream. Each pass writes only len bytes because the last
            // chunk is usually short: a 2500-byte body is written as 1024, 1024 and 452.
            while( (len.element = ((BufferedInputStream)  (bufferedinputStream.element)).read( data ) )!=-1){

                fileOutputStream.write(data,0,len.element);
            }
            fileOutputStream.flush();
            CloseUtils.closeIOQuietly(   fileOutputStream, (BufferedInputStream)(bufferedinputStream.element), inputStream);
        } catch (Exception e) {
            ProgressManager.getInstance().notifyOnErorr(  url,  e);
        } finally {
            CloseUtils.closeIOQuietly(   fileOutputStream, (BufferedInputStream)(bufferedinputStream.element), inputStream);
        }

    }

    static {
        // The builder passes through ProgressManager's with before build, so tracking
        // applies to every call this client makes.
        INSTANCE = new DownloadManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        downloadClientBuilder = builder.readTimeout(60L, unit).connectTimeout(60L, unit);
        downloadOkHttpClient =   ProgressManager.getInstance().with( downloadClientBuilder).build();
    }
}
