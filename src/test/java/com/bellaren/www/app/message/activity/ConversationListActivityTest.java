/*
 * Checks the conversation list for user "1". A private chat with user "2" is listed first, the
 * latest system notice text is shown with its red dot, and tapping the notice row opens
 * NoticeActivity. The test connects and sends a goods message itself before launching the list, so
 * that conversation already exists when the list loads.
 */
package com.bellaren.www.app.message.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.rong.GoodsMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // MS-1
    @Test
    public void chatsAndTheLatestSystemNoticeAreListedAndTheNoticeRowOpensTheNotices() {
        // The connect and send callbacks are empty, so neither result is checked. The list
        // assertions rely on the send having created conversation "2".
        RongIM.connect("1", new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The goods message content is never asserted; it only makes a private conversation with
        // target "2" exist.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "2",
                GoodsMessage.obtain("", "轻便跑步鞋", "想问一下尺码", "199.00", "102", "1", "2", "0"), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                    }
                });

        ConversationListActivity conversations = launch(ConversationListActivity.class);
        View screen = conversations.getWindow().getDecorView();
        // The notice text appears some time after launch, so the red-dot check waits for it first.
        waitUntil("the latest notice", () -> shows(screen, "您的订单202612030001已发货"));
        assertEquals(View.VISIBLE, conversations.findViewById(R.id.iv_notice_red).getVisibility());
        // The chat list is the first child of the rong_content container, and the first item of
        // its adapter must be the conversation with target "2".
        ListView chats = (ListView) ((ViewGroup) conversations.findViewById(R.id.rong_content)).getChildAt(0);
        assertEquals("2", ((UIConversation) chats.getAdapter().getItem(0)).getConversationTargetId());

        conversations.findViewById(R.id.cl_notice).performClick();
        next(conversations, NoticeActivity.class);
    }
}
