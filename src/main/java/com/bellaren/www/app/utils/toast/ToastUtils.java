package com.bellaren.www.app.utils.toast;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.R;

/**
 * One app-wide toast with the app's own view (de_ui_toast by default), for devices whose system
 * toasts are blocked with the notifications. The view must hold a TextView with id
 * android.R.id.message.
 */
public class ToastUtils {

    private static Application sApplication;
    private static Toast sToast;

    public static void init(Application application) {
        sApplication = application;
        setView(R.layout.de_ui_toast);
    }

    public static void setView(int layoutId) {
        sToast = new Toast(sApplication);
        sToast.setView(LayoutInflater.from(sApplication).inflate(layoutId, null));
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        ((TextView) sToast.getView().findViewById(android.R.id.message)).setText(text);
        sToast.show();
    }

    public static void show(int resId) {
        show(sApplication.getText(resId));
    }
}
