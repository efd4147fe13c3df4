/*
 * Shows a Snackbar anchored to the Activity window's decor view, silently doing nothing for a null
 * or empty message.
 */
package com.mimevio.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.mimevio.app.R;

/**
 * snackbar弹框
 * */

public class SnackbarUtils {

    /**
     * 弹出短时间的Toast提示
     * @param context 上下文
     * @param msg 提示的信息
     */
    public static void showShortToast(Activity context, String msg) {
        // The null test comes first, so short-circuiting keeps null away from isEmpty.
        if (msg == null || MimeVioCommonUtils.isEmpty(msg)) {
            return;
        }

        Snackbar snackbar =
                Snackbar.make(context.getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT);

        // Only the short variant recolors the message, by finding the Snackbar's text view through
        // R.id.snackbar_text and setting it to white; the long variant keeps the default color.
        TextView snackbar_text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

        snackbar_text.setTextColor(Color.parseColor("#FFFFFF"));

        snackbar.show();
    }

    /**
     * 弹出长时间的Toast提示
     * @param context 上下文
     * @param msg 提示的信息
     */
    public static void showLongToast(Activity context, String msg) {
        if (msg == null || MimeVioCommonUtils.isEmpty(msg)) {
            return;
        }

        Snackbar snackbar =
                Snackbar.make(context.getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG);

        snackbar.show();
    }
}
