/*
 * Receives callbacks from the WeChat open SDK. onCreate creates the IWXAPI and passes it the
 * launch intent. onNewIntent does the same for later intents, and handleIntent then dispatches to
 * onReq or onResp, which show a toast.
 */
package com.mimevio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;

/**
 * 微信回调界面
 * 
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	private Button gotoBtn, regBtn, launchBtn, checkBtn, scanBtn;

	// IWXAPI 是第三方app和微信通信的openApi接口
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpayentry_activity);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// A failure while handling the launch intent is printed and ignored; the same call in
		// onNewIntent has no catch.
		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Every request type falls to the default branch and shows the same toast.
		switch (req.getType()) {
		default:
			Toast.makeText(this, "弄啥啦", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

		int result = 0;

		// Maps errCode to a message resource, for example -2 gives errcode_cancel, and any code
		// not listed, such as -1, gives errcode_unknown.
		switch (resp.errCode) {
		case 0:
			result = R.string.errcode_success;
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		case -5:
			result = R.string.errcode_unsupported;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

	}
}
