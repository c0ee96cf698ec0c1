package cn.zalnevio.watermark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.event.VipPaySuccessEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a pay request: WeChat opens this activity with the pay result. The VIP screen
 * learns of it through a sticky VipPaySuccessEvent and asks the server whether the order was paid
 * (the server, not WeChat's answer, decides).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.Companion.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        App.Companion.getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().postSticky(new VipPaySuccessEvent());
        }
    }
}
