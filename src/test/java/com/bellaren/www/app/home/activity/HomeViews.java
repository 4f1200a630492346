package com.bellaren.www.app.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the home-area screen tests share: the shown toast, rows of a list, the screen a tap started. */
final class HomeViews {

    private HomeViews() {
    }

    /** The text of the last toast (WinToast keeps one Toast: its first text is in its view). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the child view of the list row at this adapter position. */
    static void tapRow(RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        AppHarness.idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        View child = childId == 0 ? row.itemView : row.itemView.findViewById(childId);
        child.performClick();
        AppHarness.idle();
    }

    /** The texts of the list row at this adapter position (scrolled into view). */
    static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHarness.idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return AppHarness.texts(row.itemView);
    }

    /** The shown dialog that holds a view with this id (the latest such). */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The intent of the screen the given one started last, checked to name the expected screen. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("expected " + expected.getSimpleName() + " to be started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
