/*
 * Drives GoodsPreviewActivity in Robolectric against the StandInServer started in setUp, signed in
 * as user 2, whose nickname the preview shows as the seller. Each test first seeds data, either a
 * draft through Release.draft or goods already in the store. It then opens the screen through the
 * preview helper, which waits for the price sign so loaded data is on screen before any assertion.
 * The draft test publishes and then reads the store back: it expects a new goods row and the draft
 * gone. The video test follows the tap from the preview into VideoPreviewActivity and toggles
 * playback there.
 */
package com.bellaren.www.app.commodityRelease.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.widget.listvideo.ListVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The preview of a draft (from the form: draftId, noDisplay false) or of published goods (from "my goods": id, noDisplay true). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class GoodsPreviewActivityTest {

    /**
     * Started fresh for each test; the tests both seed its store tables and read them back.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // The nickname given here is read by the preview as the seller name, so the draft test can
        // find it on screen.
        Release.signIn("2", "好物小店");
    }

    /**
     * Opens the preview with all three extras, blank ones included, and blocks until a ¥ sign
     * shows, so the loaded price is on screen before callers assert.
     */
    private GoodsPreviewActivity preview(String draftId, String id, boolean noDisplay) {
        GoodsPreviewActivity preview = launch(GoodsPreviewActivity.class,
                new Intent().putExtra("draftId", draftId).putExtra("id", id).putExtra("noDisplay", noDisplay));
        waitUntil("the preview", () -> shows(preview.getWindow().getDecorView(), "¥"));
        return preview;
    }

    // CR-6
    @Test
    public void theDraftIsPreviewedAndPublishedForReviewClosingTheForm() {
        Release.draft(server, "2");
        // The form is opened before the preview so it is still alive when publishing ends; its
        // isFinishing later shows that publishing closes the form as well as the preview.
        CommodityReleaseActivity form = launch(CommodityReleaseActivity.class, new Intent().putExtra("comId", "").putExtra("draftId", "500").putExtra("from_type", 2));
        GoodsPreviewActivity preview = preview("500", "", false);
        View screen = preview.getWindow().getDecorView();
        // The notes are waited for on their own, since they may appear after the price the helper
        // waited on.
        waitUntil("the notes", () -> shows(screen, "七天无理由退换，退回运费由买家承担"));
        assertTrue(shows(screen, "¥19.90") && shows(screen, "手工香皂"));
        assertTrue(shows(screen, "植物油冷制") && shows(screen, "好物小店"));
        // The draft from Release.draft has an empty video, so the video block is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.ll_video).getVisibility());

        // Publishing answers with a tip dialog, awaited because the request is asynchronous;
        // confirming that dialog is what closes both screens.
        preview.findViewById(R.id.tv_confirm_release).performClick();
        waitUntil("the tip", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布成功，审核通过后商品将上架"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        assertTrue(preview.isFinishing() && form.isFinishing());
        JsonArray goods = server.store.table("goods");
        // The published goods is taken as the last row, so this publish must have appended it; 100
        // is the status value the store records for it.
        JsonObject published = goods.get(goods.size() - 1).getAsJsonObject();
        // Joining the four fields into one string lets a single assertion report all of them on a
        // mismatch.
        assertEquals("手工香皂 19.90 100 2", published.get("name").getAsString() + " " + published.get("price").getAsString() + " "
                + published.get("status").getAsString() + " " + published.get("uid").getAsString());
        // Publishing also removes the draft from the drafts table.
        assertNull(server.store.find("drafts", "id", "500"));
    }

    @Test
    public void publishedGoodsArePreviewedWithoutThePublishButton() {
        // Goods 104 must already be in the store; with noDisplay true the publish button is
        // removed (GONE, not merely invisible).
        GoodsPreviewActivity preview = preview("", "104", true);
        assertTrue(shows(preview.getWindow().getDecorView(), "¥129.00") && shows(preview.getWindow().getDecorView(), "不粘炒锅"));
        assertEquals(View.GONE, preview.findViewById(R.id.tv_confirm_release).getVisibility());
    }

    // CR-8
    @Test
    public void theDraftsVideoPlaysFullScreenAndATapPausesIt() {
        // Release.draft has already added this object to the drafts table, and the fields set
        // afterwards are expected on the preview, so the test relies on the table holding this
        // very object; the cover sizes describe a portrait cover.
        JsonObject draft = Release.draft(server, "2");
        draft.addProperty("video", "http://127.0.0.1:8686/video/soap.mp4");
        draft.addProperty("video_coverimg", "http://127.0.0.1:8686/img/soap-cover.png");
        draft.addProperty("video_coverimg_width", "720");
        draft.addProperty("video_coverimg_height", "1280");
        GoodsPreviewActivity preview = preview("500", "", false);
        // With a non-empty video the video block shows.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_video).getVisibility());
        // Tapping the video frame starts VideoPreviewActivity, taken by next, with the draft's
        // video URL as its video_url extra.
        preview.findViewById(R.id.fl_video).performClick();
        VideoPreviewActivity video = next(preview, VideoPreviewActivity.class);
        assertEquals("http://127.0.0.1:8686/video/soap.mp4", video.getIntent().getStringExtra("video_url"));
        ListVideoView player = video.findViewById(R.id.lv_video);
        // Playback starts at once: the cover is removed, and the play icon is only made invisible,
        // so it keeps its space.
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.iv_video_cover).getVisibility());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.iv_video_play).getVisibility());

        // Each tap on the player toggles playback and the play icon together: the first pauses and
        // shows the icon, the second resumes and hides it again.
        player.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video_play).getVisibility());
        player.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.iv_video_play).getVisibility());
        // ll_finish closes the video screen.
        video.findViewById(R.id.ll_finish).performClick();
        assertTrue(video.isFinishing());
    }
}
