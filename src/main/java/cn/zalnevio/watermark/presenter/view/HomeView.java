package cn.zalnevio.watermark.presenter.view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zalnevio.watermark.net.bean.BannerAd;

/**
 * The home tab as HomePresenter sees it: the banners ("picUrl,jumpUrl" each) and the progress and
 * results of the work done on a picked video before a tool screen opens.
 */
public interface HomeView extends MessageView {
    void showBanners(ArrayList<String> banners, List<BannerAd> ads);

    void onCoverFramesGenerated(File coverDir, String videoPath);

    void onCoverFramesProgress(int progress);

    void onCoverPreviewGenerated(File coverDir, String videoPath);

    void onCoverPreviewProgress(int progress);

    void onTranscodeProgress(float progress);

    void onTranscodeSuccess(String path);
}
