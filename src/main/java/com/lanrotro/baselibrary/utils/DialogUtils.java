/*
 * Static helpers that build full-width, bottom-anchored dialogs with transparent backgrounds and a
 * custom window animation. The showNoticeDialog overloads all funnel into showThreeBtnDialog,
 * which fills the dlg_notice layout and hides the title and first button when their text is empty.
 * showDialog builds a separate options sheet from bottom_alertdialog_layout with two optional
 * choices and a cancel entry. In both, every button dismisses the dialog. dismissDialog skips null
 * or already hidden dialogs, so repeated calls are harmless.
 */
package com.lanrotro.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;

public class DialogUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DialogUtils() {
    }

    public static Dialog showNoticeDialog(Context context, View.OnClickListener clickListener) {
        // An empty title hides the title row, and the sure and cancel string resources label the
        // buttons.
        return showNoticeDialog(context, "", context.getString(R.string.sure), context.getString(R.string.cancel), clickListener);
    }

    public static Dialog showNoticeDialog(Context context, String titleStr, View.OnClickListener clickListener) {
        return showNoticeDialog(context, titleStr, context.getString(R.string.sure), context.getString(R.string.cancel), clickListener);
    }

    public static Dialog showNoticeDialog(Context context, String titleStr, String yesStr, String noStr, View.OnClickListener clickListener) {
        // An empty yes1Str hides the first button, so a notice dialog has only the second button,
        // which gets clickListener, and cancel.
        return showThreeBtnDialog(context, titleStr, "", yesStr, noStr, null, clickListener);
    }

    public static Dialog showThreeBtnDialog(Context context, String titleStr, String yes1Str, String yes2Str, String noStr, final View.OnClickListener yes1ClickListener, final View.OnClickListener yes2ClickListener) {
        // newCompatDialog has already shown the dialog. show is called again, and setContentView
        // then puts the dlg_notice view in place of the AlertDialog's own content.
        final Dialog dialog = newCompatDialog(context);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        View dialogView = View.inflate(context, R.layout.dlg_notice, null);
        dialogWindow.setContentView(dialogView);
        // MATCH_PARENT width with BOTTOM gravity pins the dialog as a sheet across the bottom of
        // the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        TextView titleTv = (TextView) dialogView.findViewById(R.id.dlg_title_tv);
        View lin1 = dialogView.findViewById(R.id.lin1);
        Button yesBtn1 = (Button) dialogView.findViewById(R.id.dlg_sure_btn1);
        View lin2 = dialogView.findViewById(R.id.lin2);
        Button yesBtn2 = (Button) dialogView.findViewById(R.id.dlg_sure_btn2);
        Button noBtn = (Button) dialogView.findViewById(R.id.dlg_cancel_btn);


        // lin1 is hidden along with the title, and lin2 along with the first button.
        if (TextUtils.isEmpty(titleStr)) {
            titleTv.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        } else {
            titleTv.setText(titleStr);
        }
        if (TextUtils.isEmpty(yes1Str)) {
            yesBtn1.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
        } else {
            yesBtn1.setText(yes1Str);
            yesBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then calls the listener if one was given, so a null
                    // listener just closes the dialog.
                    dismissDialog(dialog);
                    if (null != yes1ClickListener) {
                        yes1ClickListener.onClick(v);
                    }
                }
            });
        }
        // Unlike the first button, the second is always shown and falls back to the sure string
        // when yes2Str is empty.
        yesBtn2.setText(TextUtils.isEmpty(yes2Str) ? context.getString(R.string.sure) : yes2Str);
        yesBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (null != yes2ClickListener) {
                    yes2ClickListener.onClick(v);
                }
            }
        });


        // Cancel only dismisses and takes no listener. With the two flags below, back and touches
        // outside also close the dialog.
        noBtn.setText(TextUtils.isEmpty(noStr) ? context.getString(R.string.cancel) : noStr);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null and hidden dialogs are skipped, so a second call, or a call on a dialog that was
        // never shown, does nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void destoryDialog(Dialog dialog) {
        // Only dismisses; nothing else is done to the dialog.
        dismissDialog(dialog);
    }

    /**
     * 创建透明背景并带动画的对话框
     *
     * @param context
     * @return
     */
    public static Dialog newCompatDialog(Context context) {
        // Builds an AlertDialog with no content and shows it at once. The animation and
        // transparent background are applied after show, so the returned dialog is already
        // visible.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final AlertDialog compatDialog = dialogBuilder.create();
        compatDialog.show();
        compatDialog.getWindow().setWindowAnimations(R.style.local_dialog_anim);
        compatDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return compatDialog;
    }
    /** 显示底部选项对话框*/
    public static Dialog showDialog(Context context, String firstOptionStr, String secondOptionStr, String cancelStr,
                                   final OnOptionClickListener firstOptionListener,final OnOptionClickListener twoOptionClickListener){

        // Unlike showThreeBtnDialog, the view is set on the builder and the window is configured
        // before show, which is called only at the end.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, R.layout.bottom_alertdialog_layout, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.local_dialog_anim);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        TextView btnFirstOption = (TextView) dialogView.findViewById(R.id.btn_first_option);
        TextView btnSecondOption = (TextView) dialogView.findViewById(R.id.btn_second_option);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);

        // An empty option string hides that entry, but an empty cancelStr keeps the layout's own
        // cancel text instead of hiding it.
        if (!TextUtils.isEmpty(firstOptionStr)){
            btnFirstOption.setText(firstOptionStr);
        }else{
            btnFirstOption.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondOptionStr)){
            btnSecondOption.setText(secondOptionStr);
        }else{
            btnSecondOption.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelStr)){
            btnCancel.setText(cancelStr);
        }

        btnFirstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before dismiss, the reverse of the order in
                // showThreeBtnDialog.
                if (firstOptionListener!=null){
                    firstOptionListener.onOptionClick();
                }
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }

            }
        });

        btnSecondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoOptionClickListener!=null){
                    twoOptionClickListener.onOptionClick();
                }
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
        return alertDialog;
    }


    /**
     * Callback for showDialog's options. It receives no view or index, so each option needs its
     * own listener.
     */
    public interface OnOptionClickListener{
        public void onOptionClick();
    }



}
