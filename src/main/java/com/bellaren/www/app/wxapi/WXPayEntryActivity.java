package com.bellaren.www.app.wxapi;

import com.bellaren.www.app.wxapi.bean.WxPayVO;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment. The result goes to the paying screen as a WxPayVO event.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayVO(resp.errCode));
        }
        super.onResp(resp);
    }
}
