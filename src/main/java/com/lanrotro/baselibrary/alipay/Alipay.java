/*
 * Runs Alipay SDK payment and authorization-login calls on a newly started thread and reports each
 * outcome as an event on the default EventBus instead of returning it. pay wraps the SDK's result
 * map in a PayResult, and authTask wraps it in an AuthResult. Both carry the caller's type value,
 * so subscribers can tell requests apart.
 */
package com.lanrotro.baselibrary.alipay;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Alipay {
    /**
     * Every PayTask and AuthTask built by this object receives this activity.
     */
    private Activity activity;

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    public void pay(final String orderInfo, final int type) {
        // payV2 blocks until the payment flow ends, so it runs off the caller's thread, and the
        // event is posted from that worker thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result, type);
                //发送支付结果
                EventBus.getDefault().post(payResult);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝授权登录
     *
     * @param authInfo 包含了很多参数的字符串
     */
    public void authTask(final String authInfo, final int type) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 支付宝授权登录
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                // Passing true strips surrounding double quotes from the parsed auth code, open id
                // and result code.
                AuthResult authResult = new AuthResult(result, true, type);
                //发送授权结果
                EventBus.getDefault().post(authResult);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
