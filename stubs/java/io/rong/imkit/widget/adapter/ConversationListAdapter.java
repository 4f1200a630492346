// Stand-in for the RongCloud IM kit conversation list adapter: one row per stored conversation with its target,
// the summary of its latest message and its unread count.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<UIConversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(context, position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        // Rows hold only text; the RongCloud adapter's rows also show the conversation's portrait
        // and the time of its latest message.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(32, 24, 32, 24);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.title.setId(R.id.tv_title);
        holder.title.setTextSize(16);
        holder.summary = new TextView(context);
        holder.unread = new TextView(context);
        holder.unread.setTextColor(0xFFE53935);
        row.addView(holder.title);
        row.addView(holder.summary);
        row.addView(holder.unread);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The title is the bare target id; the RongCloud kit shows a name from user info instead.
        holder.title.setText(data.getConversationTargetId());
        UIMessage latest = data.getLatestMessage();
        IContainerItemProvider.MessageProvider<MessageContent> provider = latest == null ? null
                : (IContainerItemProvider.MessageProvider<MessageContent>) RongIM.getInstance().getMessageProvider(latest.getContent().getClass());
        holder.summary.setText(provider == null ? "" : provider.getContentSummary(latest.getContent()));
        int unread = data.getUnreadMessageCount(RongIM.getInstance().getCurrentUserId());
        if (unread == 0 || !RongIM.getInstance().isUnreadMessageIconEnabled()) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(data.getUnreadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "●" : String.valueOf(unread));
        }
    }

    private static class ViewHolder {
        TextView title;
        TextView summary;
        TextView unread;
    }
}
