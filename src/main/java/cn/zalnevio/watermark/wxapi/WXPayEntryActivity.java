package cn.zalnevio.watermark.wxapi;

import cn.zalnevio.watermark.event.VipPaySuccessEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a pay request: WeChat opens this activity with the pay result. The VIP screen
 * learns of it through a sticky VipPaySuccessEvent and asks the server whether the order was paid
 * (the server, not WeChat's answer, decides).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().postSticky(new VipPaySuccessEvent());
        }
    }
}
