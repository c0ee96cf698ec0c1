package cn.zalnevio.watermark.cover;

import cn.zalnevio.watermark.api.VideoEditService;
import cn.zalnevio.watermark.callback.CoversCallback;
import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.encrypt.FileSaver;

import com.blankj.utilcode.util.FileUtils;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;
import com.lansosdk.videoeditor.VideoEditor;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import lib.utils.log.Logger;

/**
 * The video edit service of the tool screens. Each job builds its VideoEditor on the calling (main) thread,
 * so progress comes back there, does the work on Schedulers.io and delivers the result on the main thread,
 * bound to the screen's lifecycle. Each job's listeners and handlers are classes of their own in this package.
 */
public final class VideoEditorProcessor implements VideoEditService {
    private final FFmpegVideoEditService ffmpeg = new FFmpegVideoEditService();

    private <T> void execute(Function0<T> work, Function1<T, Unit> onSuccess, Function1<String, Unit> onError,
                             LifecycleProvider<?> lifecycle) {
        Observable.<T>create(emitter -> {
            // a screen closed meanwhile hears nothing, not even the failure
            try {
                T result = work.invoke();
                if (result == null) {
                    throw new NullPointerException("no result");
                }
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.<T>bindToLifecycle())
                .subscribe(onSuccess::invoke, e -> onError.invoke(String.valueOf(e.getMessage())));
    }

    /** ffmpeg arguments writing one picture per second of the video, scaled to width, into dir as name_N.ext. */
    private static String[] framesCommand(String videoPath, int width, String dir, String name) {
        return new String[]{"-i", videoPath, "-vf", "fps=1,scale=" + width + ":-2", dir + File.separator + name};
    }

    @Override
    public void trim(String videoPath, long startTime, long endTime, PathCallback listener) {
        VideoEditor editor = new VideoEditor();
        OnLanSongSDKProgressListener progress = new TrimProgressListener(listener);
        OnLanSongSDKCompletedListener completed = new TrimCompletedListener(listener);
        editor.setOnProgessListener((v, percent) ->
                progress.onLanSongSDKProgress((startTime + (endTime - startTime) * percent / 100) * 1000, percent));
        String output = FFmpegVideoEditService.newVideoFile("trim_");
        String[] cmd = {"-ss", String.valueOf(startTime / 1000.0), "-i", videoPath,
                "-t", String.valueOf((endTime - startTime) / 1000.0), output};
        Observable.fromCallable(() -> editor.executeVideoEditor(cmd) == 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> completed.onLanSongSDKCompleted(ok ? output : null),
                        e -> completed.onLanSongSDKCompleted(null));
    }

    /** Fits the video, scaled to fgWidth x fgHeight, in the middle of a black bgWidth x bgHeight canvas. */
    @Override
    public void composeBackground(String videoPath, int bgWidth, int bgHeight, int fgWidth, int fgHeight, PathCallback listener) {
        String output = FFmpegVideoEditService.newVideoFile("bg_");
        // H.264 wants even sizes
        ffmpeg.execute(new String[]{"-i", videoPath, "-vf", "scale=" + fgWidth / 2 * 2 + ":" + fgHeight / 2 * 2 + ",pad="
                + bgWidth / 2 * 2 + ":" + bgHeight / 2 * 2 + ":(ow-iw)/2:(oh-ih)/2", "-c:a", "copy", output},
                new BackgroundProcessListener(output, listener));
    }

    /** Plays the video backwards. */
    @Override
    public void reverse(String videoPath, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new ReverseProgressListener(listener));
        execute(new ReverseJob(editor, videoPath), new ReverseSuccessHandler(listener),
                new ReverseErrorHandler(listener), lifecycleProvider);
    }

    @Override
    public void addWatermarkImage(String videoPath, String watermarkImage, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new WatermarkProgressListener(listener));
        execute(new WatermarkJob(editor, videoPath, watermarkImage), new WatermarkSuccessHandler(listener),
                new WatermarkErrorHandler(listener), lifecycleProvider);
    }

