/*
 * Shows a monthly account book: a list of daily income and expense subtotals for one chosen year
 * and month, with each day's detail entries inside the row. The year arrows and twelve month
 * buttons pick the month. Every month selection goes through setTextC, which records select_year
 * and select_month and calls setHttpList. setHttpList posts the month as "yyyy-MM", fills the two
 * monthly totals, and replaces the adapter's rows with the parsed DayAccountEx items. A long press
 * on a detail entry stores its id in the shared field id, and a confirmed delete posts that id and
 * reloads the month. Returning from the add-income or add-expense screens and pulling to refresh
 * also reload the month.
 */
package com.mimevio.app.ui.uifind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.ui.uimine.WebViewOne;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.Dialog_activity;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.MyDialog;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.DayAccountEx;
import com.mimevio.common.sdk.DayDetailEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 记账本 月份*/
public class AccountActivity extends BaseActivity2 implements View.OnClickListener {
	private String TAG_LOG = "MyPayInfo";
	/**
	 * Used as the request tag for both the month list post and the delete post.
	 */
	private String str_setHttpList = TAG_LOG + "setHttpList";
	
	// 2016 up to the last year the date picker offers.
	private int[] haveyear = new int[Dialog_activity.MAX_YEAR - 2015];
	{
		// Fills haveyear with consecutive years, so its length is MAX_YEAR - 2015; for example, a
		// MAX_YEAR of 2018 gives length 3 and the entries 2016, 2017 and 2018.
		for(int i=0; i<haveyear.length; i++){
			haveyear[i] = 2016 + i;
		}
	}
	/**
	 * Only used at startup, to confirm that select_month matches a real month before it is
	 * highlighted.
	 */
	private int[] havemonth = {1,2,3,4,5,6,7,8,9,10,11,12};

	private Context context = this;
	private MultiItemRowListAdapter memberAdapter = null;
	/**
	 * Holds the rows the list shows; setHttpList clears and refills it, and each row's showData
	 * reads its size to find the last row.
	 */
	private ListViewDataAdapter<DayAccountEx> memberAdapterMethod = null;
	ImageView guideImg;
	LoadMoreListView fm_listView;
	XSwipeRefreshLayout fm_listViewRefresh;
	TextView title_text;
	LinearLayout dataLayout;
	LinearLayout titleLayout;
	ImageView titleImg;
	ImageView yearSubtract;
	ImageView yearAdd;
	TextView title_year;
	TextView one;
	TextView two;
	TextView three;
	TextView four;
	TextView five;
	TextView six;
	TextView seven;
	TextView eight;
	TextView nine;
	TextView ten;
	TextView eleven;
	TextView twelve;
	TextView month_moneyOut;
	TextView month_moneyIn;
	LinearLayout moneyLayout;

