/*
 * Builds and wires the presenters for each screen: the activities plus HomeFragment and
 * MeFragment, which take theirs through the fragment-side injector. Each public inject overload
 * forwards to a private inject method, which asks a provide method for a presenter and hands it to
 * the screen. Each provide method creates the bare presenter through its factory and then runs the
 * presenter's own inject method. That method first sets the lifecycle provider derived from the
 * shared LifecycleModule, then the presenter-specific fields. Nothing is cached: every call builds
 * new presenters, new VideoEditorProcessor and FFmpegVideoEditService objects, and a new ApiServiceImpl
 * per presenter that needs one.
 */
package cn.zalnevio.watermark.di.component;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.api.repository.CoreBusinessRepository;
import cn.zalnevio.watermark.di.providers.ActivityModule;
import cn.zalnevio.watermark.di.providers.LifecycleModule;
import cn.zalnevio.watermark.di.providers.LifecycleProviderFactory;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.ApiServiceImplFactory;
import cn.zalnevio.watermark.cover.ApiServiceImplMembersInjector;
import cn.zalnevio.watermark.cover.FFmpegVideoEditService;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.presenter.AdSplashPresenter;
import cn.zalnevio.watermark.presenter.AdSplashPresenterFactory;
import cn.zalnevio.watermark.presenter.AdSplashPresenterMembersInjector;
import cn.zalnevio.watermark.presenter.BasePresenterMembersInjector;
import cn.zalnevio.watermark.presenter.HomePresenter;
import cn.zalnevio.watermark.presenter.HomePresenterFactory;
import cn.zalnevio.watermark.presenter.HomePresenterMembersInjector;
import cn.zalnevio.watermark.presenter.LoginPresenter;
import cn.zalnevio.watermark.presenter.LoginPresenterFactory;
import cn.zalnevio.watermark.presenter.LoginPresenterMembersInjector;
import cn.zalnevio.watermark.presenter.CompressPresenter;
import cn.zalnevio.watermark.presenter.CompressPresenterFactory;
import cn.zalnevio.watermark.presenter.CompressPresenterInjector;
import cn.zalnevio.watermark.presenter.CoverPresenter;
import cn.zalnevio.watermark.presenter.CoverPresenterFactory;
import cn.zalnevio.watermark.presenter.CoverPresenterInjector;
import cn.zalnevio.watermark.presenter.ReversePresenter;
import cn.zalnevio.watermark.presenter.ReversePresenterFactory;
import cn.zalnevio.watermark.presenter.ReversePresenterMembersInjector;
import cn.zalnevio.watermark.presenter.SpeedPresenter;
import cn.zalnevio.watermark.presenter.SpeedPresenterFactory;
import cn.zalnevio.watermark.presenter.SpeedPresenterInjector;
import cn.zalnevio.watermark.presenter.TimePresenter;
import cn.zalnevio.watermark.presenter.TimePresenterFactory;
import cn.zalnevio.watermark.presenter.TimePresenterInjector;
import cn.zalnevio.watermark.presenter.MainPresenter;
import cn.zalnevio.watermark.presenter.MainPresenterFactory;
import cn.zalnevio.watermark.presenter.MainPresenterMembersInjector;
import cn.zalnevio.watermark.presenter.MePresenter;
import cn.zalnevio.watermark.presenter.MePresenterFactory;
import cn.zalnevio.watermark.presenter.MePresenterMembersInjector;
import cn.zalnevio.watermark.presenter.VipPresenter;
import cn.zalnevio.watermark.presenter.VipPresenterFactory;
import cn.zalnevio.watermark.presenter.VipPresenterMembersInjector;
import cn.zalnevio.watermark.ui.activity.AdSplashActivity;
import cn.zalnevio.watermark.ui.activity.BaseMvpActivityMembersInjector;
import cn.zalnevio.watermark.ui.activity.LoginActivity;
import cn.zalnevio.watermark.ui.activity.MainActivity;
import cn.zalnevio.watermark.ui.activity.VipActivity;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.ui.base.MeFragment;
import cn.zalnevio.watermark.ui.base.PresenterFragmentMembersInjector;
import cn.zalnevio.watermark.presenter.FeedbackPresenter;
import cn.zalnevio.watermark.presenter.FeedbackPresenterFactory;
import cn.zalnevio.watermark.presenter.FeedbackPresenterInjector;
import cn.zalnevio.watermark.presenter.PermissionManagePresenter;
import cn.zalnevio.watermark.presenter.SettingPresenter;
import cn.zalnevio.watermark.presenter.SettingPresenterFactory;
import cn.zalnevio.watermark.presenter.SettingPresenterMembersInjector;
import cn.zalnevio.watermark.ui.activity.FeedbackActivity;
import cn.zalnevio.watermark.ui.activity.SettingActivity;
import cn.zalnevio.watermark.v.activity.PermissionManageActivity;
import cn.zalnevio.watermark.ui.activity.VideoListActivity;
import cn.zalnevio.watermark.presenter.VideoListPresenter;
import cn.zalnevio.watermark.presenter.VideoListPresenterFactory;
import cn.zalnevio.watermark.ui.activity.ResultActivity;
import cn.zalnevio.watermark.presenter.ResultPresenter;
import cn.zalnevio.watermark.presenter.ResultPresenterFactory;
import cn.zalnevio.watermark.presenter.ResultPresenterMembersInjector;
import cn.zalnevio.watermark.injection.ActivityComponent;
import cn.zalnevio.watermark.injection.ContextComponent;
import cn.zalnevio.watermark.presenter.AutoGetPopularVideoPresenter;
import cn.zalnevio.watermark.presenter.AutoGetPopularVideoPresenterFactory;
import cn.zalnevio.watermark.presenter.GetVideoPresenter;
import cn.zalnevio.watermark.presenter.GetVideoPresenterFactory;
import cn.zalnevio.watermark.presenter.GetVideoPresenterMembersInjector;
import cn.zalnevio.watermark.ui.activity.AutoGetPopularVideoActivity;
import cn.zalnevio.watermark.ui.activity.DownloadVideoActivity;
import cn.zalnevio.watermark.presenter.BgPresenter;
import cn.zalnevio.watermark.presenter.BgPresenterFactory;
import cn.zalnevio.watermark.presenter.BgPresenterInjector;
import cn.zalnevio.watermark.presenter.RemoveWatermarkPresenter;
import cn.zalnevio.watermark.presenter.RemoveWatermarkPresenterFactory;
import cn.zalnevio.watermark.presenter.RemoveWatermarkPresenterMembersInjector;
import cn.zalnevio.watermark.presenter.SizePresenter;
import cn.zalnevio.watermark.presenter.SizePresenterFactory;
import cn.zalnevio.watermark.presenter.SizePresenterMembersInjector;
import cn.zalnevio.watermark.presenter.WatermarkPresenter;
import cn.zalnevio.watermark.presenter.WatermarkPresenterFactory;
import cn.zalnevio.watermark.presenter.WatermarkPresenterMembersInjector;
import cn.zalnevio.watermark.ui.activity.BgActivity;
import cn.zalnevio.watermark.ui.activity.RemoveWatermarkActivity;
import cn.zalnevio.watermark.ui.activity.SizeActivity;
import cn.zalnevio.watermark.ui.activity.WatermarkActivity;
import cn.zalnevio.watermark.ui.activity.CompressActivity;
import cn.zalnevio.watermark.ui.activity.CoverActivity;
import cn.zalnevio.watermark.ui.activity.ReverseActivity;
import cn.zalnevio.watermark.ui.activity.SpeedActivity;
import cn.zalnevio.watermark.ui.activity.TimeActivity;
import dagger.internal.Preconditions;

