// Stand-in for the RongCloud IM kit conversation screen: shows the messages RongIM keeps in memory for the conversation
// named by the activity's rong://<package>/conversation/<type>?targetId= uri, each through its registered provider.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class ConversationFragment extends Fragment {

    private LinearLayout messages;
    private final Runnable refresh = this::showMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds only a scrolling list of messages; the RongCloud conversation fragment also has
        // an input bar for typing and sending messages.
        ScrollView scroll = new ScrollView(getActivity());
        messages = new LinearLayout(getActivity());
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeListener(refresh);
        showMessages();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeChangeListener(refresh);
        super.onPause();
    }

    @SuppressWarnings("unchecked")
    private void showMessages() {
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri == null || messages == null) {
            return;
        }
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        for (Conversation.ConversationType each : Conversation.ConversationType.values()) {
            if (each.getName().equals(uri.getLastPathSegment())) {
                type = each;
            }
        }
        messages.removeAllViews();
        int position = 0;
        for (UIMessage message : RongIM.getInstance().getConversation(type, uri.getQueryParameter("targetId")).getMessages()) {
            IContainerItemProvider.MessageProvider<MessageContent> provider =
                    (IContainerItemProvider.MessageProvider<MessageContent>) RongIM.getInstance().getMessageProvider(message.getContent().getClass());
            if (provider != null) {
                View item = provider.newView(getActivity(), messages);
                provider.bindView(item, position++, message.getContent(), message);
                messages.addView(item);
            }
        }
    }
}
