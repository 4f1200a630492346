/*
 * Runs a 60-second countdown in one-second ticks on a verification-code TextView once start() is
 * called, using the text5 color both while counting and after. Each tick disables the view and
 * shows the seconds left; finishing restores the prompt text and clickability. The view is held
 * weakly, so once it is collected the callbacks do nothing.
 */
package com.bellaren.www.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bellaren.www.app.R;

import java.lang.ref.WeakReference;

public class VerifyTimerTwo extends CountDownTimer {
    private WeakReference<TextView> mHander;

    public VerifyTimerTwo(TextView tv) {
        super(60 * 1000, 1000); //要执行60秒,间隔时间1秒
        mHander = new WeakReference<>(tv);
    }

    @Override
    public void onTick(long l) {
        TextView mTvValiCode = mHander.get();
        if (mTvValiCode != null) {
            //此时不能点击
            mTvValiCode.setEnabled(false);
            mTvValiCode.setTextColor(mTvValiCode.getContext().getResources().getColor(R.color.text5));
            //提示每隔一秒显示提示信息
            mTvValiCode.setText(mHander.get().getContext().getResources().getString(R.string.verifycode_timing, l / 1000));
        }
    }

    @Override
    public void onFinish() {
        TextView mTvValiCode = mHander.get();
        if (mTvValiCode != null) {
            //计时结束
            mTvValiCode.setText(R.string.get_verifycode);
            mTvValiCode.setTextColor(mTvValiCode.getContext().getResources().getColor(R.color.text5));
            //此时可以点击
            mTvValiCode.setEnabled(true);
        }
    }
}