/**
 * The only field is the module set at construction, so two inject calls for the same screen type
 * give two independent presenter graphs that share only what LifecycleProviderFactory returns for
 * that module.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Every injectBase call and getLifecycleProvider pass this same module to LifecycleProviderFactory,
     * so all presenters built by one component derive their lifecycle provider from one module; it
     * is final and set once by the constructor.
     */
    private final LifecycleModule module;

    /**
     * The setting field receives a new ApiServiceImpl built through provideDependency on each
     * call.
     */
    private AdSplashPresenter injectAdSplashPresenter(AdSplashPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        AdSplashPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        return instance;
    }

    private AdSplashActivity injectAdSplashActivity(AdSplashActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideAdSplashPresenter());
        return instance;
    }

    /**
     * The base lifecycle provider is set first, then config, the video edit service and the
     * repository; config comes from provideDependency, so this presenter holds its own
     * ApiServiceImpl with its own ApiService.
     */
    private HomePresenter injectHomePresenter(HomePresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        HomePresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        // A new VideoEditorProcessor per presenter; no processor is ever shared between two
        // presenters built here.
        HomePresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        // The FFmpeg runner is created directly with new, so each HomePresenter gets its own
        // and nothing is held between calls.
        HomePresenterMembersInjector.injectFFmpegVideoEditService(instance, new FFmpegVideoEditService());
        return instance;
    }

    /**
     * HomeFragment receives a HomePresenter through PresenterFragmentMembersInjector rather than
     * the activity injector; each call builds a new HomePresenter with its own repository and
     * ApiServiceImpl.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
        PresenterFragmentMembersInjector.injectPresenter(instance, provideHomePresenter());
        return instance;
    }

    /**
     * MeFragment is paired with MePresenter through the fragment-side injector; every injection
     * builds a separate MePresenter and ApiServiceImpl.
     */
    private MeFragment injectMeFragment(MeFragment instance) {
        PresenterFragmentMembersInjector.injectPresenter(instance, provideMePresenter());
        return instance;
    }

    private MePresenter injectMePresenter(MePresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        // MePresenter takes the ApiServiceImpl as its model, whereas HomePresenter and
        // GetVideoPresenter take it as config and Vip, AdSplash, Login and Result take it as
        // setting.
        MePresenterMembersInjector.injectModel(instance, provideDependency());
        return instance;
    }

    private HomePresenter provideHomePresenter() {
        return
                injectHomePresenter(HomePresenterFactory.newInstance());
    }

    private MePresenter provideMePresenter() {
        return
                injectMePresenter(MePresenterFactory.createPresenter());
    }

    private VipActivity injectVipActivity(VipActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideVipPresenter());
        return instance;
    }

    /** The other version of the VIP screen gets its presenter the same way. */
    private cn.zalnevio.watermark.v.activity.VipActivity injectVipActivity(cn.zalnevio.watermark.v.activity.VipActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideVipPresenter());
        return instance;
    }

    /**
     * Gets its setting from provideDependency, so each VipActivity injection also builds a new
     * ApiServiceImpl and ApiService.
     */
    private VipPresenter injectVipPresenter(VipPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        VipPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        return instance;
    }

    private VipPresenter provideVipPresenter() {
        return
                injectVipPresenter(VipPresenterFactory.newInstance());
    }

    private MainActivity injectMainActivity(MainActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideMainPresenter());
        return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideLoginPresenter());
        return instance;
    }

    /**
     * The setting is a new ApiServiceImpl; LoginPresenterFactory.newPresenter creates the bare
     * instance before this runs.
     */
    private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        LoginPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        return instance;
    }

    private LoginPresenter provideLoginPresenter() {
        // Several factories use newPresenter or createPresenter instead of newInstance; each
        // provide method must call the one its factory declares.
        return
                injectLoginPresenter(LoginPresenterFactory.newPresenter());
    }

    /**
     * Gives each ApiServiceImpl a fresh ApiService as its source; reached only through
     * provideDependency, so that source is never shared.
     */
    private ApiServiceImpl injectDependency(ApiServiceImpl instance) {
        ApiServiceImplMembersInjector.injectSource(instance, new CoreBusinessRepository());
        return instance;
    }

    private MainPresenter provideMainPresenter() {
        return
                injectMainPresenter(MainPresenterFactory.newPresenter());
    }

    /**
     * Called once per presenter that needs it, never cached. Injecting MainActivity and then
     * SettingActivity, for example, calls it twice and yields two ApiServiceImpl objects, each
     * with its own ApiService from injectDependency.
     */
    private ApiServiceImpl provideDependency() {
        // ApiServiceImplFactory.newInstance builds the bare ApiServiceImpl; injectDependency then sets
        // its source before any presenter sees it.
        return
                injectDependency(ApiServiceImplFactory.newInstance());
    }

    private AdSplashPresenter provideAdSplashPresenter() {
        return
                injectAdSplashPresenter(AdSplashPresenterFactory.newPresenter());
    }

    /**
     * Base lifecycle provider first, then the model; the model is a new ApiServiceImpl from
     * provideDependency, as for the settings and feedback presenters.
     */
    private MainPresenter injectMainPresenter(MainPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        MainPresenterMembersInjector.injectModel(instance, provideDependency());
        return instance;
    }

    private FeedbackPresenter injectFeedbackPresenter(FeedbackPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        // FeedbackPresenter gets its model from provideDependency, so each feedback screen builds
        // one ApiServiceImpl.
        FeedbackPresenterInjector.injectModel(instance, provideDependency());
        return instance;
    }

    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideFeedbackPresenter());
        return instance;
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideSettingPresenter());
        return instance;
    }

    /**
     * SettingPresenter receives the ApiServiceImpl as its model, built freshly for each
     * SettingActivity injection.
     */
    private SettingPresenter injectSettingPresenter(SettingPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        SettingPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        return instance;
    }

    private FeedbackPresenter provideFeedbackPresenter() {
        return
                injectFeedbackPresenter(FeedbackPresenterFactory.newInstance());
    }

    private SettingPresenter provideSettingPresenter() {
        return
                injectSettingPresenter(SettingPresenterFactory.newPresenter());
    }

    private PermissionManageActivity injectPermissionManageActivity(PermissionManageActivity instance) {
        PermissionManagePresenter presenter = new PermissionManagePresenter();
        BasePresenterMembersInjector.injectBase(presenter, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        BaseMvpActivityMembersInjector.injectPresenter(instance, presenter);
        return instance;
    }


    /**
     * DownloadVideoActivity is paired with GetVideoPresenter, not with a presenter of a matching
     * name; changing either type's injector must keep this pairing or the activity gets the wrong
     * presenter type.
     */
    private DownloadVideoActivity injectDownloadVideoActivity(DownloadVideoActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideGetVideoPresenter());
        return instance;
    }

    private AutoGetPopularVideoPresenter injectAutoGetPopularVideoPresenter(
            AutoGetPopularVideoPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        return instance;
    }

    private AutoGetPopularVideoActivity injectAutoGetPopularVideoActivity(
            AutoGetPopularVideoActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideAutoGetPopularVideoPresenter());
        return instance;
    }

    /**
     * Needs two dependencies beyond the base: an ApiServiceImpl as config and a
     * VideoEditorProcessor as its video edit service.
     */
    private GetVideoPresenter injectGetVideoPresenter(GetVideoPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        GetVideoPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        GetVideoPresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        return instance;
    }

    private AutoGetPopularVideoPresenter provideAutoGetPopularVideoPresenter() {
        return
                injectAutoGetPopularVideoPresenter(AutoGetPopularVideoPresenterFactory.newPresenter());
    }

    private GetVideoPresenter provideGetVideoPresenter() {
        return
                injectGetVideoPresenter(GetVideoPresenterFactory.newInstance());
    }

    @Override
    public void inject(AutoGetPopularVideoActivity activity) {
        injectAutoGetPopularVideoActivity(activity);
    }

    /**
     * Leads to a new GetVideoPresenter, per the pairing in injectDownloadVideoActivity.
     */
    @Override
    public void inject(DownloadVideoActivity activity) {
        injectDownloadVideoActivity(activity);
    }

    /**
     * Only the lifecycle provider is injected; this component gives VideoListPresenter no
     * ApiServiceImpl or editor processor.
     */
    private VideoListPresenter injectVideoListPresenter(VideoListPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        return instance;
    }

    private VideoListActivity injectVideoListActivity(VideoListActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideVideoListPresenter());
        return instance;
    }

    /**
     * Receives both an ApiServiceImpl as its setting and a fresh VideoEditorProcessor as its
     * record, so building one ResultPresenter creates one of each.
     */
    private ResultPresenter injectResultPresenter(ResultPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        ResultPresenterMembersInjector.injectCoreBusinessService(instance, provideDependency());
        ResultPresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        return instance;
    }

    private ResultActivity injectResultActivity(ResultActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideResultPresenter());
        return instance;
    }

    private ResultPresenter provideResultPresenter() {
        return
                injectResultPresenter(ResultPresenterFactory.newInstance());
    }

    private VideoListPresenter provideVideoListPresenter() {
        return
                injectVideoListPresenter(VideoListPresenterFactory.newInstance());
    }

    /**
     * Needs only the lifecycle provider and a VideoEditorProcessor; no ApiServiceImpl is built on
     * this path.
     */
    private CoverPresenter injectCoverPresenter(CoverPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        CoverPresenterInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    /**
     * Same shape as the cover, background, compress and time presenters: lifecycle provider plus a
     * new VideoEditorProcessor as the model.
     */
    private SpeedPresenter injectSpeedPresenter(SpeedPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        SpeedPresenterInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    private CompressActivity injectCompressActivity(CompressActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideCompressPresenter());
        return instance;
    }

    /**
     * Like the other video presenters: the base lifecycle provider, then a new VideoEditorProcessor.
     */
    private ReversePresenter injectReversePresenter(ReversePresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        ReversePresenterMembersInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    private CoverActivity injectCoverActivity(CoverActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideCoverPresenter());
        return instance;
    }

    private TimeActivity injectTimeActivity(TimeActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideTimePresenter());
        return instance;
    }

    private SpeedActivity injectSpeedActivity(SpeedActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideSpeedPresenter());
        return instance;
    }

    private CoverPresenter provideCoverPresenter() {
        return
                injectCoverPresenter(CoverPresenterFactory.newInstance());
    }

    private CompressPresenter injectCompressPresenter(CompressPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        CompressPresenterInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    private ReverseActivity injectReverseActivity(ReverseActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideReversePresenter());
        return instance;
    }

    private TimePresenter injectTimePresenter(TimePresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        TimePresenterInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    private ReversePresenter provideReversePresenter() {
        return
                injectReversePresenter(ReversePresenterFactory.newPresenter());
    }

    private SpeedPresenter provideSpeedPresenter() {
        return
                injectSpeedPresenter(SpeedPresenterFactory.newInstance());
    }

    private TimePresenter provideTimePresenter() {
        return
                injectTimePresenter(TimePresenterFactory.newInstance());
    }

    private CompressPresenter provideCompressPresenter() {
        return
                injectCompressPresenter(CompressPresenterFactory.newInstance());
    }

    /**
     * Callers set a LifecycleModule and a ContextComponent on the returned builder before build;
     * build throws if either was never set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so Builder.build is the only way in, and by then neither argument is null.
     */
    private DaggerActivityComponent(LifecycleModule module, ContextComponent contextComponent) {
        this.module = module;

    }

    /**
     * Asks LifecycleProviderFactory with the stored module on each call, the same way every
     * presenter's base injection does, and keeps no result of its own.
     */
    @Override
    public LifecycleProvider<?> getLifecycleProvider() {
        return LifecycleProviderFactory.provideLifecycleProvider(module);
    }

    @Override
    public void inject(AdSplashActivity activity) {
        injectAdSplashActivity(activity);
    }

    @Override
    public void inject(VipActivity activity) {
        injectVipActivity(activity);
    }

    @Override
    public void inject(cn.zalnevio.watermark.v.activity.VipActivity activity) {
        injectVipActivity(activity);
    }

    /**
     * MainActivity receives a MainPresenter built through newPresenter and then given an
     * ApiServiceImpl as its model.
     */
    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    /**
     * HomeFragment ends up holding a HomePresenter; MeFragment below gets a MePresenter.
     */
    @Override
    public void inject(HomeFragment homeFragment) {
        injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(MeFragment meFragment) {
        injectMeFragment(meFragment);
    }

    @Override
    public void inject(FeedbackActivity activity) {
        injectFeedbackActivity(activity);
    }

    @Override
    public void inject(SettingActivity activity) {
        injectSettingActivity(activity);
    }

    @Override
    public void inject(PermissionManageActivity activity) {
        injectPermissionManageActivity(activity);
    }

    @Override
    public void inject(VideoListActivity activity) {
        injectVideoListActivity(activity);
    }

    @Override
    public void inject(ResultActivity activity) {
        injectResultActivity(activity);
    }

    @Override
    public void inject(SpeedActivity activity) {
        injectSpeedActivity(activity);
    }

    @Override
    public void inject(CoverActivity activity) {
        injectCoverActivity(activity);
    }

    @Override
    public void inject(ReverseActivity activity) {
        injectReverseActivity(activity);
    }

    @Override
    public void inject(TimeActivity activity) {
        injectTimeActivity(activity);
    }

    @Override
    public void inject(CompressActivity activity) {
        injectCompressActivity(activity);
    }

    /**
     * Only the presenter is set on the activity, and it arrives fully injected because
     * provideWatermarkPresenter runs injectWatermarkPresenter before returning.
     */
    private WatermarkActivity injectWatermarkActivity(WatermarkActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideWatermarkPresenter());
        return instance;
    }

    private BgActivity injectBgActivity(BgActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideBgPresenter());
        return instance;
    }

    private RemoveWatermarkActivity injectRemoveWatermarkActivity(
            RemoveWatermarkActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideRemoveWatermarkPresenter());
        return instance;
    }

    private SizeActivity injectSizeActivity(SizeActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, provideSizePresenter());
        return instance;
    }

    private WatermarkPresenter injectWatermarkPresenter(WatermarkPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        WatermarkPresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        return instance;
    }

    private BgPresenter injectBgPresenter(BgPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        BgPresenterInjector.injectModel(instance, new VideoEditorProcessor());
        return instance;
    }

    private RemoveWatermarkPresenter injectRemoveWatermarkPresenter(
            RemoveWatermarkPresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        // Only the video edit service is set beyond the base; no ApiServiceImpl is built for this
        // presenter.
        RemoveWatermarkPresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        return instance;
    }

    private SizePresenter injectSizePresenter(SizePresenter instance) {
        BasePresenterMembersInjector.injectBase(instance, LifecycleProviderFactory.provideLifecycleProvider(
                module));
        SizePresenterMembersInjector.injectVideoEditService(instance, new VideoEditorProcessor());
        return instance;
    }

    private RemoveWatermarkPresenter provideRemoveWatermarkPresenter() {
        return
                injectRemoveWatermarkPresenter(RemoveWatermarkPresenterFactory.newInstance());
    }

    private SizePresenter provideSizePresenter() {
        return
                injectSizePresenter(SizePresenterFactory.createPresenter());
    }

    private WatermarkPresenter provideWatermarkPresenter() {
        return
                injectWatermarkPresenter(WatermarkPresenterFactory.newInstance());
    }

    private BgPresenter provideBgPresenter() {
        return
                injectBgPresenter(BgPresenterFactory.newInstance());
    }

    @Override
    public void inject(RemoveWatermarkActivity activity) {
        injectRemoveWatermarkActivity(activity);
    }

    @Override
    public void inject(WatermarkActivity activity) {
        injectWatermarkActivity(activity);
    }

    @Override
    public void inject(SizeActivity activity) {
        injectSizeActivity(activity);
    }

    @Override
    public void inject(BgActivity activity) {
        injectBgActivity(activity);
    }

    /**
     * Collects the component's two required inputs; the setters reject null right away, and build
     * rejects any input that was never set.
     */
    public static final class Builder {
        private LifecycleModule module;

        private ContextComponent contextComponent;

        private Builder() {}

        // The module is not used by this component; it is only checked for null.
        @Deprecated
        public Builder setDependency(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Stored module becomes the component's only field; a later call replaces an earlier one.
         */
        public Builder lifecycleModule(LifecycleModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Required by build even though only its null check happens here; a second call replaces
         * the first.
         */
        public Builder contextComponent(ContextComponent component) {
            this.contextComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the missing class when
         * lifecycleModule or contextComponent was never called, so a component is never built with a
         * null module.
         */
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(module, LifecycleModule.class);
            Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
            return new DaggerActivityComponent(module, contextComponent);
        }
    }
}
