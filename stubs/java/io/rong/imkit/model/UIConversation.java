// Stand-in for the RongCloud IM kit conversation: the messages kept with one target, oldest first.
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING,
        REMIND_ONLY
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public List<UIMessage> getMessages() {
        return messages;
    }

    public UIMessage getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Messages not sent by the given user count as unread.
     */
    public int getUnreadMessageCount(String userId) {
        int count = 0;
        for (UIMessage message : messages) {
            // Every message from another sender counts, even after it has been read; the RongCloud
            // UIConversation instead reports a stored count that reading the conversation clears.
            if (!message.getSenderUserId().equals(userId)) {
                count++;
            }
        }
        return count;
    }

    public UnreadRemindType getUnreadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}
