package com.bellaren.www.app;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** Small steps the account, address and message tests share: toasts, taps by text, the SMS code sent. */
public final class Steps {

    private Steps() {
    }

    /** The text of the last toast (WinToast keeps one Toast: its first text is in its view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the shown view under root whose text is exactly this one. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
        AppHarness.idle();
    }

    /** The SMS code the stand-in sent to this mobile (it prints it; the test reads its store). */
    public static String smsCode(StandInServer server, String mobile) {
        AppHarness.waitUntil("the SMS code for " + mobile, () -> server.store.data.has("sms_codes")
                && server.store.data.getAsJsonObject("sms_codes").has(mobile));
        JsonElement code = server.store.data.getAsJsonObject("sms_codes").get(mobile);
        return code.getAsString();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
