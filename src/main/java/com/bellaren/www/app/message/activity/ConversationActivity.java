package com.bellaren.www.app.message.activity;

import android.net.Uri;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;

/**
 * 融云单聊会话页面
 * Opened by the rong://{package}/conversation/private?targetId=..&title=.. intent; the conversation
 * fragment in the layout reads that intent, and the page title is the other user's nickname.
 */
public class ConversationActivity extends BaseHeaderActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void doInitViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            setPageLable(uri.getQueryParameter("title"));
        }
    }

    @Override
    protected void processClick(View view) {
    }
}
