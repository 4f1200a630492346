// Stand-in for the RongCloud IM kit message: one stored message of a conversation.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIMessage {

    private final int messageId;
    private final String senderUserId;
    private final MessageContent content;

    public UIMessage(int messageId, String senderUserId, MessageContent content) {
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
