/*
 * Fetches the message-tip summary for an activity and passes it to MessageView. When offline it
 * shows a network toast and sends nothing. Otherwise the request carries only a timestamp and its
 * signature, and a server failure appears as a toast. cancelCall stops the subscription kept from
 * the latest call.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.MessageTipsVO;
import com.bellaren.www.app.home.view.MessageView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageView, BaseActivity>{
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;


    public MessagePresenter(MessageView messageView, BaseActivity baseActivity) {
        super(messageView, baseActivity);
        mManager = Manager.getInstance();
        this.context = baseActivity;
    }

    /**
     * No caller input is sent, so each call builds a fresh ifts and signs that timestamp alone.
     */
    public void getMessageTips(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts}));
        modelObservable = mManager.getMessageTips(map).subscribe(new ApiObserver<ApiResponsible<MessageTipsVO>>() {
            @Override
            protected void onResponse(ApiResponsible<MessageTipsVO> apiResponsible, Throwable e) {
                // A null reply is dropped without a message, and a detached view only skips
                // delivery; neither one reaches the error toast.
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){
                        if (getView() != null)
                            getView().getMessageTips(apiResponsible.getResponse());
                    }else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
