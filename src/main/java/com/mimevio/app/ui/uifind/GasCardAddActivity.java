/*
 * Runs a two-step screen that binds a fuel card to the user's account. In the first step the user
 * picks a card issuer from a list loaded from the server and types a 16-character card number.
 * GetCardInfo then looks up the phone number tied to that card and, on success, switches the views
 * to the second step. In that step the user requests an SMS code and submits it through
 * setHttpGasCardAdd. The click handlers and the request callbacks share state through fields: each
 * step reads the issuer code, card number and phone number that an earlier step stored. Most
 * requests handle a "fail" result by opening the login screen and clearing stored user data; the
 * GetUserInfo request only shows the message.
 */
package com.mimevio.app.ui.uifind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyCountUtil;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 油气卡的绑定和写入界面
 */
public class GasCardAddActivity extends BaseActivity2 {
	/**
	 * Issuer code (bizCode) of the brand the user tapped in the list. 0 means no brand has been
	 * chosen yet, and clickNextText rejects that.
	 */
	private int type_gas = 0;
	private CardAdapter adapter;
	/**
	 * type_gasCard holds the trimmed card number from step one; ok_text later reloads it from
	 * next_card_numm. type_code holds the SMS code typed in step two.
	 */
	private String type_gasCard = "", type_code = "";
	LinearLayout add_top_ll, add_gas_car_net;
	TextView next_text, next_card_numm, phone_num;
	RelativeLayout relative_tishi;
	TextView brand_name, ok_text, title_text, verification_code_but;
	EditText gas_num, verificationcode;
	ListView listview;
	View closeLayout;
	/**
	 * context is this activity and is used for every progress dialog and toast.
	 */
	private Context context = this, mContext;
	/**
	 * Request tags built from TAG_LOG. GetBindCardsmscode reuses str_setHttpGasCardAdd as its own
	 * tag.
	 */
	private String TAG_LOG = "MyGasCard", str_setHttpGasCardAdd = TAG_LOG + "setHttpGasCardAdd", str_GetUserInfo = TAG_LOG + "GetUserInfo";
	/**
	 * str_phone_num is assigned only in the GetCardInfo success callback and stays null before
	 * that. Both getVerificationCode and ok_text read its length.
	 */
	private String source,str_phone_num;
	@Override
	protected void getBundleExtras(Bundle extras) {
		// Kept for the bind success callback, which checks it before it sets the activity result.
		source = extras.getString("source");
	}

