/*
 * Dagger members injector for DownloadVideoActivity; unlike its siblings, the presenter type is
 * GetVideoPresenter, not a name matching the activity. Each injectMembers call fetches one from
 * the provider and passes it to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.GetVideoPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadVideoActivityPresenterInjector implements MembersInjector<DownloadVideoActivity> {
  private final Provider<GetVideoPresenter> presenterProvider;

  public DownloadVideoActivityPresenterInjector(Provider<GetVideoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadVideoActivity> create(
      Provider<GetVideoPresenter> presenterProvider) {
    return new DownloadVideoActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadVideoActivity instance) {
    // Reuse or fresh creation of the presenter across calls is decided by the provider's binding,
    // not here.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
