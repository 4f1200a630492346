/*
 * Drives the private chat screen from a deep link that carries a goods card. It checks that the
 * chat connects, that the card is shown, that the card can be sent as a message, and that the card
 * title opens the goods. The @Before step starts the harness and signs in user "1" before every
 * test. That is why the chat is expected to connect as "1" and the stored token to read "1".
 */
package com.bellaren.www.app.message.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.rong.GoodsMessage;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;

/** Chat with a seller from a goods page: the goods comes as a card whose link is sent into the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // CO-14
    @Test
    public void theGoodsLinkIsSentToTheSellerAndOpensTheGoods() {
        Uri uri = Uri.parse("rong://com.bellaren.www.app").buildUpon().appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", "2").appendQueryParameter("title", "好物小店")
                .appendQueryParameter("img", "http://127.0.0.1:8686/img/g101.png").appendQueryParameter("goods_title", "纯棉短袖T恤")
                .appendQueryParameter("goods_content", "100%棉，透气舒适").appendQueryParameter("goods_min_price", "59.00")
                .appendQueryParameter("goods_max_price", "59.00").appendQueryParameter("goods_id", "101").build();
        ConversationActivity chat = launch(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, uri));
        View screen = chat.getWindow().getDecorView();
        // Every assertion below depends on the IM connection, so the test first waits until RongIM
        // reports user "1" as the current user.
        waitUntil("the chat connection", () -> "1".equals(RongIM.getInstance().getCurrentUserId()));
        assertEquals("1", UserSpfManager.getInstance().getString(UserSpfManager.RONGTOKEN));
        assertTrue(shows(screen, "好物小店"));
        assertTrue(shows(screen, "纯棉短袖T恤"));
        assertTrue(shows(screen, "¥59.00"));

        // Tapping the send-link view posts the card into conversation "2". AppHarness.idle() lets
        // the send run before the last message of that conversation is read back.
        chat.findViewById(R.id.tv_send_url).performClick();
        AppHarness.idle();
        List<UIMessage> messages = RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "2").getMessages();
        GoodsMessage sent = (GoodsMessage) messages.get(messages.size() - 1).getContent();
        // The sent card must carry isLocal "1" and the goods id "101" from the URI, and the
        // send-link view must be hidden after one send.
        assertEquals("1", sent.getIsLocal());
        assertEquals("101", sent.getGoodsId());
        assertEquals(View.GONE, chat.findViewById(R.id.tv_send_url).getVisibility());

        // The card title opens GoodsDetailNewActivity with the goods_id taken from the link.
        chat.findViewById(R.id.tv_title).performClick();
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
    }
}
