/*
 * Shows a centered loading dialog with a transparent window, built from a layout the caller
 * chooses. It switches between a ProgressWheel and a CircleProgressBar whose value can be set. The
 * views are looked up in onCreate, and changeMode and setProgress act on them, so both work only
 * after the dialog has been created.
 */
package com.lanrotro.baselibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.CircleProgressBar;

public class LoadingDialog extends AlertDialog {


    /**
     * This layout is set in onCreate. It must contain a tips_loading_msg TextView, while the two
     * progress views are looked up inside a try block.
     */
    private int layoutResId;
    private String message=null;
    private TextView tips_loading_msg;

    private boolean needProgress;//是否需要显示圆形进度条/进度条
    private ProgressWheel progress1;//圆形进度条
    private CircleProgressBar progress2=null;//进度条

    public LoadingDialog(Context context, int layoutResId) {
        super(context);
        this.layoutResId=layoutResId;
        message="loading...";
    }
    public LoadingDialog(Context context, int layoutResId,boolean needProgress) {
        super(context);
        this.layoutResId=layoutResId;
        this.needProgress=needProgress;
        message="loading...";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        //设置提示语
        tips_loading_msg.setText(message);

        // If either progress view is missing or of another type, the exception is caught and
        // logged, and the dialog still shows without the mode being applied.
        try {
            Log.e("PushService997", "准备获取progress控件");
            progress1 = (ProgressWheel) findViewById(R.id.progress1);//圆形进度条
            progress2 = (CircleProgressBar) findViewById(R.id.progress2);//进度条
            //改变圆形进度条和圆进度条
            changeMode(needProgress);
        }catch (Exception e)
        {
            Log.e("PushService997", "没有获取到进度条=>progress控件");
        }


        Window window = getWindow();
        //设置窗口背景透明
        window.setBackgroundDrawableResource(R.color.transparent);
        //设置窗口显示的位置
        window.setGravity(Gravity.CENTER);
    }

    //返回当前的模式
    public boolean getMode()
    {
        return needProgress;
    }

    //改变当前的模式
    public void changeMode(boolean needProgress)
    {
        // true shows the CircleProgressBar and hides the ProgressWheel, and false does the
        // reverse. Both branches reset the bar to 0, so any mode switch restarts progress.
        // INVISIBLE keeps the hidden view's space in the layout.
        this.needProgress=needProgress;
        if(this.needProgress)
        {
            progress1.setVisibility(View.INVISIBLE);//不显示带转圈的progressBar
            progress2.setVisibility(View.VISIBLE);
            progress2.setProgress(0);
        }else {
            progress1.setVisibility(View.VISIBLE);//显示带转圈的progressBar
            progress2.setVisibility(View.INVISIBLE);
            progress2.setProgress(0);
        }
    }

    public void setProgress(int progress)
    {
        // Updates only the CircleProgressBar. While the ProgressWheel is the visible one, the bar
        // is invisible, so the value is set but not seen.
        progress2.setProgress(progress);
    }
}
