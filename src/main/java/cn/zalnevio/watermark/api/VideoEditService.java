/*
 * Declares the video editing operations the app calls, each taking a source video path and
 * reporting its outcome through a callback: PathCallback for a single output path, CoversCallback
 * for loaded covers and FileListener for extracted cover frames. Most operations also take a LifecycleProvider<?>
 * argument, but trim, composeBackground and extractCovers do not. getVideoSize is the only call that returns
 * its result directly, as a width and height pair, and release frees resources when editing ends.
 */
package cn.zalnevio.watermark.api;

import cn.zalnevio.watermark.callback.CoversCallback;
import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.callback.PathCallback;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * loadTimeCovers takes a directory for covers rather than a video path. removeWatermark takes the
 * logo boxes as a list of floats in the boxes argument.
 */
public interface VideoEditService {
    //裁剪
    void trim(@NotNull String videoPath, long startTime, long endTime, @NotNull PathCallback listener);

    //修改背景
    void composeBackground(@NotNull String videoPath, int bgWidth, int bgHeight, int fgWidth, int fgHeight, @NotNull PathCallback listener);

    //倒放
    void reverse(@NotNull String videoPath, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //添加图片水印
    void addWatermarkImage(@NotNull String videoPath, @NotNull String watermarkImage, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //裁剪画面
    void crop(@NotNull String videoPath, int x, int y, int width, int height, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //改变视频速度
    void changeSpeed(@NotNull String videoPath, float speedRate, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //添加封面
    void addCover(@NotNull String videoPath, @NotNull String coverPath, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //加载时长封面图
    void loadTimeCovers(@NotNull String timeCoversDir, @NotNull CoversCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //提取时长封面图
    void extractTimeCovers(@NotNull String videoPath, @NotNull FileListener listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //提取视频封面
    void extractCovers(@NotNull String videoPath, @NotNull FileListener listener);

    //去除水印
    void removeWatermark(@NotNull String videoPath, @NotNull List<Float> boxes, @NotNull PathCallback listener, @NotNull LifecycleProvider<?> lifecycleProvider);

    //获取视频宽高
    @NotNull
    Pair<Integer, Integer> getVideoSize(@NotNull String videoPath);

    //释放资源
    void release();
}
