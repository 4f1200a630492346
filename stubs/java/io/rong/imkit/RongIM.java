// Stand-in for the RongCloud IM kit, which needs RongCloud's servers: keeps this device's conversations and
// messages in memory. A non-empty token connects, and the token stands for the user id.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    /** Keyed by type and target id; the most recently used conversation comes last. */
    private final LinkedHashMap<String, UIConversation> conversations = new LinkedHashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> providers = new HashMap<>();
    private String userId;
    private int lastMessageId;
    private boolean unreadMessageIcon;
    /** Screens showing conversations, told when a message is added or removed. */
    private final List<Runnable> changeListeners = new ArrayList<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the store lives in memory. */
    public static void init(Context context) {
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            INSTANCE.userId = token;
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    /** Shows the messages of a content class in the conversation list through the provider named by its ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        INSTANCE.providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** No conversation screen here shows a new-message icon. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        if (userId == null) {
            callback.onError(null, RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        String key = type.getName() + "/" + targetId;
        UIConversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new UIConversation(type, targetId);
        }
        conversations.put(key, conversation);
        UIMessage message = new UIMessage(++lastMessageId, userId, content);
        conversation.getMessages().add(message);
        callback.onSuccess(message.getMessageId());
        changed();
    }

    /** Stores a message on this device only, as sent by the current user, without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                      RongIMClient.ResultCallback<UIMessage> callback) {
        UIMessage message = new UIMessage(++lastMessageId, userId == null ? "" : userId, content);
        getConversation(type, targetId).getMessages().add(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
        changed();
    }

    /** The conversation with this target, empty when nothing was exchanged yet. */
    public UIConversation getConversation(Conversation.ConversationType type, String targetId) {
        String key = type.getName() + "/" + targetId;
        UIConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new UIConversation(type, targetId);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        for (UIConversation conversation : conversations.values()) {
            Iterator<UIMessage> it = conversation.getMessages().iterator();
            while (it.hasNext()) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
        changed();
    }

    /** The conversations of the given types (all when none are given), the most recent first. */
    public List<UIConversation> getConversationList(Conversation.ConversationType... types) {
        List<UIConversation> list = new ArrayList<>();
        for (UIConversation conversation : conversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(0, conversation);
            }
        }
        return list;
    }

    public IContainerItemProvider.MessageProvider<?> getMessageProvider(Class<?> contentClass) {
        return providers.get(contentClass);
    }
}
