/*
 * Receives WeChat's payment result. handleIntent, called from onCreate or onNewIntent, passes the
 * result to onResp. On success, onResp broadcasts to the page named by the "paySource" preference;
 * on cancel or failure it shows a toast. In every case it closes the screen.
 */
package com.mimevio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mimevio.app.R;
import com.mimevio.app.utils.SharedPreferencesUtils;

/**
 * 微信支付回调界面。支付成功时按 "paySource"（发起支付的页面在 sendReq 后写入）发出应用内广播
 * com.mimevio.app.&lt;paySource&gt;（telephonecharging / telephoneflow / gascardpay），由对应的充值页接收。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpayentry_activity);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		try {
			// handleIntent calls back onReq or onResp; if it throws, the screen closes without
			// handling a result.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type only close the screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				String paySource = SharedPreferencesUtils.getShareData("paySource");
				if (!TextUtils.isEmpty(paySource)) {
					// For paySource "gascardpay", the action is "com.mimevio.app.gascardpay".
					Intent intent = new Intent("com.mimevio.app." + paySource);
					// setPackage limits delivery to receivers in this app.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
		// Every response closes the screen, whatever its type or code.
		finish();
	}
}
