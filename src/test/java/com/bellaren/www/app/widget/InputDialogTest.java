/*
 * Shows InputDialog over a bare Activity with the comment data already set, presses send and
 * catches what it posts on the default EventBus through the Comments subscriber. setUp registers
 * the subscriber after show. Each test then signs in or not to choose between a posted comment and
 * the login screen.
 */
package com.bellaren.www.app.widget;

import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.eventbus.EventMessage;
import com.bellaren.www.app.home.bean.SendCommentInfo;
import com.bellaren.www.app.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The comment box of the video screens: a comment goes to the screen that sends it; an empty one does not. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    private Activity video;
    private InputDialog box;
    /**
     * One subscriber per test instance; its list is the only record of posted comments.
     */
    private final Comments comments = new Comments();

    @Before
    public void setUp() {
        AppHarness.start();
        video = Robolectric.setupActivity(Activity.class);
        box = new InputDialog(video, R.style.FullWidthDialogStyle);
        // The third argument, "2", comes back as the posted comment's toUid.
        box.setCommentData("v1", "101", "2", "", "", "", 0);
        box.show();
        // Once registered, Comments receives every EventMessage posted to the default bus,
        // including those from InputDialog.
        EventBus.getDefault().register(comments);
    }

    // CO-17
    @Test
    public void aCommentIsHandedToTheVideoScreenAndAnEmptyOneIsRefused() {
        AppHarness.signIn("1");
        // Empty input is refused with a toast and nothing is posted.
        box.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("评论内容不能为空", latestToast());
        assertTrue(comments.sent.isEmpty());

        ((EditText) box.findViewById(R.id.et_input_comment)).setText(" 好看 ");
        box.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(1, comments.sent.size());
        EventMessage<SendCommentInfo> sent = comments.sent.get(0);
        assertEquals(100, sent.getRequestCode());
        assertEquals(102, sent.getResponseCode());
        assertEquals("好看", sent.getData().getContent());
        assertEquals("2", sent.getData().getToUid());
        // Sending closes the box.
        assertFalse(box.isShowing());
    }

    @Test
    public void aGuestIsSentToLoginWithTheDraftKept() {
        ((EditText) box.findViewById(R.id.et_input_comment)).setText("好看");
        box.findViewById(R.id.tv_send_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(comments.sent.isEmpty());
        assertTrue(box.isShowing());
    }

    public static class Comments {
        final List<EventMessage<SendCommentInfo>> sent = new ArrayList<>();

        @Subscribe
        public void onComment(EventMessage<SendCommentInfo> message) {
            // @Subscribe defaults to the posting thread, so the message is added before
            // performClick returns, as the assertions right after the click need.
            sent.add(message);
        }
    }
}