	/**
	 * The month whose data is loaded, from 1 to 12; setTextC rewrites it together with
	 * select_year.
	 */
	private int select_month;
	/**
	 * The year of the loaded month; setTextC re-reads it from the displayed year text, so it can
	 * differ from the year the arrows currently show.
	 */
	private int select_year;
	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_accounting;
	}

	@Override
	protected void initViewsAndEvents() {
		moneyLayout = (LinearLayout) findViewById(R.id.moneyLayout);
		month_moneyOut = (TextView) findViewById(R.id.month_moneyOut);
		month_moneyIn = (TextView) findViewById(R.id.month_moneyIn);
		twelve = (TextView) findViewById(R.id.twelve);
		eleven = (TextView) findViewById(R.id.eleven);
		ten = (TextView) findViewById(R.id.ten);
		nine = (TextView) findViewById(R.id.nine);
		eight = (TextView) findViewById(R.id.eight);
		seven = (TextView) findViewById(R.id.seven);
		six = (TextView) findViewById(R.id.six);
		five = (TextView) findViewById(R.id.five);
		four = (TextView) findViewById(R.id.four);
		three = (TextView) findViewById(R.id.three);
		two = (TextView) findViewById(R.id.two);
		one = (TextView) findViewById(R.id.one);
		// All twelve month buttons share this activity's onClick, which tells them apart by view
		// id.
		twelve.setOnClickListener(this);
		eleven.setOnClickListener(this);
		ten.setOnClickListener(this);
		nine.setOnClickListener(this);
		eight.setOnClickListener(this);
		seven.setOnClickListener(this);
		six.setOnClickListener(this);
		five.setOnClickListener(this);
		four.setOnClickListener(this);
		three.setOnClickListener(this);
		two.setOnClickListener(this);
		one.setOnClickListener(this);

		//记账本头部
		LinearLayout title_rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
		TextView account_moneyin = (TextView) findViewById(R.id.account_moneyin);
		TextView account_moneyout = (TextView) findViewById(R.id.account_moneyout);
		title_rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick filters out rapid repeated taps so one gesture does not run the
				// action twice.
				if (!Constants_utils.isFastClick()) {
					title_rightLayout();
				}
			}
		});
		account_moneyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					// Request code 1 is shared with the expense screen; onActivityResult reloads
					// the month for either one when it returns RESULT_OK.
					readyGoForResult(AccountIn.class, 1);
				}
			}
		});
		account_moneyout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {//记账出账
					readyGoForResult(AccountOut.class, 1);
				}
			}
		});

		title_year = (TextView) findViewById(R.id.title_year);

		yearAdd = (ImageView) findViewById(R.id.yearAdd);
		yearAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {//+
					add();
				}
			}
		});
		yearSubtract = (ImageView) findViewById(R.id.yearSubtract);
		titleImg = (ImageView) findViewById(R.id.titleImg);
		dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
		title_text = (TextView) findViewById(R.id.title_text);//记账本
		fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
		fm_listView = (LoadMoreListView) findViewById(R.id.listView);

		guideImg = (ImageView) findViewById(R.id.guideImg);

		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					titleLayout();
				}
			}
		});
		
		yearSubtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {//-
					subtract();
				}
			}
		});
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					finish();
				}
			}
		});

		//导航图
		String guide_account = SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).getSP("guide_account");
		// The guide image shows only on the first visit: the flag "1" is saved before the image is
		// shown, and a tap on the image hides it.
		if("1".equals(guide_account)){
			guideImg.setVisibility(View.GONE);
		}else{
			SPSave_Current.getSPSave_Current(MyApplication.getInstance().getApplicationContext()).setSP("guide_account","1");
			guideImg.setVisibility(View.VISIBLE);
			guideImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideImg.setVisibility(View.GONE);
				}
			});
		}


		//当前的月份
		Calendar instance = Calendar.getInstance();
		select_year = instance.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so adding 1 gives the 1 to 12 range used by the month
		// buttons and by searchDate.
		select_month = instance.get(Calendar.MONTH) + 1;

		// Outside the range of haveyear the selection is clamped to the nearest end year and
		// month 1. The arrow that would leave the range is hidden.
		if(select_year < haveyear[0]){//当前系统时间小于已有的年份
			select_year = haveyear[0];
			select_month = 1;
			
			// setSelectMonth highlights the month button and, through setTextC, sends the first
			// list request for the screen.
			setSelectMonth();
			title_year.setText(select_year+"年");
			yearSubtract.setVisibility(View.INVISIBLE);
		}else if(select_year == haveyear[0]){
			setSelectMonth();
			title_year.setText(select_year+"年");
			yearSubtract.setVisibility(View.INVISIBLE);
		}else if(select_year > haveyear[haveyear.length-1]){//当前系统时间大于已有的年份
			select_year = haveyear[haveyear.length-1];
			select_month = 1;
			
			title_year.setText(select_year+"年");
			setSelectMonth();

			yearAdd.setVisibility(View.INVISIBLE);
		}else if(select_year == haveyear[haveyear.length-1]){
			
			title_year.setText(select_year+"年");
			setSelectMonth();

			yearAdd.setVisibility(View.INVISIBLE);
		}else{
			title_year.setText(select_year+"年");
			// Only one entry of havemonth can equal select_month, so setSelectMonth, and with it
			// the first request, runs at most once here.
			for(int i=0; i<havemonth.length; i++){
				if(select_month == havemonth[i]){
					setSelectMonth();
				}
			}
		}
		// The title always shows the selected month, e.g. "3月" for March.
		title_text.setText(select_month+"月");
		
		//列表适配器
		memberAdapterMethod = new ListViewDataAdapter<>(new ViewHolderCreator<DayAccountEx>() {
			@Override
			public ViewHolderBase<DayAccountEx> createViewHolder(int position) {
				return new ViewHolderBase<DayAccountEx>() {
					private TextView time = null;
					private TextView moneyIn = null;
					private TextView moneyOut = null;
					private LinearLayout footerLayout = null;
					private LinearLayout addLayout = null;

					@Override
					public View createView(LayoutInflater layoutInflater) {
						View convertView = layoutInflater.inflate(R.layout.activity_accounting_item, null);
						time = ButterKnife.findById(convertView, R.id.time);
						moneyIn = ButterKnife.findById(convertView, R.id.moneyIn);
						moneyOut = ButterKnife.findById(convertView, R.id.moneyOut);
						addLayout = ButterKnife.findById(convertView, R.id.addLayout);
						footerLayout = ButterKnife.findById(convertView, R.id.footerLayout);
						return convertView;
					}

					@Override
					public void showData(int position, DayAccountEx itemData) {
						// 展示页面数据
						int size = memberAdapterMethod.getDataList().size();
						if(size!=0 && position+1 == size ){
							footerLayout.setVisibility(View.VISIBLE);
						}else{
							footerLayout.setVisibility(View.GONE);
						}


						String accountDate = itemData.getAccountDate();
						// A date such as "2017-03-05" splits into three parts and is shown as
						// "03-05"; with fewer than three parts the raw date text is shown
						// unchanged.
						String[] split = accountDate.split("-");
						switch(split.length){
							case 0:
							case 1:
							case 2:
								time.setText(accountDate+"");
								break;
							default:
								time.setText(split[1]+"-"+split[2]);
								break;
						}

						// Shows the day's subtotals with fixed signs: income is prefixed "+" and
						// outcome "-", both through numberFormat2.
						moneyIn.setText("+"+ Constants_utils.numberFormat2(itemData.getSubIncome()));
						double amount1 = itemData.getSubOutcome();
						moneyOut.setText("-"+ Constants_utils.numberFormat2(amount1));


						List<DayDetailEx> dayDetailList = itemData.getDayDetailList();
						LayoutInflater from = LayoutInflater.from(context);

						// Clears the detail views first, because a reused holder would otherwise
						// keep the detail rows of the item it showed before.
						addLayout.removeAllViews();
						for(int i=0; i<dayDetailList.size(); i++){
							DayDetailEx dayDetailEx = dayDetailList.get(i);
							View inflate = from.inflate(R.layout.activity_accounting_item_item, null);
							TextView timeType = (TextView) inflate.findViewById(R.id.timeType);
							TextView timeContent = (TextView) inflate.findViewById(R.id.timeContent);
							TextView timeMoney = (TextView) inflate.findViewById(R.id.timeMoney);

							int accountType = dayDetailEx.getAccountType();
							// Positive account types from 1 to 4 are income labels shown with "+"
							// in blue; negative types from -1 to -16 are expense labels shown with
							// "-" in red.
							switch(accountType){
								case 1://运费
									timeType.setText("运费");
									timeMoney.setText("+" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.blue));
									break;
								case 2:
									timeType.setText("工资");
									timeMoney.setText("+" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.blue));
									break;
								case 3:
									timeType.setText("外快");
									timeMoney.setText("+" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.blue));
									break;
								case 4:
									timeType.setText("其它收入");
									timeMoney.setText("+" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.blue));
									break;
								case -1:
									timeType.setText("高速费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -2:
									timeType.setText("油气费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -3:
									timeType.setText("吃住");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -4:
									timeType.setText("话费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -5:
									timeType.setText("进场费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -6:
									timeType.setText("停车费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -7:
									timeType.setText("修车洗车");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -8:
									timeType.setText("零配件");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -9:
									timeType.setText("出车费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -10:
									timeType.setText("司机工资");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -11:
									timeType.setText("信息费");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -12:
									timeType.setText("交罚款");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -13://上保险
									timeType.setText("上保险");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -14:
									timeType.setText("审车");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -15:
									timeType.setText("购车");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								case -16:
									timeType.setText("其他支出");
									timeMoney.setText("-" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.red_F15352));
									break;
								// Any other type gets an empty label, an amount with no sign and
								// gray text.
								default:
									timeType.setText("");
									timeMoney.setText("" + Constants_utils.numberFormat2(dayDetailEx.getAmount()));
									timeMoney.setTextColor(getResources().getColor(R.color.gray_text));
									break;
							}
							//加长按
							String s = timeType.getText().toString();
							// The tag holds "id,label", e.g. "42,运费"; the long-press handler
							// splits it to get the id to delete and the dialog title.
							inflate.setTag(itemData.getDayDetailList().get(i).getId()+","+s);
							inflate.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// An entry with the default empty label has the tag "42,", and
									// Java's split drops the trailing empty part, so the length is
									// 1 and the error toast is shown instead of the dialog.
									String[] split1 = ((String)v.getTag()).split(",");
									if(split1.length == 2){
										// Stores the id in the activity-wide field, because
										// setDeleteItem reads it from there once the dialog's
										// right button is pressed.
										id = Integer.parseInt(split1[0]);
										MyDialog.getInstance().dialog2Btn(AccountActivity.this, split1[1], "确定删除本条信息", new MyDialog.Dialog2Listener() {
											@Override
											public void leftOnclick() {
											}
											@Override
											public void rightOnclick() {
												setDeleteItem();
											}
											@Override
											public void dismiss() {

											}
										});
									}else{
										Constants_utils.myToast(AccountActivity.this, "账单异常,稍后再试");
									}

									// Returns false, so the long press is not reported as
									// consumed.
									return false;
								}
							});

							//加备注
							timeContent.setText(dayDetailEx.getRemark());
							addLayout.addView(inflate);
						}
					}
				};
			}
		});
		
		memberAdapter = new MultiItemRowListAdapter(context,memberAdapterMethod,1, DensityUtils.dip2px(context,0f));
		// The list shows memberAdapterMethod's rows through the MultiItemRowListAdapter wrapper.
		fm_listView.setAdapter(memberAdapter);

		//刷新
		fm_listViewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh re-enables load-more and reloads the same month; the spinner
				// stops in each of the request's three result callbacks.
				fm_listViewRefresh.setRefreshing(true);
				fm_listView.setCanLoadMore(true);
				setHttpList();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result with request code 1 (from the income or expense screen) reloads
		// the list; other results are ignored.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					setHttpList();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Id of the detail entry picked by the last long press, which is the value the delete request
	 * sends.
	 */
	private int id;
	private void setHttpList(){//月份记账本list
		// Calls cancelAll for this activity and opens the progress dialog before each post; every
		// callback below closes the dialog again.
		RequestJsonManager.getInstance().cancelAll(AccountActivity.this);
		CustomProgress.getInstance(context).openprogress();

		Map<String,String> map=new HashMap<>();
		// Months below 10 get a leading zero, so 2017 and 3 become "2017-03" and 2017 and 11
		// become "2017-11".
		if(select_month>=10){
			map.put("searchDate", select_year+"-"+select_month+"");
		}else{
			map.put("searchDate", select_year+"-0"+select_month+"");
		}

		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList,true,false,HttpConstant.AccountList,jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String json) {
				CustomProgress.getInstance(context).closeprogress();
			}
			@Override
			public void requestSuccess(JSONObject response) {
				CustomProgress.getInstance(context).closeprogress();
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				try {
					String resultType = response.getString("resultType");
					// Only a resultType of "SUCCESS" updates the screen; any other value shows the
					// server's resultMessage and leaves the current rows in place.
					if("SUCCESS".equals(resultType)){
						JSONObject result = response.getJSONObject("result");
						//月用度
						try {
							// The totals are set in their own try, so missing income or outcome
							// values still let the day list load.
							month_moneyIn.setText(Constants_utils.numberFormat2(result.getDouble("income")));
							month_moneyOut.setText(Constants_utils.numberFormat2(result.getDouble("outcome")));
						} catch (Exception e) {
							e.printStackTrace();
						}


						JSONArray list = result.getJSONArray("daySumList");
						// An empty daySumList shows a "no records" toast for the padded month and
						// sets both totals to 0.00; the clear below still empties the list.
						if(list.length() == 0){//数据为空
							if(select_month >= 10){
								ToastAlone.showToast(AccountActivity.this, select_year + "-" + select_month+"没有记录", Constants_utils.times);
							}else{
								ToastAlone.showToast(AccountActivity.this, select_year + "-0" + select_month+"没有记录", Constants_utils.times);
							}

							month_moneyIn.setText("0.00");
							month_moneyOut.setText("0.00");
						}
						ArrayList<DayAccountEx> arraylist_integralshop = new ArrayList<DayAccountEx>();
						// The old rows are cleared and the list is notified before parsing, so the
						// rows of the previous month are gone even when the new month has none.
						memberAdapterMethod.getDataList().clear();
						memberAdapterMethod.notifyDataSetChanged();
						for (int i = 0; i < list.length(); i++) {
							DayAccountEx beansM = FastJsonUtils.toBean(
									list.getJSONObject(i).toString(), DayAccountEx.class);
							arraylist_integralshop.add(beansM);
						}
						memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
						memberAdapterMethod.notifyDataSetChanged();
					}else{
						ToastAlone.showToast(AccountActivity.this, response.getString("resultMessage"), Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String response) {
				CustomProgress.getInstance(context).closeprogress();
				// A failed request opens the login screen, shows the message, and clears the user
				// info and the app manager.
				readyGo(Login_Activity.class);
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				ToastAlone.showToast(AccountActivity.this, response, Constants_utils.times);
				Constants_utils.clearUserInfo();//clear
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String json) {
				// An error only stops the progress and refresh indicators and shows the text, so
				// the current rows stay on screen.
				CustomProgress.getInstance(context).closeprogress();
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				ToastAlone.showToast(AccountActivity.this, json, Constants_utils.times);
			}
		});
	}
	private void setDeleteItem(){//删除记录
		RequestJsonManager.getInstance().cancelAll(AccountActivity.this);
		CustomProgress.getInstance(context).openprogress();

		Map<String,Object> map=new HashMap<>();
		// Sends the id saved by the last long press; the true in the post call's third argument
		// differs from the list request's false.
		map.put("id", id);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList,true,true,HttpConstant.AccountDelete,jsonObject,new RequestJsonListener() {
			@Override
			public void getSubmitToken(String json) {
				CustomProgress.getInstance(context).closeprogress();
			}
			@Override
			public void requestSuccess(JSONObject response) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					String resultType = response.getString("resultType");
					if("SUCCESS".equals(resultType)){
						// After a successful delete the month is fetched again, so the day
						// subtotals and monthly totals come from the server and are not adjusted
						// locally.
						setHttpList();
					}else{
						ToastAlone.showToast(AccountActivity.this, response.getString("resultMessage"), Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String response) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast(AccountActivity.this, response, Constants_utils.times);
				Constants_utils.clearUserInfo();//clear
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String json) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast(AccountActivity.this, json, Constants_utils.times);
			}
		});
	}

	/**
	 * Gives a month button the unselected look of white text on blue; it does not change
	 * select_month.
	 */
	void setText(TextView setText){//设置文字为未选中
		setText.setBackgroundResource(R.color.blue);
		setText.setTextColor(getResources().getColor(R.color.white));
	}

	void setTextC(TextView setText, int num){//设置选择的文字为已选中状态
		setText.setBackgroundResource(R.drawable.corner_circle_20dp_white);
		setText.setTextColor(getResources().getColor(R.color.black));
		// Besides highlighting the button, this commits the choice: the month comes from num and
		// the year from the displayed title, e.g. "2017年" gives 2017.
		select_month = num;
		select_year = Integer.parseInt(title_year.getText().toString().replace("年",""));

		// Puts the title, arrow and totals into their collapsed state.
		title_text.setText(select_month+"月");
		titleImg.setBackgroundResource(R.mipmap.icon_down_white);
		moneyLayout.setVisibility(View.VISIBLE);

		// Every month selection, including the one made at startup, ends in a new list request.
		setHttpList();
	}

	void setInitMonth(){//还原默认的月份背景
		setText(one);
		setText(two);
		setText(three);
		setText(four);
		setText(five);
		setText(six);
		setText(seven);
		setText(eight);
		setText(nine);
		setText(ten);
		setText(eleven);
		setText(twelve);
	}
	void setSelectMonth(){//选中当前选择的月份
		// A month outside 1 to 12 matches no case, so nothing is highlighted and no request is
		// sent.
		switch(select_month){
			case 1:
				setTextC(one,select_month);
				break;
			case 2:
				setTextC(two,select_month);
				break;
			case 3:
				setTextC(three,select_month);
				break;
			case 4:
				setTextC(four,select_month);
				break;
			case 5:
				setTextC(five,select_month);
				break;
			case 6:
				setTextC(six,select_month);
				break;
			case 7:
				setTextC(seven,select_month);
				break;
			case 8:
				setTextC(eight,select_month);
				break;
			case 9:
				setTextC(nine,select_month);
				break;
			case 10:
				setTextC(ten,select_month);
				break;
			case 11:
				setTextC(eleven,select_month);
				break;
			case 12:
				setTextC(twelve,select_month);
				break;
			default:
				break;
		}
	}

	/**
	 * 年份-
	 */
	void subtract(){
		// Going back a year always makes the forward arrow available again.
		yearAdd.setVisibility(View.VISIBLE);
		// The current position is found by matching the displayed year against haveyear, not by an
		// index field.
		int y = Integer.parseInt(title_year.getText().toString().replace("年",""));
		for(int i=0; i<haveyear.length; i++){
			// At index 0 there is no earlier year, so only the back arrow is hidden; at index 1
			// the year moves to index 0 and the arrow is hidden because that is the first year.
			if(y == haveyear[i] && i == 0){
				yearSubtract.setVisibility(View.INVISIBLE);
				break;
			}else if(y == haveyear[i] && i == 1){
				yearSubtract.setVisibility(View.INVISIBLE);
				
				title_year.setText(haveyear[i-1]+"年");
				int y2 = Integer.parseInt(title_year.getText().toString().replace("年",""));
				// If the new year is not the loaded year, all buttons are reset with no highlight;
				// if it is, the loaded month is highlighted again, which also reloads it. For
				// example, with 2018 loaded, moving from 2018 to 2017 clears the highlight.
				if(select_year != y2){
					setInitMonth();
				}else{
					setSelectMonth();
				}
				
				break;
			}else if(i>1 && y == haveyear[i]){
				yearSubtract.setVisibility(View.VISIBLE);
				
				title_year.setText(haveyear[i-1]+"年");
				int y2 = Integer.parseInt(title_year.getText().toString().replace("年",""));
				if(select_year != y2){
					setInitMonth();
				}else{
					setSelectMonth();
				}
				
				break;
			}
		}
	}
	/**
	 * 年份+
	 */
	void add(){
		// Going forward a year always makes the back arrow available again; the rest mirrors
		// subtract with the indexes counted from the end.
		yearSubtract.setVisibility(View.VISIBLE);

		int y = Integer.parseInt(title_year.getText().toString().replace("年","")); 
		for(int i=0; i<haveyear.length; i++){
			// The last and second-to-last entries of haveyear end the range.
			if(y == haveyear[i] && i == haveyear.length-1){
				yearAdd.setVisibility(View.INVISIBLE);
				break;
			}else if(y == haveyear[i] && i == haveyear.length-2){
				
				yearAdd.setVisibility(View.INVISIBLE);
				
				title_year.setText(haveyear[i+1]+"年");
				int y2 = Integer.parseInt(title_year.getText().toString().replace("年",""));
				// The same rule as subtract: a year other than select_year shows no highlighted
				// month, and returning to select_year highlights and reloads its month.
				if(select_year != y2){
					setInitMonth();
				}else{
					setSelectMonth();
				}
				
				break;
			}else if(i<haveyear.length-2 && y == haveyear[i]){
				
				yearAdd.setVisibility(View.VISIBLE);
				
				title_year.setText(haveyear[i+1]+"年");
				int y2 = Integer.parseInt(title_year.getText().toString().replace("年",""));
				if(select_year != y2){
					setInitMonth();
				}else{
					setSelectMonth();
				}
				
				break;
			}
		}
	}
	void titleLayout(){//展开或收起月份选择
		// Opening the picker shows the month grid and hides the totals; closing it reverses both
		// and flips the arrow image.
		if(dataLayout.getVisibility() == View.GONE){
			dataLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.GONE);
			
			titleImg.setBackgroundResource(R.mipmap.icon_up_white);
			title_year.setText(select_year+"年");
			// Runs after the picker state is set, so setTextC's changes to the title image and
			// totals are applied last, and it reloads the selected month.
			setSelectMonth();
			
			yearSubtract.setVisibility(View.VISIBLE);
			yearAdd.setVisibility(View.VISIBLE);
			
			// Arrow visibility is recomputed from select_year, so the edge arrows stay hidden at
			// the first and last years of haveyear.
			if(select_year < haveyear[0]){//当前系统时间小于已有的年份
				yearSubtract.setVisibility(View.INVISIBLE);
			}else if(select_year == haveyear[0]){
				yearSubtract.setVisibility(View.INVISIBLE);
			}else if(select_year > haveyear[haveyear.length-1]){//当前系统时间大于已有的年份
				yearAdd.setVisibility(View.INVISIBLE);
			}else if(select_year == haveyear[haveyear.length-1]){
				yearAdd.setVisibility(View.INVISIBLE);
			}
		}else{
			dataLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.VISIBLE);
			
			titleImg.setBackgroundResource(R.mipmap.icon_down_white);
		}
	}
	void title_rightLayout(){
		Bundle b = new Bundle();
		b.putString("source","accountactivity");//来自哪个页面
		// Sends searchDate with the same zero padding as setHttpList, along with the bare month
		// number and a source marker.
		if(select_month < 10){
			b.putString("searchDate", select_year+"-0"+select_month+"");
		}else{
			b.putString("searchDate", select_year+"-"+select_month+"");
		}
		b.putString("searchMonth", select_month+"");
		readyGo(WebViewOne.class,b);
	}

	@Override
	public void onClick(View v) {
		// Before the clicked month is highlighted, every button is reset and the grid is hidden,
		// so only one month looks selected.
		setInitMonth();
		dataLayout.setVisibility(View.GONE);
		
		switch(v.getId()){
			case R.id.one:
				setTextC(one,1);
				break;
			case R.id.two:
				setTextC(two,2);
				break;
			case R.id.three:
				setTextC(three,3);
				break;
			case R.id.four:
				setTextC(four,4);
				break;
			case R.id.five:
				setTextC(five,5);
				break;
			case R.id.six:
				setTextC(six,6);
				break;
			case R.id.seven:
				setTextC(seven,7);
				break;
			case R.id.eight:
				setTextC(eight,8);
				break;
			case R.id.nine:
				setTextC(nine,9);
				break;
			case R.id.ten:
				setTextC(ten,10);
				break;
			case R.id.eleven:
				setTextC(eleven,11);
				break;
			case R.id.twelve:
				setTextC(twelve,12);
				break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the guide image's drawing cache and asks for garbage collection when the screen
		// stops.
		guideImg.destroyDrawingCache();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Drops the view references before the base class's onDestroy, then asks for garbage
		// collection.
		guideImg = null;
		fm_listView = null;
		fm_listViewRefresh = null;
		title_text = null;
		dataLayout = null;
		titleLayout = null;
		titleImg = null;
		yearSubtract = null;
		yearAdd = null;
		title_year = null;
		one = null;
		two = null;
		three = null;
		four = null;
		five = null;
		six = null;
		seven = null;
		eight = null;
		nine = null;
		ten = null;
		eleven = null;
		twelve = null;
		month_moneyOut = null;
		month_moneyIn = null;
		moneyLayout = null;
		super.onDestroy();
		System.gc();
	}
}
