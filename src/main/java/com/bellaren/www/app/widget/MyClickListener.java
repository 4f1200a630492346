package com.bellaren.www.app.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Tells a single tap from a double tap: a second tap within {@link #DOUBLE_TAP_TIMEOUT} ms is a
 * double tap; a lone tap is reported once that time has passed.
 */
public class MyClickListener implements View.OnClickListener {

    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final MyClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean waiting;

    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            callBack.oneClick();
        }
    };

    public MyClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (waiting) {
            handler.removeCallbacks(singleTap);
            waiting = false;
            callBack.doubleClick();
        } else {
            waiting = true;
            handler.postDelayed(singleTap, DOUBLE_TAP_TIMEOUT);
        }
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }
}
