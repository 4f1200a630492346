package com.bellaren.www.app.message.activity;

import android.net.Uri;
import android.view.View;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseHeaderActivity;
import com.bellaren.www.app.rong.GoodsMessage;
import com.bellaren.www.app.rong.RongIMUtils;
import com.bellaren.www.app.storage.UserSpfManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 融云单聊会话页面
 * Opened by the rong://{package}/conversation/private?targetId=..&title=.. intent; the conversation
 * fragment in the layout reads that intent, and the page title is the other user's nickname.
 * It connects the chat for the signed-in user; opened from a goods page (goods_* parameters), the
 * goods is put into the conversation as an unsent card whose "send link" sends it.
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
            if (RongIM.getInstance().getCurrentUserId() == null) {
                new RongIMUtils().getRongIMToken(this);
            }
            String goodsId = uri.getQueryParameter("goods_id");
            if (goodsId != null) {
                String min = uri.getQueryParameter("goods_min_price");
                String max = uri.getQueryParameter("goods_max_price");
                String price = "¥" + min + (max == null || max.equals(min) ? "" : "-" + max);
                String targetId = uri.getQueryParameter("targetId");
                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId,
                        GoodsMessage.obtain(uri.getQueryParameter("img"), uri.getQueryParameter("goods_title"), uri.getQueryParameter("goods_content"),
                                price, goodsId, UserSpfManager.getInstance().getString(UserSpfManager.USERID), targetId, "0"), null);
            }
        }
    }

    @Override
    protected void processClick(View view) {
    }
}
