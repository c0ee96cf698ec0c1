/*
 * Gathers local videos for the picker and copies a video chosen by Uri into the app cache. Each
 * job runs through a chain that receives an emitter, and its result reaches the view through
 * showVideos, onVideoFileReady or an error method. The directory map and the directory list are shared
 * state, emptied and rebuilt by groupLocalVideos. getShortVideos, getLongVideos and
 * getDefaultDirName read that map, so they only return data after a load has filled it.
 */
package cn.zalnevio.watermark.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import cn.zalnevio.watermark.net.bean.LocalVideoItem;
import cn.zalnevio.watermark.net.bean.VideoDirInfo;
import cn.zalnevio.watermark.presenter.view.VideoListView;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.io.ByteStreamsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 类: VideoListPresenter <br/>
 * 功能描述: 视频选择页对应的Presenter层 <br/>
 */
public final class VideoListPresenter extends BasePresenter<VideoListView> {

    /**
     * The LinkedHashMap keeps keys in order of first appearance. Since the query sorts by
     * DATE_MODIFIED DESC, the first key belongs to the most recently modified video.
     */
    @NotNull
    private Map<String, List<LocalVideoItem>> mVideoDir = new LinkedHashMap<>();
    /**
     * Holds one summary per key of mVideoDir and is rebuilt in the same pass.
     */
    @NotNull
    private List<VideoDirInfo> mAllDir = new ArrayList<>();

    @Inject
    public VideoListPresenter() {}

    /**
     * The copied File is delivered to onVideoFileReady. Any exception thrown while copying, such as an
     * IOException, hides the loading dialog and shows a message instead.
     */
    public final void selectVideo(@NotNull Uri uri) {
        Observable.<File>create(emitter -> copyUriToCache(uri, VideoListPresenter.this, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        file_ -> notifyFileReady(VideoListPresenter.this, file_),
                        throwable -> onCopyError(VideoListPresenter.this, (Throwable) throwable)
                );
    }

    private static void copyUriToCache(Uri uri, VideoListPresenter it, ObservableEmitter<File> emitter) throws IOException {
        InputStream inputStream = Utils.getApp().getContentResolver().openInputStream(uri);
        File file = new File(Utils.getApp().getCacheDir(), "videos");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The copy sits directly in the cache directory under the resolved name.
        File cacheFile = new File(Utils.getApp().getCacheDir(), it.resolveFileName(uri));
        // A FileOutputStream truncates an existing file, so a second pick with the same display
        // name overwrites the earlier copy.
        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
        // When openInputStream returns null, the empty cache file is still created and emitted.
        if (inputStream != null) {
            ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
        }
        if (inputStream != null) {
            inputStream.close();
        }
        fileOutputStream.close();
        emitter.onNext(cacheFile);
    }

    /**
     * The name comes from the provider's DISPLAY_NAME column, or otherwise from the document
     * lookup. If neither yields one, the name is the current epoch milliseconds followed by
     * ".mp4".
     */
    private String resolveFileName(Uri uri) {
        Cursor cursor = Utils.getApp().getContentResolver().query(uri, null, null, null, null);
        String name = null;
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            cursor.close();
        } else {
            DocumentFile documentFile = DocumentFile.fromSingleUri(Utils.getApp(), uri);
            if (documentFile != null) {
                name = documentFile.getName();
            }
        }
        if (name == null || name.length() == 0) {
            return System.currentTimeMillis() + ".mp4";
        }
        // 只保留文件名部分，避免路径穿越
        return new File(name).getName();
    }

    private static void notifyFileReady(VideoListPresenter it, File file) {
        it.getView().onVideoFileReady(file);
    }

    private static void onCopyError(VideoListPresenter it, Throwable throwable) {
        it.getView().hideLoading();
        it.getView().showMessage("视频读取失败，请重新选择");
    }

    public final void setAllDirs(@NotNull List<VideoDirInfo> list) {
        this.mAllDir = list;
    }

    public final void setVideoDirMap(@NotNull Map<String, List<LocalVideoItem>> map) {
        this.mVideoDir = map;
    }

