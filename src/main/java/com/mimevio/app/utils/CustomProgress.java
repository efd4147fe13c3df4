package com.mimevio.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimevio.app.R;

/**
 * 自定义带有菊花的dialog（简单的Dialog封装）
 */
public class CustomProgress extends Dialog {
    private Context ctx = null;
    /**
     * One dialog is shared and bound to the Activity that built it. Calls with any context get it
     * back until closeprogress clears it or its Activity is finishing; then a call made with an
     * Activity builds a new dialog for that Activity.
     */
    private static volatile CustomProgress instance = null;
    private TextView tvMsg;
    private CharSequence pendingMsg;
    // activity对象作为成员变量
    private Activity mParentActivity;

    public CustomProgress(Context context) {
        super(context, R.style.MyLoadDialog);
        this.ctx = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mParentActivity = (Activity) context;
    }

    public static CustomProgress getInstance(Context mContext) {
        if (instance == null || instance.mParentActivity.isFinishing() && mContext instanceof Activity) {
            synchronized (CustomProgress.class) {
                if (instance == null || instance.mParentActivity.isFinishing() && mContext instanceof Activity) {
                    instance = new CustomProgress(mContext);
                }
            }
        }
        return instance;
    }

    public void openprogress() {
        try {
            this.instance.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeprogress() {
        if (null != this.instance) {
            this.instance.dismiss();
            // Clearing the shared reference makes the next getInstance build a new dialog for that
            // caller's context. This happens even when dismiss skipped a finishing activity.
            this.instance = null;
        }
    }

    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            // tvMsg is only assigned in onCreate; a message given before the dialog was first shown
            // is kept and set there.
            if (tvMsg == null) {
                pendingMsg = message;
                return;
            }
            tvMsg.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(ctx).inflate(R.layout.loading_box, null);
        tvMsg = (TextView) ButterKnife.findById(view, R.id.loading_msg);
        if (pendingMsg != null) {
            tvMsg.setText(pendingMsg);
        }
        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A 1080 px wide display gives a dialog 810 px wide.
        lp.width = (int) (d.getWidth() * 0.75); //设置宽度, 为屏幕的0.75
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
    }
    
    @Override
	public void dismiss() {
    	// 重写dismiss方法解决“Activity has leaked window”异常
    	// 避免在加载过程中如果Activity已经finish,这时弹出框关闭出现的异常
		if (mParentActivity == null || mParentActivity.isFinishing()) {
			return;
		}else {
			super.dismiss();
		}
	}
}
