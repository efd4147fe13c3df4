/*
 * Shows toasts from any thread by posting the work to the Activity's UI thread. One static Toast
 * is reused per kind, so a new message replaces the one on screen instead of queueing behind it.
 * The resource-id and plain-text variants share mToast, and the custom-layout text variant reuses
 * toast. showBigToast builds a fresh Toast on every call, so big toasts can stack.
 */
package com.mimevio.app.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.app.R;

/**
 * 弹出框不会重复
 */
public class ToastAlone {
    private ToastAlone() {
    }

    /**
     * Created by whichever variant runs first, and lastTime only applies at creation, so later
     * calls keep that first duration. A gravity set by a gravity variant also stays in effect for
     * later showToast(ctx, stringid, lastTime) calls.
     */
    private static Toast mToast = null;
    public static void showToast(final Activity ctx, final int stringid, final int lastTime) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ctx, stringid, lastTime);
                }
                mToast.setText(stringid);
                mToast.show();
            }
        });
    }

    private static Toast toast = null;

    public static void showToast(final Activity ctx, final String tips, final int lastTime) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = new Toast(ctx);
                }
                // A fresh layout_toast view is inflated on each call and swapped into the reused
                // toast. Duration is reapplied each time, unlike with mToast.
                View view = ctx.getLayoutInflater().inflate(R.layout.layout_toast,
                        (ViewGroup) ctx.findViewById(R.id.mytoastLayout));
                TextView text = (TextView) view.findViewById(R.id.mytoast);
                text.setText(tips);
                toast.setView(view);
                toast.setDuration(lastTime);
                toast.show();
            }
        });
    }

    public static void showToast(final Activity ctx,
                                 final int gravity, final int stringid, final int lastTime) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ctx, stringid, lastTime);
                }
                mToast.setText(stringid);
                mToast.setGravity(gravity, 0, 0);
                mToast.show();
            }
        });
    }

    /**
     * Resolves the string resource on the calling thread, then delegates to the String overload.
     */
    public static void showBigToast(Activity ctx, int gravity, int stringid, int lastTime) {
        showBigToast(ctx, gravity, ctx.getString(stringid), lastTime);
    }

    public static void showBigToast(final Activity ctx,
                                    final int gravity, final String infoString, final int lastTime) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This local shadows the static toast field, so this overload never touches toast
                // or mToast.
                Toast toast = new Toast(ctx);
                View view = ctx.getLayoutInflater().inflate(R.layout.layout_big_toast,
                        (ViewGroup) ctx.findViewById(R.id.toast_layout_root));
                TextView text = (TextView) view.findViewById(R.id.textView_toast);
                text.setText(infoString);
                toast.setView(view);
                toast.setGravity(gravity, 0, 0);
                toast.setDuration(lastTime);
                toast.show();
            }
        });
    }

    public static void showToast(final Activity ctx,
                                 final int gravity, final String text, final int lastTime) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ctx, text, lastTime);
                }
                mToast.setText(text);
                mToast.setGravity(gravity, 0, 0);
                mToast.show();
            }
        });
    }
}
