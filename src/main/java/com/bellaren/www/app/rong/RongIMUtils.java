package com.bellaren.www.app.rong;

import android.app.Activity;

import com.bellaren.www.app.R;
import com.bellaren.www.app.VideoBiranAp;
import com.bellaren.www.app.currency.bean.RongTokenVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches a chat token from the app server and connects the RongCloud client with it.
 * getRongIMToken checks the network, requests the token and, on a successful response, passes it
 * to connect. A failed response shows the server's error message as a toast. connect links to the
 * service only from the main process. On success it posts a RongEventVO of type 327 on the default
 * EventBus, stores the token in user preferences under RongToken and turns on the new-message and
 * unread-count icons.
 */
public class RongIMUtils {

    public void getRongIMToken(final Activity activity){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Manager.getInstance().getRongIMToken().subscribe(new ApiObserver<ApiResponsible<RongTokenVO>>() {
            @Override
            protected void onResponse(ApiResponsible<RongTokenVO> responsible, Throwable e) {
                // When responsible is null, neither a toast nor a connect follows, and the
                // Throwable e is not shown.
                if (responsible != null) {
                    if (responsible.isSuccess()){
                        RongIMUtils.this.connect(activity, responsible.getResponse().getToken());
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    public void connect(Activity activity, final String token){

        // only connect from the main process
        if (activity.getApplicationInfo().packageName.equals(VideoBiranAp.getCurProcessName(VideoBiranAp.getContent()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    System.out.println("Token 错误");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    RongEventVO rongEventVO = new RongEventVO();
                    rongEventVO.setType(327);
                    EventBus.getDefault().post(rongEventVO);
                    // The token is stored only after a successful connect, so a saved value is one
                    // the service has accepted.
                    UserSpfManager.getInstance().putString("RongToken", token);
                    System.out.println("Token 连接成功");
                    RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                    RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Connection failures are only printed to standard output; nothing is shown to
                    // the user or retried.
                    System.out.println("Token 连接失败" + errorCode.getMessage());
                }
            });
        }
    }
}
