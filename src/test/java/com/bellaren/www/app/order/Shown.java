package com.bellaren.www.app.order;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.utils.WinToast;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the order tests read off the screen: the last toast, a list row, the last dialog. */
public final class Shown {
    private Shown() {
    }

    /**
     * The text of the last toast. WinToast keeps one Toast: its first text is in its view, later ones are set on the
     * toast; ToastUtils keeps another whose text is always put in its view.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (toast == null || toast == WinToast.result && text != null || toast.getView() == null) {
            return text;
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? text : message.getText().toString();
    }

    /** The laid-out row view of an adapter position of this list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHarness.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
