/*
 * Supplies a VideoListActivity with its VideoListPresenter: ʻ calls get on the provider given to
 * create and passes the result to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.VideoListPresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class VideoListActivityMembersInjector implements u2c8_2<VideoListActivity> {
    private final u2bd_2<VideoListPresenter> presenterProvider;

    public VideoListActivityMembersInjector(u2bd_2<VideoListPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<VideoListActivity> create(u2bd_2<VideoListPresenter> provider) {
        return new VideoListActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(VideoListActivity videoListActivity) {
        // Whatever get returns is stored as is, replacing any presenter the activity already held.
        BaseMvpActivityMembersInjector.injectPresenter(videoListActivity, this.presenterProvider.get());
    }
}
