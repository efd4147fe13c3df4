/*
 * Shows the signed-in user's gas cards as a list loaded from the server, ending with one extra
 * blank row that opens the bind-card screen. Tapping a card in normal mode asks the server for
 * card info and, on success, opens GasCardParFor with the card number and type. The title button
 * toggles an unbind mode in which row taps select cards instead. The selection lives in
 * gasCardNoList and in each bean's press flag, and the bottom unbind button posts the selected
 * ids. Network calls share a login-failure path, and a token callback can trigger one user-info
 * request followed by a single retry of the delete.
 */
package com.mimevio.app.ui.uifind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.mimevio.app.ui.uimine.BeansMyMessage;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.app.wxapi.GasCardParFor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：加油卡列表管理
 */
public class GasCardMine extends BaseActivity2 implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Unbind-mode flag. showData reads it on every bind to choose what a row tap does, and
	 * onRefresh refuses to reload while it is true.
	 */
	private boolean is_Edit = false;
	private LinearLayout title_rightLayout;
	private TextView title_right_text;
	private MultiItemRowListAdapter memberAdapter = null;
	private ListViewDataAdapter<BeansMyMessage> memberAdapterMethod = null;
	LoadMoreListView fm_listView;
	XSwipeRefreshLayout fm_listViewRefresh;
	String gasCardId;
	/**
	 * Beans the user has ticked for unbinding. Each bean is added on select and removed on
	 * deselect, and the list is cleared after a successful unbind, on leaving edit mode and on
	 * every successful reload.
	 */
	private ArrayList<BeansMyMessage> gasCardNoList = new ArrayList<BeansMyMessage>();
	private Context mContext = this;
	private String TAG_LOG = "GasCardMine";

	/**
	 * Request tag passed as the first argument of RequestJsonManager.post, prefixed with TAG_LOG
	 * like the other tags.
	 */
	private String str_setHttpBalance = TAG_LOG + "setHttpBalance";
	TextView gascard_unbind;
	private TranslateAnimation animation = null;

	private Context context = this;
	/**
	 * Filled by setHttpGasCardDelete with one parsed id per selected bean, in selection order, and
	 * sent as idList.
	 */
	private Integer[] gasCardNos = null;
	private String str_setHttpGasCardDelete = TAG_LOG + "setHttpGasCardDelete";
	private String str_setHttpGasCard = "mygascard_setHttpGasCard";
	private String str_GetUserInfo = TAG_LOG + "GetUserInfo";

	@Override
	protected void getBundleExtras(Bundle extras) {
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.mine_gascardlist;
	}

	@Override
	protected void initViewsAndEvents() {
		initView();
	}

	/**
	 * Binds views and click handlers, builds the list adapter, and then starts the first card-list
	 * request. The adapter must exist before that request returns, because its callback fills
	 * memberAdapterMethod's data list.
	 */
	private void initView() {
		gascard_unbind = (TextView) findViewById(R.id.gascard_unbind);
		fm_listView = (LoadMoreListView) findViewById(R.id.listView);
		fm_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.listViewRefresh);
		LinearLayout goback = (LinearLayout) findViewById(R.id.title_back_btn);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {
					GasCardMine.this.finish();
				}
			}
		});
		((TextView) findViewById(R.id.title_text)).setText("油气卡");

		title_rightLayout = ((LinearLayout) findViewById(R.id.title_rightLayout));
		title_right_text = ((TextView) findViewById(R.id.title_right_text));
		title_right_text.setTextColor(getResources().getColor(R.color.green));
		title_right_text.setText("解绑");
		title_right_text.setTextColor(getResources().getColor(R.color.white));
		title_right_text.setVisibility(View.GONE);
		gascard_unbind.setOnClickListener(this);
		// The row binder is shared by every row. The only thing that marks the bind-card row is
		// its position: it is the last entry in the data list.
		memberAdapterMethod = new ListViewDataAdapter<BeansMyMessage>(new ViewHolderCreator<BeansMyMessage>() {
			public ViewHolderBase<BeansMyMessage> createViewHolder(int position) {
				return new ViewHolderBase<BeansMyMessage>() {
					private TextView cardnum = null;
					private TextView typetext = null;
					private LinearLayout unbindLayout = null;
					private TextView unbind_normal = null;
					private TextView unbind_press = null;
					private ImageView imgStation = null;
					private LinearLayout bgLayout;
					private LinearLayout gascard_gotobinding;
					private LinearLayout gascarditem_Layout;

					@Override
					public View createView(LayoutInflater layoutInflater) {
						// Looks up each child view once here so that showData only changes
						// visibility, text and listeners on reused rows.
						final View convertView = layoutInflater.inflate(R.layout.mine_gascard_item, null);
						cardnum = ButterKnife.findById(convertView, R.id.gascarditem_cardnum);
						typetext = ButterKnife.findById(convertView, R.id.typetext);
						bgLayout = ButterKnife.findById(convertView, R.id.bgLayout);
						gascarditem_Layout = ButterKnife.findById(convertView, R.id.gascarditem_Layout);
						unbindLayout = ButterKnife.findById(convertView, R.id.gasitem_unbindLayout);
						unbind_normal = ButterKnife.findById(convertView, R.id.gasitem_unbind_normal);
						unbind_press = ButterKnife.findById(convertView, R.id.gasitem_unbind_press);
						gascard_gotobinding = ButterKnife.findById(convertView, R.id.gascard_gotobinding);
						imgStation = ButterKnife.findById(convertView, R.id.imgStation);
						return convertView;
					}

					@Override
					public void showData(int position, BeansMyMessage itemData) {
						// The last position is the blank bean that setHttpGasCard appends after
						// the real cards. It shows the bind-card entry instead of card details.
						if (position == memberAdapterMethod.getDataList().size() - 1) {
							gascarditem_Layout.setVisibility(View.GONE);
							gascard_gotobinding.setVisibility(View.VISIBLE);
							// In unbind mode the bind entry loses its listener, so a tap does
							// nothing until the mode ends.
							if (is_Edit) {
								gascard_gotobinding.setOnClickListener(null);
							} else {
								// A data-list size of 1 means the bind entry is the only row and
								// there are no cards. The title unbind button is hidden and its
								// listener removed.
								if (memberAdapterMethod.getDataList().size() == 1) {
									title_right_text.setVisibility(View.GONE);
									title_rightLayout.setOnClickListener(null);
								}
								gascard_gotobinding.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 防止多次点击
										if (!Constants_utils.isFastClick()) {
											Bundle b = new Bundle();
											b.putString("source", "GasCardMine");
											// Request code 1 is the one onActivityResult handles
											// to add the newly bound card.
											readyGoForResult(GasCardAddActivity.class, 1, b);
										}
									}
								});
							}
						} else {
							gascard_gotobinding.setVisibility(View.GONE);
							gascarditem_Layout.setVisibility(View.VISIBLE);
							// The press flag lives on the bean rather than the view, so a reused
							// row shows the right checked state when it is rebound.
							if (itemData.isPress()) {
								unbind_normal.setVisibility(View.GONE);
								unbind_press.setVisibility(View.VISIBLE);
							} else {
								unbind_normal.setVisibility(View.VISIBLE);
								unbind_press.setVisibility(View.GONE);
							}
							unbindLayout.setVisibility(View.GONE);
							// Stores this row's two check views on the bean so the unbind click
							// handler can flip them directly. After reuse, a bean points at
							// whichever row last bound it.
							itemData.setCheck_normal(unbind_normal);
							itemData.setCheck_press(unbind_press);
							// Edit mode shows the check area and routes taps to selection. Normal
							// mode routes taps on the card body to recharge.
							if (is_Edit) {
								unbindLayout.setVisibility(View.VISIBLE);
								gascarditem_Layout.setOnClickListener(null);
								unbindLayout.setTag(itemData);
								unbindLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 防止多次点击
										if (!Constants_utils.isFastClick()) {
											BeansMyMessage item = (BeansMyMessage) v.getTag();
											TextView check_normal = item.getCheck_normal();
											TextView check_press = item.getCheck_press();
											String type = item.getType();
											// The type field holds the server card id. An empty
											// id, or the literal text "null" that the string
											// concatenation in setHttpGasCard can produce, blocks
											// selection.
											if (TextUtils.isEmpty(type) || "null".equals(type)) {
												Constants_utils.myToast(GasCardMine.this.context, "此卡id异常，无法解绑");
												return;
											} else {
												// 卡id须为数字
												int gasCardNo = Integer.parseInt(type);
											}
											// Toggles selection: the check views, the
											// gasCardNoList membership and the bean's press flag
											// change together, so they stay consistent when the
											// row is rebound.
											boolean press = item.isPress();
											if (press) {
												check_press.setVisibility(View.GONE);
												check_normal.setVisibility(View.VISIBLE);
												gasCardNoList.remove(item);
												item.setIsPress(false);
											} else {
												check_normal.setVisibility(View.GONE);
												check_press.setVisibility(View.VISIBLE);
												gasCardNoList.add(item);
												item.setIsPress(true);
											}
										}
									}
								});
							} else {
								// Normal mode clears the check-area listener left over from a
								// previous edit-mode bind of this reused row.
								unbindLayout.setOnClickListener(null);
								gascarditem_Layout.setTag(itemData);
								gascarditem_Layout.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 防止多次点击
										if (!Constants_utils.isFastClick()) {
											BeansMyMessage item = (BeansMyMessage) v.getTag();
											String cardLevel = item.getCardLevel();
											String cardType1 = item.getCardType();
											// A card whose type is "LNG" and whose cardLevel is
											// "2" is refused with a toast. Any other pair goes on
											// to the card-info check.
											if ("LNG".equals(cardType1) && "2".equals(cardLevel)) {
												ToastAlone.showToast(GasCardMine.this, "LNG 子卡不支持充值",
														Constants_utils.times.intValue());
												return;
											} else {
												// Passes the card type, the card number kept in
												// title and the type name kept in cardRang.
												GetCardInfo(item.getCardType(), item.getTitle(), item.getCardRang());
											}
										}
									}
								});
							}

							cardnum.setText(itemData.getTitle());
							String cardType = itemData.getCardType();
							typetext.setText(itemData.getCardRang());
							// Every card row uses the same blue background, whatever its card
							// type.
							bgLayout.setBackgroundResource(R.mipmap.icon_card_blue_bag);
						}
					}
				};
			}
		});
		// The list shows memberAdapter, but all data changes go through memberAdapterMethod's data
		// list followed by notifyDataSetChanged on it.
		memberAdapter = new MultiItemRowListAdapter(mContext, memberAdapterMethod, 1,
				DensityUtils.dip2px(mContext, 0));
		fm_listView.setAdapter(memberAdapter);
		fm_listViewRefresh.setOnRefreshListener(this);
		setHttpGasCard();
	}

	@Override
	public void onBackPressed() {
		// Cancels this screen's pending requests before closing, so no callback runs against a
		// finished activity's views.
		RequestJsonManager.getInstance().cancelAll(this);
		super.onBackPressed();
	}

	/**
	 * Checks a card with the server before recharge. The progress dialog opened here is closed in
	 * every callback. The three arguments are only forwarded to GasCardParFor, and only when the
	 * server returns SUCCESS with retCode 10000. Otherwise the server message is shown as a toast.
	 */
	private void GetCardInfo(final String cardtype, final String cardnum, final String cardtypeName) {
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cardType", cardtype);
		map.put("cardNo", cardnum);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post("GetCardInfo", true, false, HttpConstant.GetCardInfo, jsonObject,
				new RequestJsonListener() {
					@Override
					public void getSubmitToken(String result) {
						CustomProgress.getInstance(context).closeprogress();
					}

					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						try {
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								JSONObject result = response.getJSONObject("result");
								if (result.getInt("retCode") == 10000) {
									Bundle b = new Bundle();
									b.putString("cardnum", cardnum);
									b.putString("cardtype", cardtype);
									b.putString("cardtypeName", cardtypeName);
									readyGo(GasCardParFor.class, b);
								} else {
									Constants_utils.myToast(context, result.getString("retMsg"));
								}
							} else {
								ToastAlone.showToast(GasCardMine.this, response.getString("resultMessage"),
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
						ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						ToastAlone.showToast(GasCardMine.this, e, Constants_utils.times.intValue());
					}
				});
	}

	// 绑定气卡界面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled bind returns a result other than RESULT_OK, so nothing changes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				BeansMyMessage itemData = new BeansMyMessage();
				itemData.setTitle(data.getStringExtra("gasCardNo"));
				itemData.setTime(data.getStringExtra("type"));
				ArrayList<BeansMyMessage> arraylist_integralshop = new ArrayList<BeansMyMessage>();
				arraylist_integralshop.add(itemData);
				// The new card is shown at the top at once, then setHttpGasCard replaces the whole
				// list with server data. For example, two cards plus the entry row become three
				// rows plus the entry row after the reload.
				memberAdapterMethod.getDataList().add(0, itemData);
				gascard_unbind.setVisibility(View.GONE);
				title_right_text.setVisibility(View.VISIBLE);
				title_rightLayout.setOnClickListener(this);
				title_right_text.setText("解绑");
				// Returning from binding always leaves unbind mode, matching the title text set
				// just above.
				is_Edit = false;
				memberAdapterMethod.notifyDataSetChanged();
				fm_listView.setSelection(0);
				setHttpGasCard();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gascard_unbind:
			// 防止多次点击
			if (Constants_utils.isFastClick()) {
				return;
			}
			// An empty selection never reaches the server; the user is told to pick a card first.
			if (gasCardNoList.size() < 1) {
				ToastAlone.showToast((Activity) context, "请选择气卡", Constants_utils.times.intValue());
				return;
			}
			// Arms the single retry in GetUserInfo in case the delete request reports a token
			// callback.
			Constants_utils.isfirstHttp = true;
			setHttpGasCardDelete();
			break;

		case R.id.title_rightLayout:
			// 防止多次点击
			if (!Constants_utils.isFastClick()) {
				// Switching mode rebinds every row through notifyDataSetChanged, which swaps row
				// taps between opening the card and toggling its selection. Leaving edit mode
				// clears the selection.
				if (is_Edit) {
					is_Edit = false;
					title_right_text.setText("解绑");
					gascard_unbind.setVisibility(View.GONE);
					// Clears each bean's press flag as well as the list. Otherwise the rows would
					// still show ticks when edit mode is entered again.
					for (BeansMyMessage selected : gasCardNoList) {
						selected.setIsPress(false);
					}
					gasCardNoList.clear();
				} else {
					gascard_unbind.setVisibility(View.VISIBLE);
					is_Edit = true;
					title_right_text.setText("取消");
				}
				// Rebinding every row swaps the tap handlers and shows or hides the check areas
				// for the new mode.
				memberAdapterMethod.notifyDataSetChanged();
			}
			break;
		}
	}

	// 获取余额
	private void setHttpBalance(final String gasCardNo, final TextView balance, final TextView quancunbalance,
			final BeansMyMessage item) {
		// Fetches one card's balance and writes the formatted amount into the given TextViews and
		// into the bean's content.
		CustomProgress.getInstance(context).openprogress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("gasCardNo", gasCardNo);
		JSONObject jsonObject = new JSONObject(map);
		// The URL argument is an empty string here, while the other requests pass an HttpConstant.
		RequestJsonManager.getInstance().post(str_setHttpBalance, true, true, "", jsonObject,
				new RequestJsonListener() {

					@Override
					public void requestSuccess(JSONObject response) {
						try {
							CustomProgress.getInstance(context).closeprogress();
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								JSONObject result = response.getJSONObject("result");
								Double bal = result.getDouble("balance");
								String s = Constants_utils.numberFormat2(bal);
								balance.setText(s + "元");
								item.setContent(s);
								try {
									// If transferable is missing or not numeric, getDouble throws
									// JSONException and the label falls back to 0.00元. The main
									// balance has already been set by then.
									Double transferable = result.getDouble("transferable");
									quancunbalance.setText(Constants_utils.numberFormat2(transferable) + "元");
								} catch (Exception e) {
									e.printStackTrace();
									quancunbalance.setText("0.00元");
								}
							} else {
								ToastAlone.showToast((Activity) context, response.getString("resultMessage"),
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
						ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
					}

					@Override
					public void getSubmitToken(String result) {
						// The arguments are handed to GetUserInfo so that it can repeat this exact
						// balance request after the user info call succeeds.
						GetUserInfo("setHttpBalance", gasCardNo, balance, quancunbalance, item);
					}
				});
	}

	// 解绑
	private void setHttpGasCardDelete() {
		// Builds the unbind request from gasCardNoList. The ids come from the beans' type field,
		// for example selected ids "12" and "7" give idList [12, 7].
		CustomProgress.getInstance(context).openprogress();
		Map<String, Object[]> map = new HashMap<String, Object[]>();
		gasCardNos = new Integer[gasCardNoList.size()];
		for (int i = 0; i < gasCardNoList.size(); i++) {
			gasCardNos[i] = Integer.parseInt(gasCardNoList.get(i).getType());
		}

		map.put("idList", gasCardNos);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpGasCardDelete, true, true, HttpConstant.UnBindCard,
				jsonObject, new RequestJsonListener() {

					@Override
					public void requestSuccess(JSONObject response) {
						try {
							CustomProgress.getInstance(context).closeprogress();
							String resultType = response.getString("resultType");
							if ("SUCCESS".equals(resultType)) {
								for (int i = 0; i < gasCardNoList.size(); i++) {
									// The bound j < size-1 leaves the trailing bind-card row out
									// of matching. For each selected card, the first row with an
									// equal id is removed, then the search moves to the next card.
									for (int j = 0; j < memberAdapterMethod.getDataList().size() - 1; j++) {
										if (memberAdapterMethod.getDataList().get(j).getType()
												.equals(gasCardNoList.get(i).getType() + "")) {
											memberAdapterMethod.getDataList().remove(j);
											break;
										}
									}
								}
								// The size check counts the bind-card row as well, so the title
								// unbind button stays visible even after the last card is removed,
								// until the next reload.
								if (memberAdapterMethod.getDataList().size() < 1) {
									title_right_text.setVisibility(View.GONE);
									title_rightLayout.setOnClickListener(null);
								} else {
									title_right_text.setText("解绑");
								}
								gascard_unbind.setVisibility(View.GONE);
								is_Edit = false;
								memberAdapterMethod.notifyDataSetChanged();
								ToastAlone.showToast((Activity) context, "解绑成功", Constants_utils.times.intValue());
								// The selection is cleared only on success. After a rejected
								// unbind, the cards stay selected and edit mode stays on.
								gasCardNoList.clear();
							} else {
								ToastAlone.showToast((Activity) context, response.getString("resultMessage"),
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
						ToastAlone.showToast((Activity) context, json, Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
					}

					@Override
					public void getSubmitToken(String result) {
						// Passes only the tag, because setHttpGasCardDelete rebuilds its request
						// from gasCardNoList when it is retried.
						GetUserInfo("setHttpGasCardDelete", null, null, null, null);
					}
				});
	}

	/**
	 * 获取气卡列表
	 */
	private void setHttpGasCard() {
		// Loads the card list with an empty JSON body. On success the data list is rebuilt in this
		// order: cleared, filled with the cards, then closed with the blank bind-card bean.
		CustomProgress.getInstance(context).openprogress();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post("GetHelpPhone", true, false, HttpConstant.GasCardList, jsonObject,
				new RequestJsonListener() {
					@Override
					public void requestSuccess(JSONObject response) {
						CustomProgress.getInstance(context).closeprogress();
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						ArrayList<BeansMyMessage> arraylist_integralshop = new ArrayList<BeansMyMessage>();
						// Records whether the data list was emptied, so the JSONException path can
						// tell a half-built list from one that was never touched.
						boolean listCleared = false;
						try {
							String state = response.getString("resultType");
							if ("SUCCESS".equals(state)) {
								JSONArray list = response.getJSONArray("result");
								memberAdapterMethod.getDataList().clear();
								// A reload creates new bean objects, so any old selection would
								// point at beans that are no longer in the list. The selection is
								// dropped together with them.
								gasCardNoList.clear();
								listCleared = true;
								memberAdapterMethod.notifyDataSetChanged();

								if (list.length() > 0) {
									title_right_text.setVisibility(View.VISIBLE);
									title_rightLayout.setOnClickListener(GasCardMine.this);
									for (int i = 0; i < list.length(); i++) {
										BeansMyMessage beansM = new BeansMyMessage();
										JSONObject jb = list.getJSONObject(i);
										beansM.setTitle(jb.getString("cardNo") + "");
										// The server id goes into type. That is the value
										// unbinding parses and matches on, while cardNo goes into
										// title for display and for GetCardInfo.
										beansM.setType(jb.getString("id") + "");
										beansM.setCardType(jb.getString("cardType"));
										beansM.setCardRang(jb.getString("cardTypeName"));
										// optString gives an empty string when cardLevel is
										// absent. A missing level therefore never matches "2" in
										// the LNG check.
										beansM.setCardLevel(jb.optString("cardLevel"));
										arraylist_integralshop.add(beansM);
									}
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									memberAdapterMethod.notifyDataSetChanged();
									// 末尾追加“绑定气卡”入口项
									BeansMyMessage beansM = new BeansMyMessage();
									// The temporary list is reused for the one blank bean that
									// becomes the bind-card row.
									arraylist_integralshop.clear();
									arraylist_integralshop.add(beansM);
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									memberAdapterMethod.notifyDataSetChanged();
								} else {
									// With no cards, the list holds only the bind entry, the title
									// unbind button is removed, and the server's message is shown
									// as a toast.
									BeansMyMessage beansM = new BeansMyMessage();
									arraylist_integralshop.add(beansM);
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
									memberAdapterMethod.notifyDataSetChanged();
									title_right_text.setVisibility(View.GONE);
									title_rightLayout.setOnClickListener(null);
									ToastAlone.showToast(GasCardMine.this, response.getString("resultMessage"),
											Constants_utils.times.intValue());
									return;
								}
							} else {
								ToastAlone.showToast(GasCardMine.this, response.getString("resultMessage"),
										Constants_utils.times.intValue());
								return;
							}
						} catch (JSONException e) {
							try {
								// If parsing fails partway through, for example on the second
								// card, the cards already parsed were never added to the data
								// list. The list is then still empty and gets just the bind entry,
								// so binding stays possible.
								if (listCleared && memberAdapterMethod.getDataList().isEmpty()) {
									arraylist_integralshop.add(new BeansMyMessage());
									memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
								}
								memberAdapterMethod.notifyDataSetChanged();

								Constants_utils.myToast(context, response.getString("resultMessage"));
							} catch (Exception E) {
								E.printStackTrace();
							}

						}
					}

					@Override
					public void requestFail(String e) {
						CustomProgress.getInstance(context).closeprogress();
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
						Constants_utils.clearUserInfo();
						readyGo(Login_Activity.class);
						BaseAppManager.getInstance().clear();
					}

					@Override
					public void requestError(String e) {
						CustomProgress.getInstance(context).closeprogress();
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
						ToastAlone.showToast((Activity) context, e, Constants_utils.times.intValue());
					}

					@Override
					public void getSubmitToken(String result) {
						CustomProgress.getInstance(context).closeprogress();
						fm_listViewRefresh.setRefreshing(false);
						fm_listView.onLoadMoreComplete();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground cancels every request tagged with this activity.
		RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
		requestQueue.cancelAll(this);
	}

	// 获取用户信息后重试原请求
	private void GetUserInfo(final String httptage, final String data, final TextView balance, final TextView quancunbalance,
			final BeansMyMessage item) {
		RequestQueue requestQueue = RequestJsonManager.getVolley(getApplicationContext());
		requestQueue.cancelAll(this);
		JSONObject jsonObject = new JSONObject();
		RequestJsonManager.getInstance().post(str_GetUserInfo, true, false, HttpConstant.GetUserInfo, jsonObject,
				new RequestJsonListener() {

					@Override
					public void requestSuccess(JSONObject response) {
						try {
							CustomProgress.getInstance(context).closeprogress();
							// isfirstHttp makes this a single retry. It is cleared before the
							// retry, so a second token callback from the repeated request shows
							// the server-down message instead of looping.
							if (Constants_utils.isfirstHttp) {
								Constants_utils.isfirstHttp = false;
								if ("setHttpGasCardDelete".equals(httptage)) {
									setHttpGasCardDelete();
								} else if ("setHttpBalance".equals(httptage)) {
									setHttpBalance(data, balance, quancunbalance, item);
								} else {
									ToastAlone.showToast((Activity) context,
											getResources().getString(R.string.generic_server_down),
											Constants_utils.times.intValue());
								}

							} else {
								ToastAlone.showToast((Activity) context,
										getResources().getString(R.string.generic_server_down),
										Constants_utils.times.intValue());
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
					public void getSubmitToken(String result) {
						CustomProgress.getInstance(context).closeprogress();
					}
				});
	}

	@Override
	public void onRefresh() {
		// A reload is blocked while unbinding, because it would rebuild every bean and clear the
		// selection while the edit controls were still showing.
		if (!is_Edit) {
			fm_listView.setCanLoadMore(true);
			fm_listViewRefresh.setRefreshing(true);
			setHttpGasCard();
		} else {
			// 处于解绑状态，禁止刷新
			fm_listViewRefresh.setRefreshing(false);
			fm_listView.onLoadMoreComplete();
			ToastAlone.showToast((Activity) context, "处于解绑,禁止刷新", Constants_utils.times.intValue());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Drops references to the list and title views. Their listeners and adapters capture this
		// activity.
		title_right_text = null;
		title_rightLayout = null;
		gasCardNoList.clear();
		gascard_unbind = null;
		fm_listView = null;
		fm_listViewRefresh = null;
		super.onDestroy();
		System.gc();
	}
}
