/*
 * Lists the user's recharge orders in three tabs, each a swipe-to-refresh, load-more list from one
 * list endpoint, differing only in the searchStatus sent (-1, 2 or 0). Each tab keeps its own page
 * index, total, append flag, loaded flag and no-data flag. A tab header shows its list and loads
 * it the first time, and onResume picks the opening tab from the source extra. First-tab rows can
 * be cancelled through a confirm dialog that posts the bill number and drops the matching rows. A
 * save request passes its order string to the Alipay PayTask on a worker thread, and the result
 * returns through the handler.
 */
package com.mimevio.app.ui.uimine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.app.wxapi.PayResult;
import com.mimevio.common.sdk.RechargeHistory;
import com.mimevio.common.sdk.UnifiedOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的充值
 */
public class MyPayForActivity extends BaseActivity2 implements
		LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{
	/**
	 * Read from the "source" extra and used only by onResume. Bundle.getInt gives 0 when the key
	 * is absent, so the titleover tab opens by default.
	 */
	private int source=0;	//-1:gas    0:over  	2:moneybox
	/**
	 * Bill number of the row whose cancel was confirmed. The dialog callback sets it,
	 * HttpCancelData sends it, and the same method then compares it with each first-tab row's bill
	 * number.
	 */
	private String billNo;
	/**
	 * One swipe container per tab; each header click makes exactly one of the three visible.
	 */
	XSwipeRefreshLayout fm_listViewRefresh, box_listViewRefresh,over_listViewRefresh;

	private MultiItemRowListAdapter memberAdapter = null;
	/**
	 * Holds the first tab's rows. getDataList() is the backing list that setHttpList clears or
	 * appends to and HttpCancelData removes from; memberAdapter above wraps it for fm_listView.
	 */
	private ListViewDataAdapter<RechargeHistory> memberAdapterMethod = null;

	private MultiItemRowListAdapter box_memberAdapter = null;
	/**
	 * Second-tab (searchStatus 2) row list, paired with box_memberAdapter the same way as the
	 * first tab.
	 */
	private ListViewDataAdapter<RechargeHistory> box_memberAdapterMethod = null;

	LoadMoreListView fm_listView, box_listView,over_listView;

	LinearLayout title_back_btn,mypayinfo_layout;
	TextView title_text, titlegaspay,titlemoneyboxpay,titleover;

	/**
	 * Each flag turns true after that tab's first SUCCESS response and stays true. Later header
	 * clicks then only switch visibility without reloading; all three start false.
	 */
	private boolean ismoneybox,isgaspay,isover = false;

	/**
	 * A page number, not a row offset; the request multiplies it by Constants_utils.strips.
	 */
	private int box_iDisplayStart = 0; // 起始位置
	private int box_iTotalRecords = 0; // 总条数
	/**
	 * True while the pending second-tab request is a load-more. The response then appends instead
	 * of replacing, and an error steps the page back.
	 */
	private boolean box_isOnLoadMore = false;

	/**
	 * Same object as context below; both refer to this activity.
	 */
	private Context mContext = this;

	/**
	 * First tab's paging state, following the same rules as the box_ fields.
	 */
	private int iDisplayStart = 0; // 起始位置
	private int iTotalRecords = 0; // 总条数
	private boolean isOnLoadMore = false;

	private MultiItemRowListAdapter over_memberAdapter = null;
	/**
	 * Third-tab (searchStatus 0) row list, wrapped by over_memberAdapter for over_listView.
	 */
	private ListViewDataAdapter<RechargeHistory> over_memberAdapterMethod = null;
	
	private int over_iDisplayStart = 0; // 起始位置
	private int over_iTotalRecords = 0; // 总条数
	/**
	 * True while the pending third-tab request is a load-more.
	 */
	private boolean over_isOnLoadMore = false;
	/**
	 * Row chosen for cancelling, copied from the cancel button's tag so the later dialog callback
	 * reads the row that was tapped.
	 */
	RechargeHistory item;
	
	/**
	 * Order string from the save response, stored for the pay thread to read after it starts.
	 */
	private String packagevalue; 


	
	 /**
	  * Posted one second after resume for source 0. It checks
	  * Constants_utils.handler_gasCardPayFor again because the value may change during the delay,
	  * then routes message 3 through this activity's handler.
	  */
	 private Runnable runnable = new Runnable() {
	 		@Override
	 		public void run() {
	 			if (Constants_utils.handler_gasCardPayFor != null) {
	 				handler.sendEmptyMessage(3);
	 			}
	 		}
	 	};

	/**
	 * Activity context used for progress dialogs, toasts and the casts to Activity inside
	 * callbacks.
	 */
	private Context context = MyPayForActivity.this;
	private String TAG_LOG = "MyPayInfo";
	/**
	 * Volley tags for the three list requests, each TAG_LOG plus a method name; onDestroy cancels
	 * pending list requests by these tags.
	 */
	private String str_setHttpList = TAG_LOG + "setHttpList";
	/**
	 * Per-tab switch that the row holders read at bind time. While it is true, every row draws the
	 * empty-state view instead of order data; it is set together with the single placeholder row
	 * added when the total is 0.
	 */
	private boolean isNoData1,isNoData2,isNoData3 = false;
	private String str_setHttpList_MoneyBox = TAG_LOG + "setHttpList_MoneyBox";
	private String str_setHttpList_over = TAG_LOG + "setHttpList_over";

	/**
	 * Handler() binds to the Looper of the thread constructing the activity, the main thread, so
	 * messages from the pay thread are handled on the UI thread. Message 1 carries the PayTask
	 * result string, and message 3 is forwarded to Constants_utils.handler_gasCardPayFor.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Arms the single retry in GetUserInfo: while isfirstHttp is true, its next
					// success resends the cancel request once.
					Constants_utils.isfirstHttp = true;
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 3:
				// Passes message 3 on to the handler held in Constants_utils; the delayed runnable
				// only posts here after finding it non-null.
				Constants_utils.handler_gasCardPayFor.sendEmptyMessage(3);
				break;
			}
		};
	};

	/**
	 * Amount HttpSaveData sends as both chargeMoney and moneyPay, with balancePay fixed at 0.
	 */
	private int str_money = 10;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.mine_payfor;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		source = extras.getInt("source");
	}
	
	/**
	 * Binds views, then wires the three tab headers, the three row adapters and their refresh and
	 * load-more listeners. No data is loaded here; onResume starts the first load.
	 */
	@Override
	protected void initViewsAndEvents() {
		titleover = (TextView) findViewById(R.id.mypayinfo_titleover);
		over_listViewRefresh =  (XSwipeRefreshLayout) findViewById(R.id.over_listViewRefresh);
		over_listView =  (LoadMoreListView) findViewById(R.id.over_listView);
		

		titlemoneyboxpay = (TextView) findViewById(R.id.mypayinfo_titlemoneyboxpay);
		titlegaspay = (TextView) findViewById(R.id.mypayinfo_titlegaspay);
		mypayinfo_layout = (LinearLayout) findViewById(R.id.mypayinfo_layout);
		
		box_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.box_listViewRefresh);
		box_listView = (LoadMoreListView) findViewById(R.id.box_listView);

		fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
		fm_listView = (LoadMoreListView) findViewById(R.id.listView);

		title_text = (TextView) findViewById(R.id.title_text);
		title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(this);
		title_text.setText("我的充值");

		// A header click shows its own list and hides the other two. It colors itself white and
		// the others blue, sets the segmented background image, and loads only if the tab never
		// loaded successfully. isFastClick drops rapid repeat taps.
		titlegaspay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants_utils.isFastClick()) {
					return;
				}
				fm_listViewRefresh.setVisibility(View.VISIBLE);
				box_listViewRefresh.setVisibility(View.GONE);
				over_listViewRefresh.setVisibility(View.GONE);
				titlegaspay.setTextColor(getResources().getColor(R.color.white));
				titlemoneyboxpay.setTextColor(getResources().getColor(R.color.blue));
				titleover.setTextColor(getResources().getColor(R.color.blue));
				mypayinfo_layout.setBackgroundResource(R.mipmap.icon_three_lift);
				if (!isgaspay) {
					setHttpList();
				}
			}
		});
		
		titlemoneyboxpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants_utils.isFastClick()) {
					return;
				}
				fm_listViewRefresh.setVisibility(View.GONE);
				box_listViewRefresh.setVisibility(View.VISIBLE);
				over_listViewRefresh.setVisibility(View.GONE);

				titlemoneyboxpay.setTextColor(getResources().getColor(R.color.white));
				titlegaspay.setTextColor(getResources().getColor(R.color.blue));
				titleover.setTextColor(getResources().getColor(R.color.blue));
				mypayinfo_layout.setBackgroundResource(R.mipmap.icon_three_center);
				if (!ismoneybox) {
					setHttpList_MoneyBox();
				}
			}
		});
		
		titleover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants_utils.isFastClick()) {
					return;
				}
				fm_listViewRefresh.setVisibility(View.GONE);
				box_listViewRefresh.setVisibility(View.GONE);
				over_listViewRefresh.setVisibility(View.VISIBLE);

				titleover.setTextColor(getResources().getColor(R.color.white));
				titlemoneyboxpay.setTextColor(getResources().getColor(R.color.blue));
				titlegaspay.setTextColor(getResources().getColor(R.color.blue));
				mypayinfo_layout.setBackgroundResource(R.mipmap.icon_three_right);
				
				if (!isover) {
					setHttpList_over();
				}
			}
		});
		
		

		// First-tab rows (searchStatus -1) show type, number, time, amount, pay method, a fixed
		// 未完成 status and a cancel button. A holder is created per row view and keeps its subviews,
		// so showData only sets values.
		memberAdapterMethod = new ListViewDataAdapter<RechargeHistory>(
				new ViewHolderCreator<RechargeHistory>() {
					@Override
					public ViewHolderBase<RechargeHistory> createViewHolder(
							int position) {
						return new ViewHolderBase<RechargeHistory>() {
							private TextView payforType = null,
									payforType_status = null,
									payfor_num = null,
									payforMoney_type = null,
									payfor_time = null, payfor_Money = null;
							private Button cancelBtn = null, // 取消订单
									payforBtn = null;// 立即缴费
							private LinearLayout downItemLayout,data_have;
							private RelativeLayout data_no;

							@Override
							public View createView(LayoutInflater layoutInflater) {
								View convertView = layoutInflater.inflate(
										R.layout.mine_payfor_item, null);
								payforType = ButterKnife.findById(convertView,
										R.id.payforType);
								payforType_status = ButterKnife.findById(
										convertView, R.id.payforType_status);
								payfor_num = ButterKnife.findById(convertView,
										R.id.payfor_num);
								payforMoney_type = ButterKnife.findById(
										convertView, R.id.payforMoney_type);
								payfor_time = ButterKnife.findById(convertView,
										R.id.payfor_time);
								payfor_Money = ButterKnife.findById(convertView,
										R.id.payfor_Money);

								downItemLayout = ButterKnife.findById(convertView,
										R.id.downItemLayout);
								
								cancelBtn = ButterKnife.findById(convertView,
										R.id.cancelBtn);
								payforBtn = ButterKnife.findById(convertView,
										R.id.payforBtn);

								data_no = ButterKnife.findById(convertView,
										R.id.data_no);
								data_have = ButterKnife.findById(convertView,
										R.id.data_have);
								return convertView;
							}

							@Override
							public void showData(int position,
									final RechargeHistory itemData) {
								
								// isNoData1 is one flag for the whole list; this works because the
								// list then holds only the placeholder row.
								if(isNoData1){
									data_have.setVisibility(View.GONE);
									data_no.setVisibility(View.VISIBLE);
									// The empty view takes the display's full width and its height
									// minus 300 pixels, so 1920 becomes 1620. Heights of 300 or
									// less are used unchanged, so 250 stays 250.
									WindowManager dm = getWindowManager();
									int layout_width = dm.getDefaultDisplay().getWidth();
									int den = dm.getDefaultDisplay().getHeight();
									if(den > 300){
										den = den -300;
									}
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, den);
									data_no.setLayoutParams(params);
								}else{
									data_have.setVisibility(View.VISIBLE);
									data_no.setVisibility(View.GONE);
									/**
									 * 0:油气卡
									   1:话费
									   2:流量
									 */
									String chargeType = itemData.getChargeType();
									
									// An empty chargeType or the literal text "null" counts as
									// missing and shows the number without a label. A non-empty
									// value other than 0, 1 or 2 matches no branch and leaves
									// payforType and payfor_num as they were.
									if (TextUtils.isEmpty(chargeType)||"null".equals(chargeType)) {
										payforType.setText("异常充值");
										payfor_num.setText( itemData.getUniqueNo());
									}else{
										if ("0".equals(chargeType)) { //油气卡
											payforType.setText("油气卡充值");
											payfor_num.setText("卡号："+ itemData.getUniqueNo());
										}else if ("1".equals(chargeType)) { //话费
											payforType.setText("话费充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}else if ("2".equals(chargeType)) { //流量
											payforType.setText("流量充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}
									}
									
									// This tab uses fixed status text; the third tab shows the
									// item's getChargeStatus instead.
									payforType_status.setText("未完成");
									
									Date createTime = itemData.getCreateTime();
									// createTime must be non-null, because SimpleDateFormat.format
									// throws on null. A new formatter is built on each bind and
									// uses the device's default time zone.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									String str = sdf.format(createTime); 
									payfor_time.setText("时间："+str);
									
									String chargeMoney = itemData.getChargeMoney();
									// Non-empty amounts must be numeric text, because
									// Double.parseDouble throws NumberFormatException otherwise.
									// An empty value or "null" shows 异常.
									if (!TextUtils.isEmpty(chargeMoney)&&!"null".equals(chargeMoney)) {
										payfor_Money.setText("￥"+Constants_utils
												.numberFormat2(Double.parseDouble(chargeMoney)));
									}else{
										payfor_Money.setText("异常");
									}
									

									//1:微信支付		2:支付宝支付
									String payType = itemData.getPayType();
									// payType 1 and 2 map to the WeChat and Alipay labels. Any
									// other value, an empty one, or "null" shows the abnormal-type
									// label.
									if(TextUtils.isEmpty(payType)||"null".equals(payType)){
										payforMoney_type.setText("异常支付类型");
									}else{
										if ("1".equals(payType)) {
											payforMoney_type.setText("微信支付");
										}else if ("2".equals(payType)) {
											payforMoney_type.setText("支付宝支付");
										}else {
											payforMoney_type.setText("异常支付类型");
										}
									}
									
									// The tag is reset on every bind, so when the view is reused
									// for another row, a click reads the row now shown.
									cancelBtn.setTag(itemData);
									cancelBtn.setOnClickListener(new View.OnClickListener() {//取消订单
										@Override
										public void onClick(View v) {
											// Stored in a field because the dialog callback runs
											// later; a second tap before confirming replaces it.
											item = (RechargeHistory) v.getTag();
											MyDialog.getInstance().dialog2Btn(MyPayForActivity.this, "您确定要取消订单吗？", "", new MyDialog.Dialog2Listener() {
												@Override
												public void rightOnclick() {
													// Both fields must be set before HttpCancelData,
													// which reads them rather than taking arguments.
													billNo = item.getZlBillNo();//订单号
													str_chargeType = item.getChargeType();
													HttpCancelData();
												}

												@Override
												public void leftOnclick() {

												}

												@Override
												public void dismiss() {

												}
											});
										}
									});

								}
							}
						};
					}
				});

		// The same wrapper with the same arguments is built for all three lists.
		memberAdapter = new MultiItemRowListAdapter(mContext,
				memberAdapterMethod, 1, DensityUtils.dip2px(mContext, 0.0f));

		fm_listView.setAdapter(memberAdapter);
		// This activity is the first tab's load-more and refresh listener. The other two tabs use
		// anonymous listeners that take the same steps on their own fields.
		fm_listView.setOnLoadMoreListener(this);
		fm_listViewRefresh.setOnRefreshListener(this);

		// Second-tab rows (searchStatus 2) use the same layout and fields as the first tab. They
		// differ in the status text 已取消, a hidden downItemLayout, and no click handlers.
		box_memberAdapterMethod = new ListViewDataAdapter<RechargeHistory>(
				new ViewHolderCreator<RechargeHistory>() {

					@Override
					public ViewHolderBase<RechargeHistory> createViewHolder(
							int position) {

						return new ViewHolderBase<RechargeHistory>() {

							private TextView payforType = null,
									payforType_status = null,
									payfor_num = null,
									payforMoney_type = null,
									payfor_time = null, payfor_Money = null;
							private Button cancelBtn = null, // 取消订单
									payforBtn = null;// 立即缴费
							private LinearLayout downItemLayout,data_have;
							private RelativeLayout data_no;

							@Override
							public View createView(LayoutInflater layoutInflater) {
								View convertView = layoutInflater.inflate(
										R.layout.mine_payfor_item, null);
								payforType = ButterKnife.findById(convertView,
										R.id.payforType);
								payforType_status = ButterKnife.findById(
										convertView, R.id.payforType_status);
								payfor_num = ButterKnife.findById(convertView,
										R.id.payfor_num);
								payforMoney_type = ButterKnife.findById(
										convertView, R.id.payforMoney_type);
								payfor_time = ButterKnife.findById(convertView,
										R.id.payfor_time);
								payfor_Money = ButterKnife.findById(convertView,
										R.id.payfor_Money);

								downItemLayout = ButterKnife.findById(convertView,
										R.id.downItemLayout);
								
								cancelBtn = ButterKnife.findById(convertView,
										R.id.cancelBtn);
								payforBtn = ButterKnife.findById(convertView,
										R.id.payforBtn);
								
								data_no = ButterKnife.findById(convertView,
										R.id.data_no);
								data_have = ButterKnife.findById(convertView,
										R.id.data_have);
								return convertView;
							}

							@Override
							public void showData(int position,
									RechargeHistory itemData) {
								if(isNoData2){
									data_have.setVisibility(View.GONE);
									data_no.setVisibility(View.VISIBLE);
									WindowManager dm = getWindowManager();
									int layout_width = dm.getDefaultDisplay().getWidth();
									int den = dm.getDefaultDisplay().getHeight();
									if(den > 300){
										den = den -300;
									}
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, den);
									data_no.setLayoutParams(params);
								}else{
									data_have.setVisibility(View.VISIBLE);
									data_no.setVisibility(View.GONE);
									// Hides downItemLayout, which holds the row buttons and which
									// the first tab leaves visible.
									downItemLayout.setVisibility(View.GONE);
									
									/**
									 * 0:油气卡
									   1:话费
									   2:流量
									 */
									String chargeType = itemData.getChargeType();
									
									if (TextUtils.isEmpty(chargeType)||"null".equals(chargeType)) {
										payforType.setText("异常充值");
										payfor_num.setText( itemData.getUniqueNo());
									}else{
										if ("0".equals(chargeType)) { //油气卡
											payforType.setText("油气卡充值");
											payfor_num.setText("卡号："+ itemData.getUniqueNo());
										}else if ("1".equals(chargeType)) { //话费
											payforType.setText("话费充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}else if ("2".equals(chargeType)) { //流量
											payforType.setText("流量充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}
									}
									
									payforType_status.setText("已取消");
									
									Date createTime = itemData.getCreateTime();
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									String str = sdf.format(createTime); 
									payfor_time.setText("时间："+str);
									
									String chargeMoney = itemData.getChargeMoney();
									if (!TextUtils.isEmpty(chargeMoney)&&!"null".equals(chargeMoney)) {
										payfor_Money.setText("￥"+Constants_utils
												.numberFormat2(Double.parseDouble(chargeMoney)));
									}else{
										payfor_Money.setText("异常");
									}
									

									//1:微信支付		2:支付宝支付
									String payType = itemData.getPayType();
									if(TextUtils.isEmpty(payType)||"null".equals(payType)){
										payforMoney_type.setText("异常支付类型");
									}else{
										if ("1".equals(payType)) {
											payforMoney_type.setText("微信支付");
										}else if ("2".equals(payType)) {
											payforMoney_type.setText("支付宝支付");
										}else {
											payforMoney_type.setText("异常支付类型");
										}
									}
									
									
								}
							}

						};
					}

				});

		box_memberAdapter = new MultiItemRowListAdapter(mContext,
				box_memberAdapterMethod, 1, DensityUtils.dip2px(mContext, 0.0f));

		box_listView.setAdapter(box_memberAdapter);
		// Second-tab load-more stops the refresh spinner, advances the page and marks the request
		// as an append. If the request errors, box_iDisplayStart is stepped back.
		box_listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				box_listViewRefresh.setRefreshing(false);
				box_iDisplayStart++;
				box_isOnLoadMore = true;
				setHttpList_MoneyBox();
			}
		});
		// Pull-to-refresh resets to page 0 and turns load-more back on after a previous last page
		// turned it off. The response then replaces the rows.
		box_listViewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				box_listViewRefresh.setRefreshing(true);
				box_listView.setCanLoadMore(true);
				box_iDisplayStart = 0;
				box_isOnLoadMore = false;
				setHttpList_MoneyBox();
				
			}
		});
		
		
		// Third-tab rows (searchStatus 0) work like the second tab, except that the status text
		// comes straight from getChargeStatus.
		over_memberAdapterMethod = new ListViewDataAdapter<RechargeHistory>(
				new ViewHolderCreator<RechargeHistory>() {
					@Override
					public ViewHolderBase<RechargeHistory> createViewHolder(
							int position) {

						return new ViewHolderBase<RechargeHistory>() {

							private TextView payforType = null,
									payforType_status = null,
									payfor_num = null,
									payforMoney_type = null,
									payfor_time = null, payfor_Money = null;
							// Typed TextView here while the other holders use Button. Button
							// extends TextView, so the same view ids bind either way.
							private TextView cancelBtn = null, // 取消订单
									payforBtn = null;// 立即缴费
							private LinearLayout downItemLayout,data_have;
							private RelativeLayout data_no;

							@Override
							public View createView(LayoutInflater layoutInflater) {
								View convertView = layoutInflater.inflate(
										R.layout.mine_payfor_item, null);
								payforType = ButterKnife.findById(convertView,
										R.id.payforType);
								payforType_status = ButterKnife.findById(
										convertView, R.id.payforType_status);
								payfor_num = ButterKnife.findById(convertView,
										R.id.payfor_num);
								payforMoney_type = ButterKnife.findById(
										convertView, R.id.payforMoney_type);
								payfor_time = ButterKnife.findById(convertView,
										R.id.payfor_time);
								payfor_Money = ButterKnife.findById(convertView,
										R.id.payfor_Money);

								downItemLayout = ButterKnife.findById(convertView,
										R.id.downItemLayout);
								
								cancelBtn = ButterKnife.findById(convertView,
										R.id.cancelBtn);
								payforBtn = ButterKnife.findById(convertView,
										R.id.payforBtn);

								data_no = ButterKnife.findById(convertView,
										R.id.data_no);
								data_have = ButterKnife.findById(convertView,
										R.id.data_have);
								return convertView;
							}

							@Override
							public void showData(int position,
									final RechargeHistory itemData) {
								
								if(isNoData3){
									data_have.setVisibility(View.GONE);
									data_no.setVisibility(View.VISIBLE);
									WindowManager dm = getWindowManager();
									int layout_width = dm.getDefaultDisplay().getWidth();
									int den = dm.getDefaultDisplay().getHeight();
									if(den > 300){
										den = den -300;
									}
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, den);
									data_no.setLayoutParams(params);
								}else{
									data_have.setVisibility(View.VISIBLE);
									data_no.setVisibility(View.GONE);
									
									downItemLayout.setVisibility(View.GONE);
									
									/**
									 * 0:油气卡
									   1:话费
									   2:流量
									 */
									String chargeType = itemData.getChargeType();
									
									if (TextUtils.isEmpty(chargeType)||"null".equals(chargeType)) {
										payforType.setText("异常充值");
										payfor_num.setText( itemData.getUniqueNo());
									}else{
										if ("0".equals(chargeType)) { //油气卡
											payforType.setText("油气卡充值");
											payfor_num.setText("卡号："+ itemData.getUniqueNo());
										}else if ("1".equals(chargeType)) { //话费
											payforType.setText("话费充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}else if ("2".equals(chargeType)) { //流量
											payforType.setText("流量充值");
											payfor_num.setText("手机号："+ itemData.getUniqueNo());
										}
									}
									
									// The server's status text is shown as is; a null value yields
									// an empty TextView.
									payforType_status.setText(itemData.getChargeStatus());
									
									Date createTime = itemData.getCreateTime();
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									String str = sdf.format(createTime); 
									payfor_time.setText("时间："+str);
									
									String chargeMoney = itemData.getChargeMoney();
									if (!TextUtils.isEmpty(chargeMoney)&&!"null".equals(chargeMoney)) {
										payfor_Money.setText("￥"+Constants_utils
												.numberFormat2(Double.parseDouble(chargeMoney)));
									}else{
										payfor_Money.setText("异常");
									}
									

									//1:微信支付		2:支付宝支付
									String payType = itemData.getPayType();
									if(TextUtils.isEmpty(payType)||"null".equals(payType)){
										payforMoney_type.setText("异常支付类型");
									}else{
										if ("1".equals(payType)) {
											payforMoney_type.setText("微信支付");
										}else if ("2".equals(payType)) {
											payforMoney_type.setText("支付宝支付");
										}else {
											payforMoney_type.setText("异常支付类型");
										}
									}
								}
							}

						};
					}

				});


		over_memberAdapter = new MultiItemRowListAdapter(mContext, over_memberAdapterMethod, 1, DensityUtils.dip2px(mContext, 0.0f));

		over_listView.setAdapter(over_memberAdapter);
		over_listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				over_listViewRefresh.setRefreshing(false);
				over_iDisplayStart++;
				over_isOnLoadMore = true;
				setHttpList_over();
			}
		});
		over_listViewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				over_listViewRefresh.setRefreshing(true);
				over_listView.setCanLoadMore(true);
				over_iDisplayStart = 0;
				over_isOnLoadMore = false;
				 setHttpList_over();
				
			}
		});
	}

	/**
	 * First-tab load-more advances iDisplayStart by one page, so with strips of 10, page 0 becomes
	 * 1 and the request sends offset 10. requestError undoes the step if the request fails.
	 */
	@Override
	public void onLoadMore() {
		fm_listViewRefresh.setRefreshing(false);
		iDisplayStart++;
		isOnLoadMore = true;
		setHttpList();
	}

	/**
	 * First-tab refresh returns to page 0 and sets replace mode, so the response clears the old
	 * rows.
	 */
	@Override
	public void onRefresh() {
		fm_listViewRefresh.setRefreshing(true);
		fm_listView.setCanLoadMore(true);
		iDisplayStart = 0;
		isOnLoadMore = false;
		setHttpList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The tab is chosen by a simulated click and then loaded explicitly. So the list is still
		// requested when isFastClick drops the click or the tab skips its load because it was
		// already loaded. Each resume reloads that tab from page 0 and replaces its rows. Values
		// of source other than -1, 0 and 2 select no tab.
		if(-1 == source){ //gas 
			iDisplayStart = 0;
			isOnLoadMore = false;
			titlegaspay.performClick();
			setHttpList();
		}else if(0 == source){ //over 
			over_iDisplayStart = 0;
			over_isOnLoadMore = false;
			titleover.performClick();
			setHttpList_over();
			
			// Only for source 0, and only while that other handler is set, the runnable forwards
			// message 3 one second later. Every resume posts it again.
			if (Constants_utils.handler_gasCardPayFor != null) {
				handler.postDelayed(runnable, 1000);
			}
			
		}else if(2 == source){ //moneybox
			box_iDisplayStart = 0;
			box_isOnLoadMore = false;
			titlemoneyboxpay.performClick();
			setHttpList_MoneyBox();
		}
	}
	/**
	 * Charge type of the row being cancelled, sent alongside billNo.
	 */
	private String str_chargeType;

	/**
	 * 上拉刷新列表数据
	 */
	private void setHttpList() {
		// Opens the progress dialog; each of the four callbacks (token, success, fail and error)
		// closes it.
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object> map = new HashMap<String, Object>();

		Map<String, Object> map1 = new HashMap<String, Object>();
		// iDisplayStart is the page times Constants_utils.strips, and both paging values are sent
		// as strings, while searchStatus -1 is a number inside params. If strips were 10, page 2
		// sends {"iDisplayStart":"20","iDisplayLength":"10","params":{"searchStatus":-1}}.
		map.put("iDisplayStart",""+ iDisplayStart *Constants_utils.strips);
		map.put("iDisplayLength", ""+Constants_utils.strips);
		map1.put("searchStatus", -1);

		map.put("params", map1);

		JSONObject jsonObject = new JSONObject(map);

		// Posted under the str_setHttpList tag so onDestroy can cancel it.
		RequestJsonManager.getInstance().post(str_setHttpList, true,false,
				HttpConstant.MyPayForList, jsonObject,
				new RequestJsonListener() {

					@Override
					public void getSubmitToken(String submitToken) {
						CustomProgress.getInstance(context).closeprogress();
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						// Both indicators stop before parsing, so they stop even when the body
						// fails to parse.
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						try {
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								// Marks the tab loaded as soon as resultType is SUCCESS, before
								// the list is read. A later JSONException still leaves it marked,
								// so a header click will not reload it.
								isgaspay = true;
								iTotalRecords = response.getInt("iTotalRecords");

								// With zero records the server's resultMessage is toasted, and the
								// placeholder below then replaces the rows.
								if (iTotalRecords == 0) {
									ToastAlone.showToast((Activity) context,
											response.getString("resultMessage"),
											Constants_utils.times.intValue());
								}

								JSONObject jsonObject2 = response.getJSONObject("result");
								JSONArray list = jsonObject2.getJSONArray("list");
								ArrayList<RechargeHistory> arraylist_integralshop = new ArrayList<RechargeHistory>();

								// A refresh or first load clears the old rows first; a load-more
								// keeps them and appends this page.
								if (!isOnLoadMore) {
									memberAdapterMethod.getDataList().clear();
									memberAdapterMethod.notifyDataSetChanged();
								}

								// Each list element becomes a RechargeHistory through its JSON
								// text; an empty list adds nothing.
								for (int i = 0; i < list.length(); i++) {
									RechargeHistory rechargeHistory = FastJsonUtils
											.toBean(list.getJSONObject(i)
															.toString(),
													RechargeHistory.class);

									arraylist_integralshop.add(rechargeHistory);

								}

								// With a zero total, any rows are cleared and one placeholder with
								// searchStatus 1 is added, and isNoData1 is set so the holder
								// draws the empty view. Otherwise the flag is cleared and the page
								// is appended.
								if (iTotalRecords == 0) {
									memberAdapterMethod.getDataList().clear();
									isNoData1 = true;
									RechargeHistory rechargeHistory = new RechargeHistory();
									rechargeHistory.setSearchStatus(1);;//1: 是无数据状态
									arraylist_integralshop.add(rechargeHistory);
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									memberAdapterMethod.notifyDataSetChanged();
								} else {
									isNoData1 = false;
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									memberAdapterMethod.notifyDataSetChanged();
								}

								// 加载更多，判断是否到底部
								if (Constants_utils.strips
										+ (iDisplayStart * Constants_utils.strips) >= iTotalRecords) {
									fm_listView.setCanLoadMore(false);
								} else {
									fm_listView.setCanLoadMore(true);
								}

							} else {
								// A non-SUCCESS reply only shows the server message and leaves the
								// rows and flags unchanged.
								ToastAlone.showToast((Activity) context,
										response.getString("resultMessage"),
										Constants_utils.times.intValue());
							}
						} catch (JSONException e) {
							// A body missing any key that is read is only logged; the indicators
							// have already stopped.
							e.printStackTrace();
						}
					}

					@Override
					public void requestFail(String json) {
						CustomProgress.getInstance(context).closeprogress();
						// A failed request is handled as a lost session: the login screen opens,
						// the message is shown, and both the stored user info and BaseAppManager
						// are cleared.
						readyGo(Login_Activity.class);
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, json,
								Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						// Undoes the page step from onLoadMore so the next load-more asks for the
						// same page again. If page 3 fails the index returns to 2, and the retry
						// asks for 3; refreshes and page 0 are left alone.
						if (isOnLoadMore && iDisplayStart > 0) {
							iDisplayStart--;
						}
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, e,
								Constants_utils.times.intValue());
					}
				});
	}
	
	
	
	/**
	 * Second-tab twin of setHttpList, with its own box_ fields, its own tag and searchStatus 2.
	 * The replace, placeholder, end-of-list and rollback rules are the same.
	 */
	private void setHttpList_MoneyBox() {
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object> map = new HashMap<String, Object>();

		Map<String, Object> map1 = new HashMap<String, Object>();
		map.put("iDisplayStart",""+ box_iDisplayStart *Constants_utils.strips);
		map.put("iDisplayLength", ""+Constants_utils.strips);
		// searchStatus 2 selects this tab's rows; the first tab sends -1 and the third sends 0.
		map1.put("searchStatus", 2);

		map.put("params", map1);

		JSONObject jsonObject = new JSONObject(map);

		RequestJsonManager.getInstance().post(str_setHttpList_MoneyBox, true,false,
				HttpConstant.MyPayForList, jsonObject,
				new RequestJsonListener() {

					@Override
					public void getSubmitToken(String submitToken) {
						CustomProgress.getInstance(context).closeprogress();
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						box_listViewRefresh.setRefreshing(false);
						box_listView.onLoadMoreComplete();
						try {
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								ismoneybox = true;
								box_iTotalRecords = response.getInt("iTotalRecords");

								if (box_iTotalRecords == 0) {
									ToastAlone.showToast((Activity) context,
											response.getString("resultMessage"),
											Constants_utils.times.intValue());
								}

								JSONObject jsonObject2 = response.getJSONObject("result");
								JSONArray list = jsonObject2.getJSONArray("list");
								ArrayList<RechargeHistory> arraylist_integralshop = new ArrayList<RechargeHistory>();

								if (!box_isOnLoadMore) {
									box_memberAdapterMethod.getDataList().clear();
									box_memberAdapterMethod.notifyDataSetChanged();
								}

								for (int i = 0; i < list.length(); i++) {
									RechargeHistory rechargeHistory = FastJsonUtils
											.toBean(list.getJSONObject(i)
															.toString(),
													RechargeHistory.class);

									arraylist_integralshop.add(rechargeHistory);

								}

								// A zero total gets the same placeholder handling as the first
								// tab, through isNoData2.
								if (box_iTotalRecords == 0) {
									box_memberAdapterMethod.getDataList().clear();
									isNoData2 = true;
									RechargeHistory rechargeHistory = new RechargeHistory();
									rechargeHistory.setSearchStatus(1);;//1: 是无数据状态
									arraylist_integralshop.add(rechargeHistory);
									box_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									box_memberAdapterMethod.notifyDataSetChanged();
								} else {
									isNoData2 = false;
									box_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									box_memberAdapterMethod.notifyDataSetChanged();
								}

								// 加载更多，判断是否到底部
								if (Constants_utils.strips
										+ (box_iDisplayStart * Constants_utils.strips) >= box_iTotalRecords) {
									box_listView.setCanLoadMore(false);
								} else {
									box_listView.setCanLoadMore(true);
								}

							} else {
								ToastAlone.showToast((Activity) context,
										response.getString("resultMessage"),
										Constants_utils.times.intValue());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFail(String json) {
						CustomProgress.getInstance(context).closeprogress();
						readyGo(Login_Activity.class);
						box_listViewRefresh.setRefreshing(false);
						box_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, json,
								Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						// Steps box_iDisplayStart back after a failed load-more, as the first tab
						// does.
						if (box_isOnLoadMore && box_iDisplayStart > 0) {
							box_iDisplayStart--;
						}
						box_listViewRefresh.setRefreshing(false);
						box_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, e,
								Constants_utils.times.intValue());
					}
				});
	}
	
	
	/**
	 * Third-tab twin of setHttpList, sending searchStatus 0 and using the over_ fields and tag.
	 */
	private void setHttpList_over() {
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object> map = new HashMap<String, Object>();

		Map<String, Object> map1 = new HashMap<String, Object>();
		map.put("iDisplayStart",""+ over_iDisplayStart *Constants_utils.strips);
		map.put("iDisplayLength", ""+Constants_utils.strips);
		map1.put("searchStatus", 0);

		map.put("params", map1);

		JSONObject jsonObject = new JSONObject(map);

		RequestJsonManager.getInstance().post(str_setHttpList_over, true,false,
				HttpConstant.MyPayForList, jsonObject,
				new RequestJsonListener() {

					@Override
					public void getSubmitToken(String submitToken) {
						CustomProgress.getInstance(context).closeprogress();
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						over_listViewRefresh.setRefreshing(false);
						over_listView.onLoadMoreComplete();
						try {
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								// Set before the list is read, like the other tabs' loaded flags.
								isover = true;
								over_iTotalRecords = response.getInt("iTotalRecords");

								if (over_iTotalRecords == 0) {
									ToastAlone.showToast((Activity) context,
											response.getString("resultMessage"),
											Constants_utils.times.intValue());
								}

								JSONObject jsonObject2 = response.getJSONObject("result");
								JSONArray list = jsonObject2.getJSONArray("list");
								ArrayList<RechargeHistory> arraylist_integralshop = new ArrayList<RechargeHistory>();

								if (!over_isOnLoadMore) {
									over_memberAdapterMethod.getDataList().clear();
									over_memberAdapterMethod.notifyDataSetChanged();
								}

								for (int i = 0; i < list.length(); i++) {
									RechargeHistory rechargeHistory = FastJsonUtils
											.toBean(list.getJSONObject(i)
															.toString(),
													RechargeHistory.class);

									arraylist_integralshop.add(rechargeHistory);

								}

								// isNoData3 drives the third tab's empty view.
								if (over_iTotalRecords == 0) {
									over_memberAdapterMethod.getDataList().clear();
									isNoData3 = true;
									RechargeHistory rechargeHistory = new RechargeHistory();
									rechargeHistory.setSearchStatus(1);;//1: 是无数据状态
									arraylist_integralshop.add(rechargeHistory);
									over_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									over_memberAdapterMethod.notifyDataSetChanged();
								} else {
									isNoData3 = false;
									over_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									over_memberAdapterMethod.notifyDataSetChanged();
								}

								// 加载更多，判断是否到底部
								if (Constants_utils.strips
										+ (over_iDisplayStart * Constants_utils.strips) >= over_iTotalRecords) {
									over_listView.setCanLoadMore(false);
								} else {
									over_listView.setCanLoadMore(true);
								}

							} else {
								ToastAlone.showToast((Activity) context,
										response.getString("resultMessage"),
										Constants_utils.times.intValue());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFail(String json) {
						CustomProgress.getInstance(context).closeprogress();
						readyGo(Login_Activity.class);
						over_listViewRefresh.setRefreshing(false);
						over_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, json,
								Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						// Rollback for a failed third-tab load-more.
						if (over_isOnLoadMore && over_iDisplayStart > 0) {
							over_iDisplayStart--;
						}
						over_listViewRefresh.setRefreshing(false);
						over_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, e,
								Constants_utils.times.intValue());
					}
				});
	}
	

	/**
	 * Only the back button is routed here; tab headers and row buttons have their own listeners. A
	 * fast repeat tap is ignored before finish().
	 */
	@Override
	public void onClick(View v) {
		if (Constants_utils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		}
	}

	/**
	 * 取消订单
	 */
	private void HttpCancelData() {
		// Sends chargeType and billNo from the fields the dialog set. Unlike the list requests,
		// its token callback calls GetUserInfo instead of closing the progress dialog, and that
		// can run this method again.
		CustomProgress.getInstance(context).openprogress();
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("chargeType", str_chargeType);
		map.put("billNo", billNo);
		
		final JSONObject jsonObject = new JSONObject(map);
		
		RequestJsonManager.getInstance().post("HttpCancelData", true,
				true, HttpConstant.PayforCancel, jsonObject,
				new RequestJsonListener() {

					@Override
					public void getSubmitToken(String submitToken) {
						// GetUserInfo reruns this request at most once per arming of isfirstHttp,
						// because the rerun's own token callback finds the flag already cleared.
						GetUserInfo("HttpCancelData");
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						try {
							String resultType = response.getString("resultType");
							// Only the first tab's list is updated; the other tabs keep their rows
							// until they reload.
							if ("SUCCESS".equals(resultType)) {// 成功
								
								ArrayList<RechargeHistory> dataList = memberAdapterMethod.getDataList();
								
								for (int i = 0; i < dataList.size(); i++) {
									RechargeHistory rechargeHistory = dataList.get(i);
									
									// billNo must be non-null here, since equals is called on it;
									// it comes from the tapped row's getZlBillNo.
									if (billNo.equals(rechargeHistory.getZlBillNo())) {
										memberAdapterMethod.getDataList().remove(rechargeHistory);
										memberAdapterMethod.notifyDataSetChanged();
									}
								}
							}
							// The server message is shown for every parsed reply, SUCCESS or not.
							ToastAlone.showToast((Activity) context, response.getString("resultMessage"),
											Constants_utils.times.intValue());

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFail(String json) {
						CustomProgress.getInstance(context).closeprogress();
						readyGo(Login_Activity.class);
						ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
					}
				});
	}
	/**
	 * Phone number that HttpSaveData sends as phoneNo.
	 */
	private String str_phoneEdite; // 手机号码

	/**
	 * 立即缴费之后 保存此次支付记录
	 */
	private void HttpSaveData() {
		// Sends chargeType 1 (labelled 话费充值 in the rows) and payType 2 (labelled 支付宝支付), with
		// chargeMoney and moneyPay both str_money and balancePay 0. The token callback calls
		// GetUserInfo with "HttpSaveData", which GetUserInfo never resends.
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("chargeType", 1);
		map.put("phoneNo", str_phoneEdite);
		map.put("chargeMoney", str_money);
		map.put("moneyPay", str_money);
		map.put("balancePay", 0);
		map.put("payType", 2);

		final JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post("HttpSaveData", true, true, HttpConstant.Payfor,
				jsonObject, new RequestJsonListener() {

					@Override
					public void getSubmitToken(String submitToken) {
						GetUserInfo("HttpSaveData");
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						try {
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {// 成功
								
								UnifiedOrder person = FastJsonUtils.toBean(response.getString("result"), UnifiedOrder.class);
								
								// Kept in a field so the pay thread can read it.
								packagevalue = person.getPackagevalue();
								
								// PayTask.pay blocks until the Alipay flow ends, so it runs on a
								// new thread. It posts its result string to handler as message 1,
								// where the UI work happens.
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(MyPayForActivity.this);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(packagevalue, true);

										Message msg = new Message();
										msg.what = 1;
										msg.obj = result;
										handler.sendMessage(msg);
									}
								};

								Thread payThread = new Thread(payRunnable);
								payThread.start();
								
							}else{
								ToastAlone.showToast((Activity) context,
										response.getString("resultMessage"),
										Constants_utils.times.intValue());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFail(String json) {
						CustomProgress.getInstance(context).closeprogress();
						readyGo(Login_Activity.class);
						ToastAlone.showToast((Activity) context, json,
								Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						ToastAlone.showToast((Activity) context, e,
								Constants_utils.times.intValue());
					}
				});
	}
	
	private String str_GetUserInfo = "GetUserInfo";
	/**
	 * Cancels any earlier request tagged GetUserInfo, then posts an empty body. On success it
	 * clears isfirstHttp if set and reruns HttpCancelData only for that tag; otherwise it shows
	 * the server-down message. Trace: cancel, token callback, here with the flag true, flag
	 * cleared, cancel resent, token again, here with the flag false, server-down toast.
	 */
	private void GetUserInfo(final String httptage) {
		RequestQueue requestQueue = RequestJsonManager.getVolley(context.getApplicationContext());
		requestQueue.cancelAll(str_GetUserInfo);
		JSONObject jsonObject = new JSONObject();
		RequestJsonManager.getInstance().post(str_GetUserInfo, true,false, HttpConstant.GetUserInfo, jsonObject,
		new RequestJsonListener() {		
				@Override
				public void requestSuccess(JSONObject response) {
					// Any exception inside this block is caught and dropped, including one thrown
					// by the rerun of HttpCancelData.
					try {
						CustomProgress.getInstance(context).closeprogress();

						if (Constants_utils.isfirstHttp) {
							Constants_utils.isfirstHttp = false;
							// Here this is the anonymous listener, not the activity.
							RequestJsonManager.getInstance().cancelAll(this);
							if ("HttpCancelData".equals(httptage)) {
								HttpCancelData();
							}
						} else {
							ToastAlone.showToast((Activity) context,getResources().getString(R.string.generic_server_down), Constants_utils.times.intValue());
						}
					} catch (Exception e) {
					}
					

					
				}
				@Override
				public void requestFail(String json) {
					CustomProgress.getInstance(context).closeprogress();
					ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
				}
				@Override
				public void requestError(String e) {
					CustomProgress.getInstance(context).closeprogress();
					ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
				}
				@Override
				public void getSubmitToken(String submitToken) {
					CustomProgress.getInstance(context).closeprogress();
				}
			});
	}

	
    /**
     * Releases the drawing caches of the listed views and requests a collection when the screen
     * stops. The views stay attached, so onResume can show them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        title_back_btn.destroyDrawingCache();
        title_text.destroyDrawingCache();
        fm_listView.destroyDrawingCache();
        fm_listViewRefresh.destroyDrawingCache();
        box_listView.destroyDrawingCache();
        box_listViewRefresh.destroyDrawingCache();
        mypayinfo_layout.destroyDrawingCache();
        titlegaspay.destroyDrawingCache();
        titlemoneyboxpay.destroyDrawingCache();
        over_listView.destroyDrawingCache();
        over_listViewRefresh.destroyDrawingCache();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pending list requests are cancelled so no callback runs after the views are cleared.
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList);
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList_MoneyBox);
        RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList_over);
        // View references are cleared after the list requests are cancelled and before
        // super.onDestroy, followed by a requested collection.
        title_back_btn = null;
        title_text = null;
        fm_listView = null;
        fm_listViewRefresh = null;
        box_listView = null;
        box_listViewRefresh = null;
        mypayinfo_layout = null;
        titlegaspay = null;
        titlemoneyboxpay = null;
        over_listView = null;
        over_listViewRefresh = null;
        super.onDestroy();
        System.gc();
    }
}