    /** Crops the video to the width x height area whose top left corner is at (x, y). */
    @Override
    public void crop(String videoPath, int x, int y, int width, int height, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new CropProgressListener(listener));
        execute(new CropJob(editor, videoPath, x, y, width, height), new CropSuccessHandler(listener),
                new CropErrorHandler(listener), lifecycleProvider);
    }

    @Override
    public void changeSpeed(String videoPath, float speedRate, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new SpeedProgressListener(listener));
        execute(new SpeedJob(editor, videoPath, speedRate), new SpeedSuccessHandler(listener),
                new SpeedErrorHandler(listener), lifecycleProvider);
    }

    /** Re-encodes the video at quality (0..1) of its bitrate. */
    public void compress(String videoPath, float quality, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new CompressProgressListener(listener));
        execute(new CompressJob(editor, videoPath, quality), new CompressSuccessHandler(listener),
                new CompressErrorHandler(listener), lifecycleProvider);
    }

    /** Gives the video the picture at coverPath as its cover. */
    @Override
    public void addCover(String videoPath, String coverPath, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new CoverProgressListener(listener));
        String output = FFmpegVideoEditService.newVideoFile("cover_");
        String[] cmd = {"-i", videoPath, "-i", coverPath, "-map", "0:v:0", "-map", "0:a?", "-map", "1:v:0",
                "-c", "copy", "-disposition:v:1", "attached_pic", output};
        execute(() -> editor.executeVideoEditor(cmd) == 0 ? output : null, new CoverSuccessHandler(listener),
                new CoverErrorHandler(listener), lifecycleProvider);
    }

    /** Loads the timeline covers TimeCover_1..N.png of timeCoversDir. */
    @Override
    public void loadTimeCovers(String timeCoversDir, CoversCallback listener, LifecycleProvider<?> lifecycleProvider) {
        execute(new TimeCoverLoadJob(timeCoversDir), new TimeCoverLoadSuccessHandler(listener),
                msg -> {
                    Logger.e(msg);
                    return Unit.INSTANCE;
                }, lifecycleProvider);
    }

    /** Writes the timeline covers, one per second, into FileSaver's time-cover folder. */
    @Override
    public void extractTimeCovers(String videoPath, FileListener listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new TimeCoverFramesProgressListener(listener));
        String dir = FileSaver.INSTANCE.getTimeCoverDir();
        Function0<Integer> work = new TimeCoverFramesJob(editor, framesCommand(videoPath, 160, dir, "TimeCover_%d.png"));
        execute(() -> {
            FileUtils.deleteAllInDir(dir);
            return work.invoke();
        }, new TimeCoverFramesSuccessHandler(listener), new TimeCoverFramesErrorHandler(listener), lifecycleProvider);
    }

    /** Writes the cover candidates, one frame per second, into FileSaver's cover folder. */
    @Override
    public void extractCovers(String videoPath, FileListener listener) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener((v, percent) -> listener.onProgress(percent));
        String dir = FileSaver.INSTANCE.getCoverDir();
        String[] cmd = framesCommand(videoPath, 720, dir, "Cover_%d.jpg");
        Observable.fromCallable(() -> {
            FileUtils.deleteAllInDir(dir);
            if (editor.executeVideoEditor(cmd) != 0) {
                throw new IllegalStateException("no cover frames");
            }
            return new File(dir);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoverFramesSuccessHandler(listener), e -> listener.onFailure());
    }

    /** Blurs away the logo boxes given as x, y, width, height groups (4, 8, 12 or 16 numbers). */
    @Override
    public void removeWatermark(String videoPath, List<Float> boxes, PathCallback listener, LifecycleProvider<?> lifecycleProvider) {
        VideoEditor editor = new VideoEditor();
        editor.setOnProgessListener(new RemoveWatermarkProgressListener(listener));
        execute(new RemoveWatermarkJob(boxes, editor, videoPath), new RemoveWatermarkSuccessHandler(listener),
                new RemoveWatermarkErrorHandler(listener), lifecycleProvider);
    }

    /** Duration in milliseconds. */
    public int getVideoDuration(String videoPath) {
        return ffmpeg.getVideoDuration(videoPath);
    }

    @Override
    public Pair<Integer, Integer> getVideoSize(String videoPath) {
        return ffmpeg.getVideoSize(videoPath);
    }

    @Override
    public void release() {
        // keeps nothing to free
    }
}
