/*
 * Dagger members injector for FeedbackActivity: it stores a FeedbackPresenter provider and,
 * whenever injectMembers runs, fetches one presenter and hands it with the activity to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.FeedbackPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackActivityPresenterInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<FeedbackPresenter> presenterProvider;

  public FeedbackActivityPresenterInjector(Provider<FeedbackPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<FeedbackPresenter> presenterProvider) {
    return new FeedbackActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // One get() per injection; nothing is cached in this injector.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