    /**
     * 加载目录下的所有本地视频列表
     */
    public final void loadLocalVideos(@NotNull Context context) {
        // A null exception message falls back to a fixed text so the view always gets a string.
        Observable.<Map<String, List<LocalVideoItem>>>create(emitter -> VideoListPresenter.groupLocalVideos(VideoListPresenter.this, context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, List<LocalVideoItem>>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull Map<String, List<LocalVideoItem>> t) {
                        getView().showVideos(t);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        getView().onError(e.getMessage() == null ? "查询本地视频失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 按目录分类数据
     */
    private static void groupLocalVideos(VideoListPresenter it, Context context, ObservableEmitter<Map<String, List<LocalVideoItem>>> emitter) throws IOException {
        // Both shared containers are emptied in place before regrouping, so the objects already
        // handed to the view are refilled rather than replaced.
        List<LocalVideoItem> allVideos = it.queryLocalVideos(context);

        it.getVideoMap().clear();
        it.getVideoDirs().clear();
        for (LocalVideoItem video : allVideos) {
            String path = video.getPath();
            // 获取路径
            String substring = path.substring(0, path.lastIndexOf("/"));
            path = substring.substring(substring.lastIndexOf("/") + 1);


            // The Camera folder is shown under a localized album name, so it merges with any
            // folder that already has that name.
            if (path.equals("Camera")) {
                path = "相册";
            }

            List<LocalVideoItem> videoInfos = it.getVideoMap().get(path);
            // Every list starts with one element, which lets the summary loop below safely call
            // get(0).
            if (videoInfos == null) {
                List<LocalVideoItem> list = new ArrayList<>();
                list.add(video);
                it.getVideoMap().put(path, list);
            } else {
                videoInfos.add(video);
            }

        }

        for (Map.Entry<String, List<LocalVideoItem>> entry : it.getVideoMap().entrySet()) {
            // Each summary holds the key, the item count and the file path of the list's first item,
            // which is its newest video because the query sorts newest first.
            VideoDirInfo videoDirInfo = new VideoDirInfo(entry.getKey(), entry.getValue().size(), entry.getValue().get(0).getPath());
            it.getVideoDirs().add(videoDirInfo);
        }

        // The emitted map is the same object the presenter keeps, not a copy.
        emitter.onNext(it.getVideoMap());
    }

    /**
     * 通过媒体内容提供者，查询本地视频列表
     *
     * @param context 上下文
     */
    @NotNull
    public final List<LocalVideoItem> queryLocalVideos(@NotNull Context context) throws IOException {
        List<LocalVideoItem> videoInfo = new ArrayList<>();
        String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
        // Both bounds are inclusive, in milliseconds: 3000 to 300000, meaning 3 s to 5 min.
        // Shorter or longer videos never enter the map.
        String selection = MediaStore.Video.Media.DURATION + " >= ? AND " + MediaStore.Video.Media.DURATION + " <= ?";
        String[] selectionArgs = new String[]{"3000", "300000"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    long duration = cursor.getLong(durationIndex);
                    String path = cursor.getString(pathIndex);
                    // The item Uri is the external video collection Uri with the row _ID appended;
                    // for example, id 42 ends in "/42".
                    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();

                    // Narrowing the duration to int cannot overflow here, because the query caps
                    // it at 300000.
                    videoInfo.add(new LocalVideoItem((int) duration, contentUri, path));
                }
            } finally {
                cursor.close();
            }
        }
        return videoInfo;
    }

    /**
     * 获取1分钟以内的本地视频
     */
    @Nullable
    public final List<LocalVideoItem> getShortVideos(@NotNull String dirName) {
        List<LocalVideoItem> list = new ArrayList<>();
        for (Map.Entry<String, List<LocalVideoItem>> entry : mVideoDir.entrySet()) {
            if (entry.getKey().equals(dirName)) {
                for (LocalVideoItem item : entry.getValue()) {
                    // Exactly 60000 ms is included here and also in getLongVideos, so such a
                    // video appears in both lists.
                    if (item.getDuration() <= 60000) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取1-5分钟的本地视频
     */
    @Nullable
    public final List<LocalVideoItem> getLongVideos(@NotNull String dirName) {
        List<LocalVideoItem> list = new ArrayList<>();
        for (Map.Entry<String, List<LocalVideoItem>> entry : mVideoDir.entrySet()) {
            if (entry.getKey().equals(dirName)) {
                for (LocalVideoItem item : entry.getValue()) {
                    int duration = item.getDuration();
                    // Both bounds are inclusive, matching the 300000 ceiling of the query.
                    if (60000 <= duration && duration <= 300000) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取第一个视频文件夹名称
     */
    @NotNull
    public final String getDefaultDirName() {
        // Returns the first key in insertion order, or "" when no load has filled the map.
        if (!mVideoDir.isEmpty()) {
            for (Map.Entry<String, List<LocalVideoItem>> entry : mVideoDir.entrySet()) {
                return entry.getKey();
            }
        }
        return "";
    }

    @NotNull
    public final List<VideoDirInfo> getVideoDirs() {
        // Returns the live list, so changes made by a caller change the presenter's state.
        return mAllDir;
    }

    @NotNull
    public final Map<String, List<LocalVideoItem>> getVideoMap() {
        // Returns the live map that the filters and groupLocalVideos also use.
        return mVideoDir;
    }
}
