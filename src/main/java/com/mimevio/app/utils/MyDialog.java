/*
 * Builds confirmation dialogs on one shared layout. createDialog inflates the layout and hides
 * every section. dialog1Btn or create2Btn then shows the one-button or two-button area, fills in
 * the title and message, and wires each button to dismiss the dialog and then call the listener.
 * dialog2Btn adapts a Dialog2Listener to the two-button builder and routes cancellation to
 * dismiss(). dialog2BtnForcedUpdate supplies exit and update labels and blocks cancellation.
 * show() displays the dialog and then sets its width.
 */
package com.mimevio.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevio.app.R;

/**
 * 通用确认弹框：一个按钮或两个按钮，布局复用 e_dialog_listview 中的按钮区域。
 * A button press closes the dialog; dismiss() of a listener is called only when the dialog is
 * closed without a button (back key or a touch outside).
 */
public class MyDialog {

    /**
     * Created eagerly and stateless, so every caller shares it without locking.
     */
    private static final MyDialog instance = new MyDialog();

    private MyDialog() {
    }

    public static MyDialog getInstance() {
        return instance;
    }

    /** 两个按钮（左：取消，右：确定） */
    public interface Dialog2Listener {
        void leftOnclick();

        void rightOnclick();

        void dismiss();
    }

    /** 强制更新的两个按钮（左：退出，右：更新），不能取消 */
    public interface Dialog2Listener2 {
        void leftOnclick();

        void rightOnclick();
    }

    /** 一个按钮 */
    public interface Dialog1Listener {
        void centerOnclick();

        void dismiss();
    }

    public void dialog2Btn(Context context, String title, String msg, final Dialog2Listener listener) {
        // Wrapping the listener lets one two-button builder serve both listener types.
        final Dialog dialog = create2Btn(context, title, msg, null, null, new Dialog2Listener2() {
            @Override
            public void leftOnclick() {
                listener.leftOnclick();
            }

            @Override
            public void rightOnclick() {
                listener.rightOnclick();
            }
        });
        // A dismiss() from a button click does not fire OnCancelListener, so listener.dismiss()
        // never follows a click.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.dismiss();
            }
        });
        show(dialog);
    }

    /**
     * 强制更新弹框：返回键和点击外部都不能关闭，只能选择退出或更新。
     */
    public void dialog2BtnForcedUpdate(Context context, String title, String msg, Dialog2Listener2 listener) {
        Dialog dialog = create2Btn(context, title, msg, context.getString(R.string.utils_exit_app),
                context.getString(R.string.utils_update_now), listener);
        // createDialog allowed outside touches, so both settings are turned off here. Because the
        // dialog can never be canceled, no cancel listener is set.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        show(dialog);
    }

    public void dialog1Btn(Context context, String title, String msg, final Dialog1Listener listener) {
        final Dialog dialog = createDialog(context);
        // The one-button dialog uses the general title view, while create2Btn hides it and uses
        // the two-button area's own title.
        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title);
        setTextOrHide(titleTv, title);
        dialog.findViewById(R.id.dialog_1BtnLayout).setVisibility(View.VISIBLE);
        setTextOrHide((TextView) dialog.findViewById(R.id.show_1_btn_dialog_msg), msg);
        dialog.findViewById(R.id.show_1_btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback can open another
                // dialog or leave the screen.
                dialog.dismiss();
                listener.centerOnclick();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.dismiss();
            }
        });
        show(dialog);
    }

    /**
     * leftText/rightText null keep the layout's 取消/确定.
     */
    private Dialog create2Btn(Context context, String title, String msg, String leftText, String rightText,
                              final Dialog2Listener2 listener) {
        final Dialog dialog = createDialog(context);
        // Hidden because the two-button area carries its own title text.
        dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_2BtnLayout).setVisibility(View.VISIBLE);
        setTextOrHide((TextView) dialog.findViewById(R.id.show_2_btn_dialog_title_tv), title);
        setTextOrHide((TextView) dialog.findViewById(R.id.show_2_btn_dialog_msg_tv), msg);
        // tv_cancel is the left button and tv_confirm the right one.
        TextView left = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView right = (TextView) dialog.findViewById(R.id.tv_confirm);
        if (leftText != null) {
            left.setText(leftText);
        }
        if (rightText != null) {
            right.setText(rightText);
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.leftOnclick();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.rightOnclick();
            }
        });
        return dialog;
    }

    /** The shared layout with every part hidden; the callers above show theirs. */
    private Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(R.layout.e_dialog_listview);
        // Every section starts hidden so one layout serves all dialog kinds. A caller must make
        // its own section visible.
        dialog.findViewById(R.id.dialog_listView).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_timeLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_2BtnLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_1BtnLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialog_twoCodeLayout).setVisibility(View.GONE);
        // By default an outside touch cancels the dialog, which calls the listener's dismiss().
        // The forced-update dialog turns this off.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void setTextOrHide(TextView view, String text) {
        // Null or empty text hides the view, so no blank line is left.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private void show(Dialog dialog) {
        dialog.show();
        // 宽度为屏幕的0.8
        int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        // On a 1080px-wide screen the window is 864px wide, and its height follows the content.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
