/*
 * Supplies a VideoListActivity with its VideoListPresenter: injectMembers calls get on the provider given to
 * create and passes the result to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.VideoListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoListActivityMembersInjector implements MembersInjector<VideoListActivity> {
    private final Provider<VideoListPresenter> presenterProvider;

    public VideoListActivityMembersInjector(Provider<VideoListPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<VideoListActivity> create(Provider<VideoListPresenter> provider) {
        return new VideoListActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(VideoListActivity videoListActivity) {
        // Whatever get returns is stored as is, replacing any presenter the activity already held.
        BaseMvpActivityMembersInjector.injectPresenter(videoListActivity, this.presenterProvider.get());
    }
}
