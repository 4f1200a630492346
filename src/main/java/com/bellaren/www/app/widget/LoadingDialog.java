/*
 * Full-screen, transparent, non-cancelable loading dialog that shows a frame animation and a
 * message whose trailing dots change every 800 ms. The dots come from a Handler message that
 * reposts itself, and show posts the first one. Both dismiss and hide go through reset. Reset
 * removes pending ticks, restores the plain message and releases the animation, which show
 * recreates next time.
 */
package com.bellaren.www.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.lanrotro.baselibrary.utils.FrameAnimation;

public class LoadingDialog extends Dialog {

    private static final int MSG_LOAD = 100;

    private TextView tvLoadingMsg;
    private FrameAnimation frameAnimation;
    private int pointCount = 0;
    private String mLoadingMsg;

    /**
     * mLoadingMsg is always empty here, so a new dialog starts with the data_loading string until
     * setLoadingMsg replaces it.
     */
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dlg_loading);
        tvLoadingMsg = (TextView) findViewById(R.id.dlg_loading_msg_tv);

        ImageView iv_loading_anim = findViewById(R.id.progress);
        frameAnimation = new FrameAnimation(iv_loading_anim, getRes(context), 100, true);

        if (TextUtils.isEmpty(mLoadingMsg)) {
            mLoadingMsg = getContext().getResources().getString(R.string.data_loading);
        }
        tvLoadingMsg.setText(mLoadingMsg);

        // Back presses do not cancel it and the screen behind is not dimmed; the window spans the
        // whole screen over a transparent background.
        setCancelable(false);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;
        window.setAttributes(wmlp);
    }

    /**
     * 设置loading信息
     */
    public void setLoadingMsg(String loadingMsg) {
        // Any "..." is stripped so the animated dots are not doubled. For example, "Saving..." is
        // stored as "Saving", which both the ticks and reset then display.
        loadingMsg = loadingMsg.replace("...", "");
        if (tvLoadingMsg != null && !TextUtils.equals(tvLoadingMsg.getText().toString(), mLoadingMsg)) {
            tvLoadingMsg.setText(loadingMsg);
        }
        mLoadingMsg = loadingMsg;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // pointCount picks a suffix padded to three characters: 0 or 1 gives one dot, 2 gives
            // two and 3 gives three, then the count wraps to 1. A fresh dialog (count 0) shows
            // one, one, two, three dots; after reset (count 1) it shows one, two, three.
            String pointStr = ".  ";
            if (2 == pointCount) {
                pointStr = ".. ";
            } else if (3 == pointCount) {
                pointStr = "...";
            }

            tvLoadingMsg.setText(mLoadingMsg + pointStr);
            pointCount++;
            if (pointCount > 3) {
                pointCount = 1;
            }

            mHandler.sendEmptyMessageDelayed(MSG_LOAD, 800);
        }
    };

    @Override
    public void show() {
        // If super.show throws, the error is only printed, the animation is not recreated and no
        // tick is posted.
        try {
            super.show();
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation((ImageView) findViewById(R.id.progress), getRes(getContext()), 100, true);
            }
            mHandler.sendEmptyMessage(MSG_LOAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        reset();
    }

    @Override
    public void hide() {
        super.hide();
        reset();
    }

    private void reset() {
        pointCount = 1;
        mHandler.removeMessages(MSG_LOAD);
        tvLoadingMsg.setText(mLoadingMsg);
        // The frame animation is released at each dismiss or hide and is recreated in show().
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    /**
     * Copies the loading array resource into drawable ids for FrameAnimation. An entry that is not
     * a resource becomes -1, and the TypedArray is recycled once copied.
     */
    private int[] getRes(Context context) {
        TypedArray ta = context.getResources().obtainTypedArray(R.array.loading);
        int len = ta.length();
        int[] resId = new int[len];

        for (int i = 0; i < len; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }

        ta.recycle();
        return resId;
    }
}
