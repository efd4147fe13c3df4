/*
 * Lets the user choose one of four fuel types by tapping its row. A tap highlights that row,
 * stores the choice under the key "GasStationType" through SPSave_Current, then calls
 * readyGoThenKill with HomeActivity. During setup the device id is posted to the server, but only
 * when the phone-state permission check passes, and the reply is ignored.
 */
package com.mimevio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGasStationTypeActivity extends BaseActivity{

	@BindView(R.id.lng_img) ImageView lng_img;
	@BindView(R.id.cng_img) ImageView cng_img;
	@BindView(R.id.diesel_img) ImageView diesel_img;
	@BindView(R.id.line_img) ImageView line_img;

	@BindView(R.id.lng_tv) TextView lngtv;
	@BindView(R.id.cng_tv) TextView cngtv;
	@BindView(R.id.diesel_tv) TextView dieseltv;
	@BindView(R.id.line_tv) TextView linetv;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_select_gas_station_type;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected void initViewsAndEvents() {
		// When the check returns false nothing is uploaded, and this screen does not try again.
		if(Constants_utils.isPermissionREAD_PHONE_STATE(Constants_utils.currentapiVersion,SelectGasStationTypeActivity.this)){
			//判断是否具有权限
			uploadDeviceIdu();
		}
	}

	@OnClick({R.id.lng_rl,R.id.cng_rl,R.id.diesel_rl,R.id.gasoline_rl})
	void clickView(View view){
		// Every case follows the same order: white text and the icon_gas_bgs image on the tapped
		// row, then the stored value, then navigation.
		switch (view.getId()) {
		case R.id.lng_rl:
			lngtv.setTextColor(getResources().getColor(R.color.white));
			lng_img.setImageResource(R.mipmap.icon_gas_bgs);

			SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType","LNG");
			readyGoThenKill(HomeActivity.class);
			break;
		case R.id.cng_rl:
			cngtv.setTextColor(getResources().getColor(R.color.white));
			cng_img.setImageResource(R.mipmap.icon_gas_bgs);

			SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType","CNG");
			readyGoThenKill(HomeActivity.class);
			break;
		case R.id.diesel_rl:
			dieseltv.setTextColor(getResources().getColor(R.color.white));
			diesel_img.setImageResource(R.mipmap.icon_gas_bgs);

			// The diesel and gasoline rows store Chinese labels while the other two store LNG and
			// CNG, so any code comparing this key must use these exact strings.
			SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType","柴油");
			readyGoThenKill(HomeActivity.class);
			break;
		case R.id.gasoline_rl:
			linetv.setTextColor(getResources().getColor(R.color.white));
			line_img.setImageResource(R.mipmap.icon_gas_bgs);

			SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("GasStationType","汽油");
			readyGoThenKill(HomeActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	  * 上传设备信息
	  *
	  */
	 private void uploadDeviceIdu(){
		 
		 // If a put throws, the error is only printed and the request below still goes out with
		 // whatever fields were set.
		 JSONObject jsonObject=new JSONObject();

		 try {
			 jsonObject.put("deviceId",Constants_utils.getDeviceID(getBaseContext()));
			 jsonObject.put("phoneType","1");

		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		 // All four callbacks are empty, so success, failure and error alike leave the screen
		 // unchanged.
		 RequestJsonManager.getInstance().post("uploadDeviceIdu", false, false, HttpConstant.UpLoadDeviveInfo, jsonObject, new RequestJsonListener()
	        {
				@Override
				public void requestSuccess(JSONObject response) {
				}

				@Override
				public void requestFail(String e) {
					
				}

				@Override
				public void requestError(String e) {

				}

				@Override
				public void getSubmitToken(String e) {

				}
			});
	}

}
