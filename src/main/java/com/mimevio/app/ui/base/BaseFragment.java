package com.mimevio.app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mimevio.app.utils.BaseAppManager;

/**
 * Base of the fragments: page jumps. Results of readyGoForResult come back to the fragment's
 * own onActivityResult.
 */
public class BaseFragment extends Fragment {

    protected void readyGo(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    protected void readyGo(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    protected void readyGoForResult(Activity activity, Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    protected void readyGoForResult(Activity activity, Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the page and finishes the screens left in BaseAppManager. The hosting HomeActivity
     * is not held there, so it stays.
     */
    protected void pageJumpAndFinish(Activity activity, Class<?> clazz) {
        readyGo(activity, clazz);
        BaseAppManager.getInstance().clear();
    }
}
