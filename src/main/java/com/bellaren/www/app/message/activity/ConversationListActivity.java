package com.bellaren.www.app.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.home.bean.MessageTipsVO;
import com.bellaren.www.app.home.presenter.MessagePresenter;
import com.bellaren.www.app.home.view.MessageView;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * 消息
 * 融云会话列表主页面
 * @ClassName: ConversationListActivity
 */
public class ConversationListActivity extends BaseHeaderActivity implements MessageView {

    private ConstraintLayout mClNotice;
    private ImageView mIvNoticeRed;
    private TextView mTvSystemHint;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.cl_notice:
                startActivity(new Intent(ConversationListActivity.this, NoticeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void doInitViews() {
        mClNotice = (ConstraintLayout) findViewById(R.id.cl_notice);
        mIvNoticeRed = (ImageView) findView(R.id.iv_notice_red);
        mTvSystemHint = (TextView) findViewById(R.id.tv_system_hint);


    }

    @Override
    protected void initListener() {
        mClNotice.setOnClickListener(this);
    }

    ConversationListFragment fragment;
    private MessagePresenter mp;

    @Override
    protected void initData() {
        fragment = new ConversationListFragment();
        // The URI is built from this application's package name; with the PRIVATE parameter set to
        // "false", private conversations are listed separately rather than grouped into one entry.
        Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the rong_content container, so the layout returned by
        // getContentLayoutId must contain that id.
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();

        //请求消息提醒
        mp = new MessagePresenter(this, this);
        // The answer arrives asynchronously in getMessageTips, which updates the views found in
        // doInitViews.
        mp.getMessageTips();
    }

    /**
     * Only the exact string "1" counts as having notices; any other value hides the red dot and
     * restores the default hint.
     */
    @Override
    public void getMessageTips(MessageTipsVO data) {
        //是否有系统通知
        if (data.getHasNotice().equals("1")) {
            mIvNoticeRed.setVisibility(View.VISIBLE);
            //有通知的话，获取最新消息的文案
            if (TextUtils.isEmpty(data.getLast_sys_msg())) {
                // An empty latest-message text falls back to the default hint, the same text shown
                // when there are no notices.
                mTvSystemHint.setText(getResources().getString(R.string.system_notification_hint));
            } else {
                mTvSystemHint.setText(data.getLast_sys_msg());
            }
        } else {
            mIvNoticeRed.setVisibility(View.GONE);
            mTvSystemHint.setText(getResources().getString(R.string.system_notification_hint));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tips request started in initData.
        mp.cancelCall();
    }
}
