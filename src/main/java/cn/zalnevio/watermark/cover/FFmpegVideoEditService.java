package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.listener.ProcessListener;

import com.blankj.utilcode.util.Utils;
import com.lansosdk.videoeditor.VideoEditor;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

/**
 * The FFmpeg video edit service: runs ffmpeg command lines for the background and transcode jobs on a
 * worker thread, reporting on the main thread, and reads a video's duration and size with ffprobe.
 */
public final class FFmpegVideoEditService {

    /** A new file name for a video in the app's cache. */
    static String newVideoFile(String prefix) {
        return new File(Utils.getApp().getCacheDir(), prefix + System.nanoTime() + ".mp4").getAbsolutePath();
    }

    /** Progress of one ffmpeg run as fractions 0..1, completing when ffmpeg succeeds. */
    private Observable<Float> run(String[] args) {
        return Observable.<Float>create(emitter -> {
            VideoEditor editor = new VideoEditor();
            editor.setOnProgessListener((v, percent) -> emitter.onNext(percent / 100f));
            if (editor.executeVideoEditor(args) == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new IOException("ffmpeg failed: " + Arrays.toString(args)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void execute(String[] args, ProcessListener listener) {
        run(args).subscribe(listener::onProgress, e -> listener.onFailure(), listener::onSuccess);
    }

    /** Re-encodes the video as H.264/AAC mp4; progress in percent. */
    public void transcode(String videoPath, PathCallback callback, LifecycleProvider<?> lifecycle) {
        String output = newVideoFile("transcode_");
        run(new String[]{"-i", videoPath, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", output})
                .compose(lifecycle.<Float>bindToLifecycle())
                .subscribe(p -> callback.onProgress(p * 100), e -> callback.onError("视频转码失败"), () -> callback.onSuccess(output));
    }

    /** Duration in milliseconds, 0 when unknown. */
    public int getVideoDuration(String videoPath) {
        String seconds = probe(videoPath, "format=duration");
        return seconds == null ? 0 : (int) (Double.parseDouble(seconds) * 1000);
    }

    /** (width, height) of the first video stream, (0, 0) when unknown. */
    public Pair<Integer, Integer> getVideoSize(String videoPath) {
        String size = probe(videoPath, "stream=width,height");
        if (size == null || !size.contains(",")) {
            return new Pair<>(0, 0);
        }
        String[] wh = size.split(",");
        return new Pair<>(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()));
    }

    private static String probe(String videoPath, String entries) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", entries, "-of", "csv=p=0", videoPath).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process.waitFor() == 0 && line != null && !line.trim().isEmpty() && !line.startsWith("N/A") ? line.trim() : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