	/**
	 * When ok_text is visible, step two is showing. Back then restores the step-one views instead
	 * of closing, and the typed card number stays in gas_num.
	 */
	void btn_finish() {
		if (ok_text.getVisibility() == View.VISIBLE) {
			next_text.setVisibility(View.VISIBLE);
			ok_text.setVisibility(View.GONE);
			add_top_ll.setVisibility(View.VISIBLE);
			add_gas_car_net.setVisibility(View.GONE);
			relative_tishi.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_add_gas_card;
	}

	@Override
	protected void initViewsAndEvents() {
		verification_code_but = (TextView) findViewById(R.id.verification_code_but);
		ok_text = (TextView) findViewById(R.id.ok_text);
		title_text = (TextView) findViewById(R.id.title_text);
		verificationcode = (EditText) findViewById(R.id.verificationcode);
		listview = (ListView) findViewById(R.id.selectBrandLayout);
		closeLayout = findViewById(R.id.closeLayout);
		phone_num = (TextView) findViewById(R.id.phone_num);
		relative_tishi = (RelativeLayout) findViewById(R.id.relative_tishi);
		next_card_numm = (TextView) findViewById(R.id.next_card_numm);
		next_text = (TextView) findViewById(R.id.next_text);
		add_gas_car_net = (LinearLayout) findViewById(R.id.add_gas_car_net);
		add_top_ll = (LinearLayout) findViewById(R.id.add_top_ll);
		gas_num = (EditText) findViewById(R.id.gsa_num);
		brand_name = (TextView) findViewById(R.id.brand_name);
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Constants_utils.isFastClick()) {
					closeLayout();
				}
			}
		});
		verification_code_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					getVerificationCode(verification_code_but);
				}
			}
		});
		ok_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					ok_text();
				}
			}
		});
		next_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Constants_utils.isFastClick()){
					clickNextText();
				}
			}
		});
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Constants_utils.isFastClick()){
					btn_finish();
				}
			}
		});
		LinearLayout brand_selectionLayout = (LinearLayout) findViewById(R.id.brand_selectionLayout);
		brand_selectionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Constants_utils.isFastClick()){
					clickBrandSelection();
				}
			}
		});
		mContext = this;
		title_text.setText("绑卡");
		// Opens a progress dialog at once. Every callback of this request closes it.
		getCardCompanyList();
	}

	/**
	 * 获取卡公司列表
	 */
	private void getCardCompanyList() {
		// 提示进度View
		CustomProgress.getInstance(context).openprogress();
		// 上传数据
		Map<String, Object> map = new HashMap<String, Object>();
		// The map is empty, so the request body is an empty JSON object.
		JSONObject jsonObject = new JSONObject(map);
		// 请求数据
		RequestJsonManager.getInstance().post("getCardCompanyList", true, false, HttpConstant.GetCardCompany, jsonObject, new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject jsonObject) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					String resultType = jsonObject.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						List<BeansGasEatHotel> list = new ArrayList<BeansGasEatHotel>();
						// The adapter is cleared before the rebuild. If parsing throws partway
						// through, adapter stays null, and clickBrandSelection then fetches the
						// list again instead of showing stale data.
						adapter = null;
						LayoutInflater inflater = LayoutInflater.from(context);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							BeansGasEatHotel bean = new BeansGasEatHotel();
							// bizCode becomes type_gas when the user taps this row.
							bean.setId(json.getInt("bizCode"));
							bean.setMyName(json.getString("bizName"));
							list.add(bean);
						}
						adapter = new CardAdapter(list, GasCardAddActivity.this);
						listview.setAdapter(adapter);
					} else {
						ToastAlone.showToast((Activity) context, jsonObject.getString("resultMessage"), Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A "fail" result is treated as a lost session: the login screen opens, stored user
			// info is cleared and the references held by BaseAppManager are dropped.
			@Override
			public void requestFail(String result) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast((Activity) context, result, Constants_utils.times);
				// 清除本地信息
				Constants_utils.clearUserInfo();
				// 清除所有引用
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String error) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, error, Constants_utils.times);
			}

			@Override
			public void getSubmitToken(String Token) {
				CustomProgress.getInstance(context).closeprogress();
			}
		});
	}

	/**
	 * Toggles the brand list and its overlay. If no issuers are loaded, it asks the server again
	 * and tells the user to retry.
	 */
	void clickBrandSelection() {
		if (listview.getVisibility() == View.VISIBLE) {
			listview.setVisibility(View.GONE);
			closeLayout.setVisibility(View.GONE);
		} else if (adapter != null && adapter.getCount() != 0) {
			listview.setVisibility(View.VISIBLE);
			closeLayout.setVisibility(View.VISIBLE);
			// Hides the keyboard so it does not cover the list that just opened.
			if (gas_num.hasFocus()) {
				Constants_utils.hideKey(context, gas_num);
			}
		} else {
			getCardCompanyList();
			Constants_utils.myToast(context, "获取数据，请稍候再试");
		}
	}

	/**
	 * Checks the brand first, then the card number length. For example, with a brand chosen and
	 * "1234" typed, the length is 4, not 16, so the card-number toast shows and no request is
	 * sent.
	 */
	void clickNextText() {
		type_gasCard = gas_num.getText().toString().trim();
		if (type_gas == 0) {
			ToastAlone.showToast(this, "请选择油气卡的品牌", Constants_utils.times);
		} else if (type_gasCard.length() != 16) {
			ToastAlone.showToast(this, "请正确输入您的油气卡号", Constants_utils.times);
		} else {
			GetCardInfo();
		}
	}

	/**
	 * Reads the card number from the step-two label that GetCardInfo filled, so the bound number
	 * matches the one that was looked up. It relies on str_phone_num having been set by that
	 * lookup.
	 */
	void ok_text() {
		type_code = verificationcode.getText().toString();
		type_gasCard = next_card_numm.getText().toString();
		// If the owner phone was not 11 characters, GetCardInfo showed it unmasked and binding is
		// blocked here.
		if (str_phone_num.length() != 11) {
			Constants_utils.myToast(context, "手机号错误");
		} else if (type_code.length() != 6) {
			Constants_utils.myToast(context, "请输入正确的验证码");
		} else {
			setHttpGasCardAdd();
		}
	}

	/**
	 * Creates the countdown on the first press only and reuses it. Each valid press restarts the
	 * countdown on t and sends a new SMS request.
	 */
	void getVerificationCode(TextView t) {
		if (str_phone_num.length() != 11) {
			Constants_utils.myToast(context, "手机号错误");
		} else {
			if (myCountUtil == null) {
				myCountUtil = new MyCountUtil(TIME, INTERVAL, t);
			}
			myCountUtil.start();
			GetBindCardsmscode(str_phone_num);
		}

	}

	/**
	 * The countdown lasts TIME milliseconds and ticks every INTERVAL milliseconds: 60000 / 1000 =
	 * 60 one-second ticks.
	 */
	public static final int TIME = 60000, INTERVAL = 1000;
	private MyCountUtil myCountUtil;

	/**
	 * Hides the brand list together with the overlay that the user taps to dismiss it.
	 */
	void closeLayout() {
		closeLayout.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
	}

	/**
	 * Shows one row per issuer. The selection flag lives in each BeansGasEatHotel, so
	 * notifyDataSetChanged redraws the colours from that state.
	 */
	public class CardAdapter extends BaseAdapter {
		public CardAdapter(List<BeansGasEatHotel> data, Context context) {
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * With this constructor data stays null, and getCount then reports 0.
		 */
		public CardAdapter() {
		}

		private List<BeansGasEatHotel> data;
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is replaced, not reused.
			convertView = inflater.inflate(R.layout.activity_add_gas_card_itemcard, null);
			View line = (View) convertView.findViewById(R.id.line);
			// The divider is hidden on the last row only. With 3 issuers, position 2 hides it and
			// positions 0 and 1 show it.
			if (position == data.size() - 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			TextView brand_xinao = (TextView) convertView.findViewById(R.id.brand_xinao);
			BeansGasEatHotel bean = data.get(position);
			// Stores the row's TextView in the bean as well.
			bean.setTextView(brand_xinao);
			if (bean.isSelect) {
				brand_xinao.setTextColor(getResources().getColor(R.color.blue));
			} else {
				brand_xinao.setTextColor(getResources().getColor(R.color.black_51));
			}
			brand_xinao.setText("" + bean.getMyName());
			brand_xinao.setTag(bean);
			brand_xinao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Keeps a single selection: every bean is cleared before the tapped one is
					// marked.
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setSelect(false);
					}
					BeansGasEatHotel bean = (BeansGasEatHotel) v.getTag();
					// The bean comes from the view tag set above, not from position. Its id
					// becomes the cardType sent in later requests.
					type_gas = bean.getId();
					brand_name.setText("" + bean.getMyName());
					bean.setSelect(true);
					closeLayout();
					// Redraws the rows so the new selection shows in blue and the rest in
					// black_51.
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * Sends issuer code, card number, SMS code and owner phone. Step two must be complete because
	 * str_phone_num and type_code come from it.
	 */
	private void setHttpGasCardAdd() {
		CustomProgress.getInstance(context).openprogress();
		// 上传数据
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cardType", type_gas);
		map.put("cardNo", type_gasCard);
		map.put("smsCode", type_code);
		map.put("phoneNo", str_phone_num);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpGasCardAdd, true, true, HttpConstant.BindCard, jsonObject, new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject jsonObject) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					String resultType = jsonObject.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						// Both branches put the same extras, gasCardNo and type, into the result.
						if ("GasCardMine".equals(source)) {
							Intent i = new Intent();
							i.putExtra("gasCardNo", type_gasCard);
							i.putExtra("type", type_gas);
							setResult(RESULT_OK, i);
						}else{
							Intent i = new Intent();
							i.putExtra("gasCardNo", type_gasCard);
							i.putExtra("type", type_gas);
							setResult(RESULT_OK, i);
						}
						// The activity finishes before the toast is shown; the toast is shown with
						// this activity as its context.
						finish();
						ToastAlone.showToast((Activity) context, "绑定成功", Constants_utils.times);
					} else {
						ToastAlone.showToast((Activity) context, jsonObject.getString("resultMessage"), Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String result) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast((Activity) context, result, Constants_utils.times);
				// 清除本地信息
				Constants_utils.clearUserInfo();
				// 清除所有引用
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String error) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, error, Constants_utils.times);
			}

			// Here the progress dialog stays open. GetUserInfo closes it and may repeat this bind
			// request once.
			@Override
			public void getSubmitToken(String Token) {
				GetUserInfo("setHttpGasCardAdd");
			}
		});
	}

	/**
	 * Cancels requests queued with this activity as tag, then posts an empty body. On success, if
	 * the global Constants_utils.isfirstHttp is still true, it clears the flag and repeats the
	 * call named by httptage. After the flag is cleared, later calls show the server-down message
	 * instead of retrying. Its "fail" handler only shows a toast; it does not send the user to
	 * login.
	 */
	private void GetUserInfo(String httptage) {
		RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
		requestQueue.cancelAll(this);
		// 上传数据
		JSONObject jsonObject = new JSONObject();
		RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject, new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject jsonObject) {
				try {
					CustomProgress.getInstance(context).closeprogress();
					if (Constants_utils.isfirstHttp) {
						Constants_utils.isfirstHttp = false;
						if ("setHttpGasCardAdd".equals(httptage)) {
							setHttpGasCardAdd();
						} else {
							ToastAlone.showToast((Activity) context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
						}
					} else {
						ToastAlone.showToast((Activity) context, getResources().getString(R.string.generic_server_down), Constants_utils.times);
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void requestFail(String result) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, result, Constants_utils.times);
			}

			@Override
			public void requestError(String error) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, error, Constants_utils.times);
			}

			@Override
			public void getSubmitToken(String Token) {
				CustomProgress.getInstance(context).closeprogress();
			}
		});
	}

	/**
	 * Looks up the card by issuer and number. On success it switches the screen to step two and
	 * shows the owner phone.
	 */
	private void GetCardInfo() {
		CustomProgress.getInstance(context).openprogress();
		// 上传数据
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cardType", type_gas);
		map.put("cardNo", type_gasCard);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post("GetCardInfo", true, false, HttpConstant.GetCardInfo, jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String Token) {
				CustomProgress.getInstance(context).closeprogress();
			}
			@Override
			public void requestSuccess(JSONObject jsonObject) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					String resultType = jsonObject.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						JSONObject result = jsonObject.getJSONObject("result");
						// Any retCode other than 10000 shows the server's retMsg and keeps the
						// user in step one.
						if (result.getInt("retCode") == 10000) {
							str_phone_num = result.getString("ownerPhoneNo");
							// Also rejects the literal text "null", which would otherwise pass the
							// emptiness check.
							if (!TextUtils.isEmpty(str_phone_num)&&!"null".equals(str_phone_num)) {
								if (str_phone_num.length() == 11) {
									// 隐藏手机号第4到第7位
									String str = "";
									// i counts from 1, and positions 4 to 7 become "*". For
									// example, "12345678901" becomes "123****8901".
									for (int i = 1; i < str_phone_num.length() + 1; i++) {
										if (i == 7 || i == 4 || i == 5 || i == 6) {
											str += "*";
										} else {
											str += str_phone_num.substring(i - 1, i);
										}
									}
									phone_num.setText(str);
								} else {
									phone_num.setText(str_phone_num);

								}
								// Switches to step two and clears any SMS code left from an
								// earlier attempt.
								add_top_ll.setVisibility(View.GONE);
								verificationcode.setText("");
								add_gas_car_net.setVisibility(View.VISIBLE);
								relative_tishi.setVisibility(View.VISIBLE);
								next_card_numm.setText(type_gasCard);
								next_text.setVisibility(View.GONE);
								ok_text.setVisibility(View.VISIBLE);
							} else {
								Constants_utils.myToast(context, "没有卡对应的手机号，请确认卡号");
							}
						} else {
							Constants_utils.myToast(context, result.getString("retMsg"));
						}
					} else {
						ToastAlone.showToast((Activity) context, jsonObject.getString("resultMessage"), Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String result) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast((Activity) context, result, Constants_utils.times);
				// 清除本地信息
				Constants_utils.clearUserInfo();
				// 清除所有引用
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String error) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, error, Constants_utils.times);
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name, so the value passed in is the one sent.
	 */
	private void GetBindCardsmscode(String str_phone_num) {
		CustomProgress.getInstance(context).openprogress();
		// 上传数据
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNo", str_phone_num);
		map.put("smsType", 8);
		JSONObject jsonObject = new JSONObject(map);
		// Tagged with str_setHttpGasCardAdd, the same tag the bind request uses.
		RequestJsonManager.getInstance().post(str_setHttpGasCardAdd, false, false, HttpConstant.GetBindCardsmscode, jsonObject, new RequestJsonListener() {

			@Override
			public void requestSuccess(JSONObject jsonObject) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					// Every success response only shows the server's resultMessage, whether or not
					// the code was sent.
					ToastAlone.showToast((Activity) context, jsonObject.getString("resultMessage"), Constants_utils.times);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String result) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast((Activity) context, result, Constants_utils.times);
				// 清除本地信息
				Constants_utils.clearUserInfo();
				// 清除所有引用
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String error) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast((Activity) context, error, Constants_utils.times);
			}

			@Override
			public void getSubmitToken(String Token) {
				CustomProgress.getInstance(context).closeprogress();
			}
		});
	}

	/**
	 * Requests a garbage collection each time the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so it stops updating the code button after the activity is gone.
		if (myCountUtil != null) {
			myCountUtil.cancel();
			myCountUtil = null;
		}
		// Views are nulled before super.onDestroy. Any callback that runs after this point would
		// find them null.
		brand_name = null;
		gas_num = null;
		add_top_ll = null;
		add_gas_car_net = null;
		next_text = null;
		next_card_numm = null;
		relative_tishi = null;
		phone_num = null;
		ok_text = null;
		title_text = null;
		verification_code_but = null;
		verificationcode = null;
		listview = null;
		closeLayout = null;
		super.onDestroy();
		System.gc();
	}
}
