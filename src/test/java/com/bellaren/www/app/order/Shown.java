package com.bellaren.www.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.utils.WinToast;

import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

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

    /** Answers the picture picker the screen opened last with these files, as the picker returns them. */
    public static void pick(Activity screen, String... paths) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setCompressPath(path);
            media.setMimeType(1);
            chosen.add(media);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("com.luck.picture.lib.result", chosen));
        AppHarness.idle();
    }

    /** A small picture file in the app's cache, and the picture permissions granted. */
    public static String photo(String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
