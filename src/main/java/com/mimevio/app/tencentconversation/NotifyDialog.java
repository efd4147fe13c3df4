/*
 * Shows a one-button alert from the text and listener stored by the three-argument show.
 * onCreateDialog reads them when the fragment builds its dialog, so show must set them before the
 * dialog is created.
 */
package com.mimevio.app.tencentconversation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.mimevio.app.R;

/**
 * A message with one confirm button; the button runs the given listener.
 */
public class NotifyDialog extends DialogFragment {

    /**
     * The simple class name is used as the fragment tag.
     */
    private final String TAG = getClass().getSimpleName();
    private String tips;
    private DialogInterface.OnClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(tips)
                .setPositiveButton(R.string.home_notify_ok, listener);
        return builder.create();
    }

    public void show(String tips, FragmentManager fragmentManager, DialogInterface.OnClickListener listener) {
        this.tips = tips;
        this.listener = listener;
        show(fragmentManager, TAG);
    }
}
