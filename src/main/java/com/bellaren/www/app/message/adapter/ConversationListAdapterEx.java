/*
 * Extends the IM kit's conversation-list adapter so discussion conversations are bound with a
 * remind-only unread type. Creating a row view is handed straight to the parent.
 */
package com.bellaren.www.app.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表 adapter
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View view, int position, UIConversation data) {
        //讨论组会话的未读提醒方式改为仅提醒
        if (data != null && data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        // The parent binds only after the unread type is changed, so the row is drawn with the new
        // type. A null item goes straight to the parent.
        super.bindView(view, position, data);
    }
}
