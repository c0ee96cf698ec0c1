package cn.zalnevio.watermark.presenter.view;

import kotlin.Metadata;

@Metadata(
   mv = {1, 4, 0},
   bv = {1, 0, 3},
   k = 1,
   d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002",
   d2 = {"Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bc;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u02bd;", "App_flavors_tencentRelease"}
)
public interface BaseView extends MessageView {
}
