/*
 * Bottom-anchored, full-width comment input dialog. It turns the typed text and the target set by
 * setCommentData into a SendCommentInfo and posts it on the event bus. Target ids, type and hint
 * are all read from fields that setCommentData fills, so it should run before the user sends.
 * mType selects the first event code: 0 gives 100, 1 gives 329, and any other value posts nothing.
 * A real send uses second code 102 and closes the dialog; a touch that reaches the dialog itself
 * uses 103.
 */
package com.bellaren.www.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.eventbus.EventBusUtils;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class InputDialog extends Dialog {

    /**包含该组件的容器*/
    public Context mContext;
    /**该组件的布局*/
    public View mRootView;
    private LinearLayout mLlInputBg;


    private String mVideoId;
    private String mGoodsId;
    private String mUid;
    private String mToUid;
    private String mParentId;
    private int mType;
    private String mParentNickname;

    private EditText et_input_comment;
    private TextView tv_send_comment;

    /**
     * Stores the target for the next send and refreshes the hint at once, since every constructor
     * has already created the input. Text already typed stays in the box.
     */
    public void setCommentData(String videoId, String goodsId, String uid, String toUid, String parentId, String parentNickname, int type) {
        mVideoId = videoId;
        mGoodsId = goodsId;
        mUid = uid;
        mToUid = toUid;
        mParentId = parentId;
        mType = type;
        mParentNickname = parentNickname;
        if (et_input_comment != null) {
            et_input_comment.setHint(getHintText());
        }
    }

    private String getHintText() {
        // A reply hint needs all three of target uid, parent id and parent nickname. If any is
        // null or empty, such as a parent id without a nickname, the generic comment hint from
        // resources is used instead.
        if (TextUtils.isEmpty(mToUid) || TextUtils.isEmpty(mParentId) || TextUtils.isEmpty(mParentNickname)) {
            return getContext().getResources().getString(R.string.like_input_your_comment);
        }
        return "回复 " + mParentNickname;
    }

    public InputDialog(Context context) {
        super(context);
        initView(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    public void initView(Context context) {
        //获取上下文
        this.mContext = context;
        //加载视图并获取实例
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setContentView(mRootView);//设置dialog的视图
        Window dialogWindow = getWindow();//获得dialog所在的窗口
        dialogWindow.setWindowAnimations(R.style.comment_input_dialog);//设置窗口动画,关键在此,不用系统默认动画,自己定义的动画样式
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);//设置窗口背景，关键在于此，不用系统默认背景，让原默认背景变成自己的背景
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口宽高，注意不是视图的宽高
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度为填充父窗口，//至此，已经把dialogLayout这个自定义的视图，完全填充了dialogWindow这个窗口
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度为自适应
        lp.gravity = Gravity.BOTTOM;//设置靠上还是靠下居中，关键在于此，原先只关心了宽高
        dialogWindow.setAttributes(lp);//设置窗口属性
        dialogWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //设置输入法模式为弹出显示


        mLlInputBg = mRootView.findViewById(R.id.ll_input_bg);


        et_input_comment = mRootView.findViewById(R.id.et_input_comment);

        tv_send_comment = mRootView.findViewById(R.id.tv_send_comment);
        tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login the login screen opens and the dialog stays up with its text
                // kept, so nothing is posted until send is tapped again.
                boolean isLogin = Utils.isUserLogin();
                if (!isLogin) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                sendCommentEventToLikeFragment();
            }
        });
    }

    /**
     * Dialog.onTouchEvent only gets touches that no view consumed, such as taps outside the input
     * area. Each one posts the current draft, which may be empty, with deliver true. It then hides
     * the keyboard before the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        sendCommentEventToDialog();
        closeSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(), 0);
        }
    }

    /**
     * 发送dialog上显示的评论内容到所有关注的fragment
     */
    private void sendCommentEventToDialog() {
        SendCommentInfo sendCommentInfo = getSendCommentInfo(true);
        if (mType == 0) {
            EventBusUtils.post(new EventMessage(100, 103, sendCommentInfo));
        } else if (mType == 1) {
            EventBusUtils.post(new EventMessage(329, 103, sendCommentInfo));
        }
    }

    /**
     * 发送输入框的评论内容到所有关注的fragment
     */
    private void sendCommentEventToLikeFragment() {
        // The text is trimmed first, so input of only spaces shows the toast, posts nothing and
        // leaves the dialog open.
        if (TextUtils.isEmpty(getComment())) {
            WinToast.toast(R.string.like_comment_nonull);
            return;
        }
        // Built before the field is cleared below, because getSendCommentInfo reads the comment
        // text; clearing first would post empty content.
        SendCommentInfo sendCommentInfo = getSendCommentInfo(false);
        if (mType == 0) {
            EventBusUtils.post(new EventMessage(100, 102, sendCommentInfo));
        } else if (mType == 1) {
            EventBusUtils.post(new EventMessage(329, 102, sendCommentInfo));
        }
        et_input_comment.setText("");
        et_input_comment.clearFocus();
        closeSoftInput();
        dismiss();
    }

    /**
     * isDeliver is false for a real send and true for the touch-driven draft. With parentId empty
     * and uid "7", toUid becomes "7" and no parent id is set. With parentId "p1" and toUid "9",
     * both are copied. The hint and trimmed content are read at call time.
     */
    private SendCommentInfo getSendCommentInfo(boolean isDeliver) {
        SendCommentInfo sendCommentInfo = new SendCommentInfo();
        sendCommentInfo.setVideoId(mVideoId);
        sendCommentInfo.setGoodsId(mGoodsId);
        //区分一级评论和多级评论
        if (!TextUtils.isEmpty(mParentId)) { //多级评论
            sendCommentInfo.setToUid(mToUid);
            sendCommentInfo.setParentId(mParentId);
        } else { //一级评论
            sendCommentInfo.setToUid(mUid);
        }
        sendCommentInfo.setDeliver(isDeliver);
        sendCommentInfo.setHint(getHintText());
        sendCommentInfo.setContent(getComment());
        return sendCommentInfo;
    }

    private String getComment() {
        return et_input_comment.getText().toString().trim();
    }
}
