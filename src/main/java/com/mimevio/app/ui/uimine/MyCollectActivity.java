/*
 * Shows the user's two collections, stations and topics, as two paged lists on one screen, with
 * two tab headers switching which swipe-refresh container is visible. Each list keeps its own page
 * index, total count, load-more flag, no-data flag and adapter. setHttpList and
 * setHttpList_MoneyBox post a page request and merge the returned rows into the matching adapter.
 * The row holders read the shared no-data flags to draw either item data or a placeholder, and
 * their buttons call CancelCollection to remove a row or open a detail screen. Stations load at
 * start, and topics load the first time their tab is chosen.
 */
package com.mimevio.app.ui.uimine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevio.app.R;
import com.mimevio.app.module.GasContents;
import com.mimevio.app.refreshandmore.ListViewDataAdapter;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.refreshandmore.MultiItemRowListAdapter;
import com.mimevio.app.refreshandmore.ViewHolderBase;
import com.mimevio.app.refreshandmore.ViewHolderCreator;
import com.mimevio.app.refreshandmore.XSwipeRefreshLayout;
import com.mimevio.app.ui.GasDetailActivity;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.base.BaseActivity2;
import com.mimevio.app.ui.uiinteract.TopicDetailsActivity;
import com.mimevio.app.utils.BaseAppManager;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.DensityUtils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.utils.ImageLoaderHelper;
import com.mimevio.app.utils.ToastAlone;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.MyStationCollection;
import com.mimevio.common.sdk.MyTopicCollection;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * @class MyCollectActivity
 */
public class MyCollectActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
View.OnClickListener
{
	/**
	 * Tab header for the station list; clicking it shows fm_listViewRefresh, hides the topic
	 * container and recolours both headers.
	 */
	TextView titlegaspay;										//加油站收藏
	/**
	 * Tab header for the topic list; clicking it shows box_listViewRefresh, hides the station
	 * container and loads topics if no topic load has succeeded yet.
	 */
	TextView titlemoneyboxpay;										//话题收藏
	LinearLayout title_back_btn;									//返回
	TextView title_text;											//标题
	/**
	 * Station list; it shares the screen with box_listView, and only one of the two refresh
	 * containers is visible at a time.
	 */
	LoadMoreListView fm_listView;									//加油站
	XSwipeRefreshLayout fm_listViewRefresh;					//加油站
	/**
	 * Its background switches between icon_payfor_lift and icon_payfor_right to mark the selected
	 * tab.
	 */
	LinearLayout mypayinfo_layout;
	LoadMoreListView box_listView;								//话题
	XSwipeRefreshLayout box_listViewRefresh;				//话题

	//加油站
	private int iDisplayStart = 0;
	/**
	 * Total station count from the last successful response; the load-more check compares it with
	 * the loaded span, and CancelCollection lowers it on each local delete.
	 */
	private int iTotalRecords = 0;
	/**
	 * True when the current station request fetches a further page to append; false after a
	 * refresh, so the next success clears the list before adding rows.
	 */
	private boolean isOnLoadMore = false;
	/**
	 * Set when the server returns an empty station page; showData then draws each station row as
	 * the data_no placeholder instead of item data.
	 */
	private boolean isNoData2 = false;
	private Context				mContext						= this;
	/**
	 * Adapter placed on fm_listView, built around memberAdapterMethod with the arguments 1 and 0
	 * dip.
	 */
	private MultiItemRowListAdapter		memberAdapter						= null;
	/**
	 * Owns the station rows; the request callbacks and CancelCollection edit getDataList()
	 * directly and then call notifyDataSetChanged so the list redraws.
	 */
	private ListViewDataAdapter<MyStationCollection> memberAdapterMethod			= null;
	//话题
	private int box_iDisplayStart = 0;
	/**
	 * Topic counterparts of the station paging fields, used only by setHttpList_MoneyBox, the
	 * topic listeners and the topic branch of CancelCollection.
	 */
	private int box_iTotalRecords = 0;
	private boolean box_isOnLoadMore = false;
	/**
	 * Topic version of isNoData2, read by the topic row holder to choose the placeholder.
	 */
	private boolean isNoData3 = false;

	private MultiItemRowListAdapter		box_memberAdapter						= null;
	private ListViewDataAdapter<MyTopicCollection> box_memberAdapterMethod			= null;

	/**
	 * Set after the first successful topic load, so later switches to the topic tab keep the
	 * current rows; only refresh or load-more fetch topics again.
	 */
	private boolean ismoneybox = false;
	/**
	 * Set after a successful station load; while it is false, choosing the station tab retries
	 * setHttpList.
	 */
	private boolean isgaspay = false;
	private Context context = MyCollectActivity.this;
	/**
	 * Prefix for the two request tags below.
	 */
	private String TAG_LOG = "MyPayInfo";
	/**
	 * Tag for station list requests; getTopicDetail and CancelCollection also post under this tag.
	 */
	private String str_setHttpList = TAG_LOG+"setHttpList";
	/**
	 * Tag for topic list requests; onDestroy cancels pending requests under this tag.
	 */
	private String str_setHttpList_MoneyBox = TAG_LOG+"setHttpList_MoneyBox";
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.mine_collect;
	}

	/**
	 * This screen reads no extras.
	 */
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	/**
	 * Binds the views, wires both tabs and the back button, then builds each adapter before it is
	 * used; setHttpList runs only after memberAdapterMethod exists, because its success callback
	 * writes into that adapter.
	 */
	@Override
	protected void initViewsAndEvents() {
		titlemoneyboxpay = (TextView) findViewById(R.id.mypayinfo_titlemoneyboxpay);
		titlegaspay = (TextView) findViewById(R.id.mypayinfo_titlegaspay);
		mypayinfo_layout = (LinearLayout) findViewById(R.id.mypayinfo_layout);
		box_listViewRefresh = (XSwipeRefreshLayout) findViewById(R.id.box_listViewRefresh);
		box_listView = (LoadMoreListView) findViewById(R.id.box_listView);
		//加油站
		fm_listViewRefresh 	= (XSwipeRefreshLayout ) findViewById(R.id.listViewRefresh);
		fm_listView = (LoadMoreListView) findViewById(R.id.listView);
		title_text = (TextView) findViewById(R.id.title_text);
		title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(this);
		title_text.setText("我的收藏");
		titlegaspay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When Constants_utils.isFastClick() returns true the click is ignored, so a quick
				// double tap does not start two requests.
				if (!Constants_utils.isFastClick()) {
					fm_listViewRefresh.setVisibility(View.VISIBLE);
					box_listViewRefresh.setVisibility(View.GONE);
					titlegaspay.setTextColor(getResources().getColor(R.color.white));
					titlemoneyboxpay.setTextColor(getResources().getColor(R.color.blue));
					mypayinfo_layout.setBackgroundResource(R.mipmap.icon_payfor_lift);
					// The station list keeps its rows across tab switches; a request is sent here
					// only while no station load has succeeded.
					if (!isgaspay) {
						setHttpList();
					}
				}
			}
		});

		titlemoneyboxpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Constants_utils.isFastClick()) {

					fm_listViewRefresh.setVisibility(View.GONE);
					box_listViewRefresh.setVisibility(View.VISIBLE);
					titlemoneyboxpay.setTextColor(getResources().getColor(R.color.white));
					titlegaspay.setTextColor(getResources().getColor(R.color.blue));
					mypayinfo_layout.setBackgroundResource(R.mipmap.icon_payfor_right);

					// The first time this tab is chosen, topics are fetched; after one success the
					// existing rows are shown again without a request.
					if (!ismoneybox) {
						setHttpList_MoneyBox();
					}
				}
			}
		});

		//加油站
		memberAdapterMethod = new ListViewDataAdapter<MyStationCollection>( new ViewHolderCreator<MyStationCollection>() {
			@Override
			public ViewHolderBase<MyStationCollection> createViewHolder(int position) {
				// Each holder caches the views of one inflated mine_collectgas_item row in
				// createView, and showData rebinds them to the item at that position.
				return new ViewHolderBase<MyStationCollection>() {
					private TextView stationName = null;
					private TextView stationAddr = null;
					private TextView stationDis = null;

					private TextView gasType = null;
					private TextView gasMoney = null;
					private LinearLayout gasMoney_downLayout=null;
					private TextView gasMoney_down = null;

					private TextView collectionBtn = null;
					private TextView phoneBtn = null;
					private TextView gotoBtn = null;
					private ImageView mine_userIcon = null;
					private LinearLayout itemLayout=null;
					private RelativeLayout data_no;
					private LinearLayout data_have;

					@Override
					public View createView(LayoutInflater layoutInflater) {
						View convertView = layoutInflater.inflate(R.layout.mine_collectgas_item, null);
						stationName = (TextView) ButterKnife.findById(convertView, R.id.stationName);
						stationAddr = (TextView) ButterKnife.findById(convertView, R.id.stationAddr);
						stationDis = (TextView) ButterKnife.findById(convertView, R.id.stationDis);
						gasType = (TextView) ButterKnife.findById(convertView, R.id.gasType);
						gasMoney = (TextView) ButterKnife.findById(convertView, R.id.gasMoney);
						gasMoney_downLayout = (LinearLayout) ButterKnife.findById(convertView, R.id.gasMoney_downLayout);
						gasMoney_down = (TextView) ButterKnife.findById(convertView, R.id.gasMoney_down);
						collectionBtn = (TextView) ButterKnife.findById(convertView, R.id.collectionBtn);

						phoneBtn = (TextView) ButterKnife.findById(convertView, R.id.phoneBtn);
						gotoBtn = (TextView) ButterKnife.findById(convertView, R.id.gotoBtn);
						mine_userIcon = (ImageView) ButterKnife.findById(convertView, R.id.mine_userIcon);
						itemLayout = (LinearLayout) ButterKnife.findById(convertView, R.id.itemLayout);
						data_no = (RelativeLayout) ButterKnife.findById(convertView, R.id.data_no);
						data_have = (LinearLayout) ButterKnife.findById(convertView, R.id.data_have);
						return convertView;
					}

					@Override
					public void showData(int position, final MyStationCollection itemData) {

						// Placeholder case: the single dummy row fills the screen width and the
						// screen height minus 500 px when taller than 500, e.g. a height of 1920
						// becomes 1420; heights of 500 or less are used as they are.
						if(isNoData2){
							data_have.setVisibility(View.GONE);
							data_no.setVisibility(View.VISIBLE);
							WindowManager dm = getWindowManager();
							int width = dm.getDefaultDisplay().getWidth();
							int height = dm.getDefaultDisplay().getHeight();
							if(height>500){
								height=height-500;
							}
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
							data_no.setLayoutParams(params);
						}else{
							data_have.setVisibility(View.VISIBLE);
							data_no.setVisibility(View.GONE);
							stationName.setText(itemData.getName());
							stationAddr.setText(itemData.getLocation());
							// The logo loads through the shared ImageLoader with options built
							// from 90 and the icon_detaile drawable.
							ImageLoader.getInstance().displayImage(itemData.getLogoUrl(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(90, context.getResources().getDrawable(R.mipmap.icon_detaile)));

							// The pattern keeps two decimals and at least one integer digit, e.g.
							// 3.5 shows as "3.50" and 0.456 as "0.46".
							DecimalFormat df = new DecimalFormat("#0.00");

							// The item rides in the view tag, so each click reads the item set at
							// the latest bind of this recycled row.
							collectionBtn.setTag(itemData);
							collectionBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyStationCollection item = (MyStationCollection) v.getTag();
									// true sends the removal to the station branch of
									// CancelCollection, which deletes the row whose id the server
									// returns.
									CancelCollection(item.getId(), true);
								}
							});

							// A row click copies the station's fields into a GasContents and hands
							// it to GasDetailActivity.
							itemLayout.setTag(itemData);
							itemLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyStationCollection item = (MyStationCollection) v.getTag();
									GasContents gasContents = new GasContents();
									gasContents.setAddress(item.getLocation());
									// stationId is a String here and must parse as an int,
									// otherwise parseInt throws before the screen opens.
									gasContents.setBiz_id(Integer.parseInt(item.getStationId()));
									// A missing price or fluctuation becomes 0.00, so each setter
									// receives a plain double instead of unboxing a null.
									if(item.getCngPrice()==null){
										gasContents.setCng_price(0.00);
									}else{
										gasContents.setCng_price(item.getCngPrice().doubleValue());
									}
									if(item.getCngFluctuate()==null){
										gasContents.setCng_price_resize(0.00);
									}else{
										gasContents.setCng_price_resize(item.getCngFluctuate().doubleValue());
									}

									// getCreateTime() is dereferenced with no null check, so this
									// path needs a create time on the item.
									gasContents.setCreate_time(item.getCreateTime().getTime());
									if(item.getDieselPrice()==null){
										gasContents.setDiesel_price(0.00);
									}else{
										gasContents.setDiesel_price(item.getDieselPrice().doubleValue());
									}
									if(item.getDieselFluctuate()==null){
										gasContents.setDiesel_price_resize(0.00);
									}else{
										gasContents.setDiesel_price_resize(item.getDieselFluctuate().doubleValue());
									}
									if(item.getGasolinePrice()==null){
										gasContents.setGas_oline_price(0.00);
									}else{
										gasContents.setGas_oline_price(item.getGasolinePrice().doubleValue());

									}
									if(item.getGasolineFluctuate()==null){
										gasContents.setGas_oline_price_resize(0.00);
									}else{
										gasContents.setGas_oline_price_resize(item.getGasolineFluctuate().doubleValue());
									}
									if(item.getLngPrice()==null){
										gasContents.setLng_price(0.00);
									}else{
										gasContents.setLng_price(item.getLngPrice().doubleValue());
									}
									if(item.getLngFluctuate()==null){
										gasContents.setLng_price_resize(0.00);
									}else{
										gasContents.setLng_price_resize(item.getLngFluctuate().doubleValue());
									}
									gasContents.setTitle(item.getName());
									gasContents.setStation_tel(item.getTelephoneNo());
									// The location list holds longitude first and latitude second.
									List<Double> list = new ArrayList<>();
									list.add(item.getLongitude());
									list.add(item.getLatitude());
									gasContents.setLocation(list);
									Bundle bundle = new Bundle();
									bundle.putSerializable("gasBean", gasContents);
									bundle.putString("source", "MyCollectActivity");

									// attentionType picks the fuel label: 1 is CNG, 2 is LNG, 3 is
									// diesel (柴油) and 4 is gasoline (汽油); null falls back to CNG,
									// and any other value adds no label.
									Integer attentionType = item.getAttentionType();
									if(attentionType!=null){
										if(attentionType == 1){
											bundle.putString("gasStationType", "CNG");
										}else if(attentionType == 2){
											bundle.putString("gasStationType", "LNG");
										}else if(attentionType == 3){
											bundle.putString("gasStationType", "柴油");
										}else if(attentionType == 4){
											bundle.putString("gasStationType", "汽油");
										}
									}else{
										bundle.putString("gasStationType", "CNG");
									}
									// source "MyCollectActivity" is passed along with the bean and
									// the label.
									readyGo(GasDetailActivity.class, bundle);

								}
							});

							phoneBtn.setTag(itemData);
							phoneBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyStationCollection item = (MyStationCollection) v.getTag();
									// The stored telephone number is handed to readyGoTophone.
									readyGoTophone(item.getTelephoneNo());
								}

							});
							gotoBtn.setTag(itemData);
							gotoBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyStationCollection item = (MyStationCollection) v.getTag();
									// openNavigation takes latitude then longitude, the reverse of
									// the order in the GasContents location list.
									Constants_utils.openNavigation(context,item.getLatitude(), item.getLongitude());

								}

							});

							// This list never shows a distance.
							stationDis.setVisibility(View.GONE);

							// The same 1 to 4 mapping picks the unit label and the price and
							// fluctuation fields shown, e.g. 2 shows "LNG(kg)" with getLngPrice.
							Integer attentionType = itemData.getAttentionType();
							if (attentionType!= null){
								if (attentionType == 1){
									gasType.setText("CNG(m³)");
									gasMoney.setText(df.format(itemData.getCngPrice())+"元");
									// A null fluctuation counts as 0.0, which hides the change
									// line; a value such as -0.1 shows "-0.10元".
									Double fluctuate = itemData.getCngFluctuate() == null ? 0.0 : itemData.getCngFluctuate().doubleValue();
									if (fluctuate == 0.0){
										gasMoney_downLayout.setVisibility(View.GONE);
									}else{
										gasMoney_downLayout.setVisibility(View.VISIBLE);
										gasMoney_down.setText(df.format(fluctuate)+"元");
									}
								}else if (attentionType == 2){
									gasType.setText("LNG(kg)");
									gasMoney.setText(df.format(itemData.getLngPrice())+"元");
									Double fluctuate = itemData.getLngFluctuate() == null ? 0.0 : itemData.getLngFluctuate().doubleValue();
									if (fluctuate == 0.0){
										gasMoney_downLayout.setVisibility(View.GONE);
									}else{
										gasMoney_downLayout.setVisibility(View.VISIBLE);
										gasMoney_down.setText(df.format(fluctuate)+"元");
									}
								}else if (attentionType == 3){
									gasType.setText("柴油(L)");
									gasMoney.setText(df.format(itemData.getDieselPrice())+"元");
									Double fluctuate = itemData.getDieselFluctuate() == null ? 0.0 : itemData.getDieselFluctuate().doubleValue();
									if (fluctuate == 0.0){
										gasMoney_downLayout.setVisibility(View.GONE);
									}else{
										gasMoney_downLayout.setVisibility(View.VISIBLE);
										gasMoney_down.setText(df.format(fluctuate)+"元");
									}
								}else if (attentionType == 4){
									gasType.setText("汽油(L)");
									gasMoney.setText(df.format(itemData.getGasolinePrice())+"元");
									Double fluctuate = itemData.getGasolineFluctuate() == null ? 0.0 : itemData.getGasolineFluctuate().doubleValue();
									if (fluctuate == 0.0){
										gasMoney_downLayout.setVisibility(View.GONE);
									}else{
										gasMoney_downLayout.setVisibility(View.VISIBLE);
										gasMoney_down.setText(df.format(fluctuate)+"元");
									}
								}
							}else{
								// A null attentionType is shown as CNG, the same default the row
								// click uses.
								gasType.setText("CNG(m³)");
								gasMoney.setText(df.format(itemData.getCngPrice())+"元");
								Double fluctuate = itemData.getCngFluctuate() == null ? 0.0 : itemData.getCngFluctuate().doubleValue();
								if (fluctuate == 0.0){
									gasMoney_downLayout.setVisibility(View.GONE);
								}else{
									gasMoney_downLayout.setVisibility(View.VISIBLE);
									gasMoney_down.setText(df.format(fluctuate)+"元");
								}

							}

						}


					}
				};
			}
		});
		// This activity itself is the load-more and refresh listener for the station list, via
		// onLoadMore and onRefresh below.
		memberAdapter = new MultiItemRowListAdapter(mContext, memberAdapterMethod,
				1, DensityUtils.dip2px(mContext, 0));
		fm_listView.setAdapter(memberAdapter);
		fm_listView.setOnLoadMoreListener(this);
		fm_listViewRefresh.setOnRefreshListener(this);
		// The first station page is requested as soon as the views are ready.
		setHttpList();

		//话题
		box_memberAdapterMethod = new ListViewDataAdapter<MyTopicCollection>( new ViewHolderCreator<MyTopicCollection>() {
			@Override
			public ViewHolderBase<MyTopicCollection> createViewHolder(int position) {
				// Topic row holder; it caches the mine_collectessay_item views and binds title,
				// abstract and picture the same way the station holder does.
				return new ViewHolderBase<MyTopicCollection>() {
					private ImageView mine_userIcon = null;
					private TextView stationName = null;
					private TextView stationAddr = null;
					private TextView cancelCollection = null;

					private LinearLayout teamLayout;
					private RelativeLayout data_no;
					private LinearLayout data_have;

					@Override
					public View createView(LayoutInflater layoutInflater) {
						View convertView = layoutInflater.inflate(R.layout.mine_collectessay_item, null);
						mine_userIcon = (ImageView) ButterKnife.findById(convertView, R.id.mine_userIcon);
						stationName = (TextView) ButterKnife.findById(convertView, R.id.stationName);
						stationAddr = (TextView) ButterKnife.findById(convertView, R.id.stationAddr);
						cancelCollection = (TextView) ButterKnife.findById(convertView, R.id.cancelCollection);

						/** 点击查看详情 **/
						teamLayout = (LinearLayout) ButterKnife.findById(convertView, R.id.teamLayout);
						data_no = (RelativeLayout) ButterKnife.findById(convertView, R.id.data_no);
						data_have = (LinearLayout) ButterKnife.findById(convertView, R.id.data_have);
						return convertView;
					}

					@Override
					public void showData(int position, final MyTopicCollection itemData) {
						// Same placeholder sizing as the station rows, driven by isNoData3.
						if(isNoData3){
							data_have.setVisibility(View.GONE);
							data_no.setVisibility(View.VISIBLE);
							WindowManager dm = getWindowManager();
							int width = dm.getDefaultDisplay().getWidth();
							int height = dm.getDefaultDisplay().getHeight();
							if(height>500){
								height=height-500;
							}
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
							data_no.setLayoutParams(params);
						}else{
							data_have.setVisibility(View.VISIBLE);
							data_no.setVisibility(View.GONE);
							// Topic pictures use display options built only from the fallback
							// drawable, with no 90 argument.
							ImageLoader.getInstance().displayImage(itemData.getPicUrl(), mine_userIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.mipmap.icon_detaile)));
							stationName.setText(itemData.getTitle());
							stationAddr.setText(itemData.getAbstracts());
							/** 点击查看详情 **/
							teamLayout.setTag(itemData);
							teamLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyTopicCollection item = (MyTopicCollection) v.getTag();
									// getTopicDetail checks the topic status before opening,
									// instead of opening the detail screen directly.
									getTopicDetail(item.getTopicDetailId());
								}
							});
							cancelCollection.setTag(itemData);
							cancelCollection.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyTopicCollection item = (MyTopicCollection) v.getTag();
									// false sends the removal to the topic branch of
									// CancelCollection.
									CancelCollection(item.getId(), false);
								}
							});
						}

					}
				};
			}
		});
		box_memberAdapter = new MultiItemRowListAdapter(mContext, box_memberAdapterMethod,
				1, DensityUtils.dip2px(mContext, 0));
		box_listView.setAdapter(box_memberAdapter);
		// Topic load-more: stops the refresh spinner, moves to the next page and flags an append
		// before fetching.
		box_listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				box_listViewRefresh.setRefreshing(false);
				box_iDisplayStart++;
				box_isOnLoadMore = true;
				setHttpList_MoneyBox();
			}
		});


		// Topic refresh: re-enables load-more and resets to page 0 with append off, so the success
		// callback replaces all rows.
		box_listViewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				box_listViewRefresh.setRefreshing(true);
				// 重新刷新后,把变量初始化
				box_listView.setCanLoadMore(true);
				box_iDisplayStart = 0;
				box_isOnLoadMore = false;
				setHttpList_MoneyBox();
			}
		});

	}


	/**
	 * Posts the topic id to GetTopicDetail; on SUCCESS a status of "1" only shows a removed
	 * message, and any other status opens TopicDetailsActivity with source "mycollect" and the id.
	 * Every callback closes the progress dialog, and a non-SUCCESS resultType does nothing else.
	 */
	private void getTopicDetail(final Integer id) {

		CustomProgress.getInstance(context).openprogress();
		Map<String, Integer> map = new HashMap();
		map.put("id", id);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.GetTopicDetail, jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String data) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}

			@Override
			public void requestSuccess(JSONObject result) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					if ("SUCCESS".equals(result.getString("resultType"))) {
						String status = result.getJSONObject("result").getString("status");
						if ("1".equals(status)) {
							Constants_utils.myToast(context, "此话题已被移除");
						} else {
							Bundle b = new Bundle();
							b.putString("source", "mycollect");
							b.putInt("id", id);
							readyGo(TopicDetailsActivity.class,b);
						}
					}
				}catch (Exception e){
					CustomProgress.getInstance(context).closeprogress();
					e.printStackTrace();
				}
			}

			@Override
			public void requestFail(String data) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}

			@Override
			public void requestError(String data) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}
		});
	}

	/**
	 * Requests one station page after calling cancelAll(this); the offset is the page index times
	 * Constants_utils.strips, e.g. if strips were 10, page 2 sends iDisplayStart "20" and
	 * iDisplayLength "10".
	 */
	private void setHttpList() {
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		Map<String, String> map = new HashMap();
		map.put("iDisplayStart", "" + iDisplayStart*Constants_utils.strips);
		map.put("iDisplayLength", ""+Constants_utils.strips);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList, true, false, HttpConstant.StationCollection, jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String data) {
				CustomProgress.getInstance(context).closeprogress();
			}

			@Override
			public void requestSuccess(JSONObject result) {
				// Both the pull spinner and the load-more footer stop on any parsed response, so
				// neither stays stuck even if parsing fails below.
				CustomProgress.getInstance(context).closeprogress();
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				try {
					String resultType = result.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						// Marks stations as loaded, so the tab click no longer refetches.
						isgaspay = true;
						iTotalRecords = result.getInt("iTotalRecords");
						// An empty total shows the server's resultMessage, but the list is still
						// rebuilt below into the placeholder state.
						if (iTotalRecords == 0) {
							ToastAlone.showToast(MyCollectActivity.this, result.getString("resultMessage"),Constants_utils.times);
						}
						JSONArray list = result.getJSONObject("result").getJSONArray("list");

						ArrayList<MyStationCollection> arraylist_integralshop = new ArrayList<>();
						// On a refresh or the first load the old rows are cleared before the new
						// page is added; on load-more they stay and the page is appended.
						if (!isOnLoadMore) {
							memberAdapterMethod.getDataList().clear();
							memberAdapterMethod.notifyDataSetChanged();
						}
						for (int i = 0; i < list.length(); i++) {
							MyStationCollection person = FastJsonUtils.toBean(list.getJSONObject(i).toString(), MyStationCollection.class);
							arraylist_integralshop.add(person);
						}

						// An empty page clears all rows, even during load-more, and adds one dummy
						// MyStationCollection with memberId 1, so the list has exactly one row,
						// which showData draws as the placeholder while isNoData2 is true.
						if (list.length() == 0) {
							memberAdapterMethod.getDataList().clear();
							isNoData2 = true;
							MyStationCollection rechargeHistory = new MyStationCollection();
							rechargeHistory.setMemberId(1);
							arraylist_integralshop.add(rechargeHistory);
							memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
							memberAdapterMethod.notifyDataSetChanged();
						} else {
							isNoData2 = false;
							memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
							memberAdapterMethod.notifyDataSetChanged();
						}
						// Load-more stays on while the loaded span is below the total, e.g. if
						// strips were 10 with a total of 25, page 1 gives 20 < 25 (on) and page 2
						// gives 30 >= 25 (off).
						if (Constants_utils.strips + iDisplayStart * Constants_utils.strips >= iTotalRecords) {
							fm_listView.setCanLoadMore(false);
						} else {
							fm_listView.setCanLoadMore(true);
						}

					} else {
						ToastAlone.showToast(MyCollectActivity.this, result.getString("resultMessage"),Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failure here is handled as a lost session: Login_Activity opens, the indicators
			// stop, the message is shown, then clearUserInfo and BaseAppManager.clear() run.
			@Override
			public void requestFail(String data) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
				Constants_utils.clearUserInfo();
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String data) {
				CustomProgress.getInstance(context).closeprogress();
				// Undoes the page step that onLoadMore made, so the next load-more asks for the
				// same page again; refresh requests leave the index at 0.
				if (isOnLoadMore && iDisplayStart > 0) {
					iDisplayStart--;
				}
				fm_listViewRefresh.setRefreshing(false);
				fm_listView.onLoadMoreComplete();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}
		});
	}
	/**
	 * Topic version of setHttpList with the same offset arithmetic; it uses the box_ fields, the
	 * TopicCollection endpoint and the str_setHttpList_MoneyBox tag.
	 */
	private void setHttpList_MoneyBox() {
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		Map<String, String> map = new HashMap();
		map.put("iDisplayStart", "" + box_iDisplayStart*Constants_utils.strips);
		map.put("iDisplayLength", ""+Constants_utils.strips);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList_MoneyBox, true, false, HttpConstant.TopicCollection, jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String data) {
				CustomProgress.getInstance(context).closeprogress();
			}

			@Override
			public void requestSuccess(JSONObject result) {
				CustomProgress.getInstance(context).closeprogress();
				box_listViewRefresh.setRefreshing(false);
				box_listView.onLoadMoreComplete();
				try {
					String resultType = result.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						// Marks topics as loaded, so later topic tab clicks skip the request.
						ismoneybox = true;
						box_iTotalRecords = result.getInt("iTotalRecords");
						JSONArray list = result.getJSONObject("result").getJSONArray("list");
						// Unlike the station list, the message is shown when the returned page is
						// empty, not when the total is zero.
						if (list.length() == 0) {
							ToastAlone.showToast(MyCollectActivity.this, result.getString("resultMessage"),Constants_utils.times);
						}
						ArrayList<MyTopicCollection> arraylist_integralshop = new ArrayList<>();
						if (!box_isOnLoadMore) {
							box_memberAdapterMethod.getDataList().clear();
							box_memberAdapterMethod.notifyDataSetChanged();
						}
						for (int i = 0; i < list.length(); i++) {
							MyTopicCollection person = FastJsonUtils.toBean(list.getJSONObject(i).toString(), MyTopicCollection.class);
							arraylist_integralshop.add(person);
						}

						// Same single dummy row (memberId 1) as the station list, drawn as the
						// placeholder through isNoData3.
						if (list.length() == 0) {
							box_memberAdapterMethod.getDataList().clear();
							isNoData3 = true;
							MyTopicCollection rechargeHistory = new MyTopicCollection();
							rechargeHistory.setMemberId(1);
							arraylist_integralshop.add(rechargeHistory);
							box_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
							box_memberAdapterMethod.notifyDataSetChanged();
						} else {
							isNoData3 = false;
							box_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
							box_memberAdapterMethod.notifyDataSetChanged();
						}
						// Same span against total rule as the station list, using
						// box_iDisplayStart and box_iTotalRecords.
						if (Constants_utils.strips + box_iDisplayStart * Constants_utils.strips >= box_iTotalRecords) {
							box_listView.setCanLoadMore(false);
						} else {
							box_listView.setCanLoadMore(true);
						}

					} else {
						ToastAlone.showToast(MyCollectActivity.this, result.getString("resultMessage"),Constants_utils.times);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Same lost-session handling as the station list, here stopping the topic indicators.
			@Override
			public void requestFail(String data) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				box_listViewRefresh.setRefreshing(false);
				box_listView.onLoadMoreComplete();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
				Constants_utils.clearUserInfo();
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String data) {
				CustomProgress.getInstance(context).closeprogress();
				// Rolls back the topic page step taken by the load-more listener, so a retry
				// requests the same page.
				if (box_isOnLoadMore && box_iDisplayStart > 0) {
					box_iDisplayStart--;
				}
				box_listViewRefresh.setRefreshing(false);
				box_listView.onLoadMoreComplete();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}
		});
	}

	/**
	 * Station load-more: stops the pull spinner, advances the page and flags an append before
	 * fetching.
	 */
	@Override
	public void onLoadMore() {
		fm_listViewRefresh.setRefreshing(false);
		iDisplayStart++;
		isOnLoadMore = true;
		setHttpList();
	}

	/**
	 * Station refresh: re-enables load-more and resets to page 0 with append off, so the next
	 * success replaces all rows.
	 */
	@Override
	public void onRefresh() {
		fm_listViewRefresh.setRefreshing(true);
		// 重新刷新后,把变量初始化
		fm_listView.setCanLoadMore(true);
		iDisplayStart = 0;
		isOnLoadMore = false;
		setHttpList();
	}
	@Override
	public void onClick(View v) {
		// Only the back button is routed here; a click that isFastClick reports is ignored.
		if (!Constants_utils.isFastClick()){
			switch (v.getId()) {
				case R.id.title_back_btn:
					finish();
					break;
			}
		}
	}



	/**
	 * @method CancelCollection
	 */
	private void CancelCollection(int id, final boolean isStation) {

		// Posts the collection id to DeleteCollection after cancelAll(this). On SUCCESS it removes
		// the row whose id matches the one in the response from the station or topic list, as
		// isStation selects, and shows resultMessage for any parsed response.
		RequestJsonManager.getInstance().cancelAll(this);
		CustomProgress.getInstance(context).openprogress();
		final Map<String, Object> map = new HashMap();
		map.put("id", id);
		JSONObject jsonObject = new JSONObject(map);
		RequestJsonManager.getInstance().post(str_setHttpList, true, true, HttpConstant.DeleteCollection, jsonObject, new RequestJsonListener() {
			@Override
			public void getSubmitToken(String data) {
				CustomProgress.getInstance(context).closeprogress();
			}

			@Override
			public void requestSuccess(JSONObject result) {
				CustomProgress.getInstance(context).closeprogress();
				try {
					String resultType = result.getString("resultType");
					if ("SUCCESS".equals(resultType)) {
						// The row to remove is matched on the id the server echoes back, not on
						// the id that was sent.
						int anInt = result.getJSONObject("result").getInt("id");
						if (isStation){
							for (int i=0;i<memberAdapterMethod.getDataList().size();i++){
								// Only the first matching row is removed, and the loop breaks
								// right after, because remove(i) shifts later indices.
								if (anInt == memberAdapterMethod.getDataList().get(i).getId()){
									memberAdapterMethod.getDataList().remove(i);
									// Keeps the total in step with the local delete, never below
									// 0, so the empty check below and the next load-more check use
									// the reduced count.
									if (iTotalRecords > 0) {
										iTotalRecords--;
									}
									ArrayList<MyStationCollection> dataList = memberAdapterMethod.getDataList();
									// The placeholder appears only when the loaded rows are gone
									// and the total has also reached 0; if the total still counts
									// rows not yet loaded, the list is left empty.
									if (dataList.size() == 0){
										ArrayList<MyStationCollection> arraylist_integralshop = new ArrayList<>();
										if (iTotalRecords == 0) {
											memberAdapterMethod.getDataList().clear();
											isNoData2 = true;
											MyStationCollection rechargeHistory = new MyStationCollection();
											rechargeHistory.setMemberId(1);
											arraylist_integralshop.add(rechargeHistory);
											memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
											memberAdapterMethod.notifyDataSetChanged();
										}
									}

									memberAdapterMethod.notifyDataSetChanged();
									break;
								}
							}
						}else {
							// The topic branch adds the placeholder as soon as the loaded rows are
							// empty; it does not consult or change box_iTotalRecords.
							for (int i=0;i<box_memberAdapterMethod.getDataList().size();i++){
								if (anInt == box_memberAdapterMethod.getDataList().get(i).getId()){
									box_memberAdapterMethod.getDataList().remove(i);
									ArrayList<MyTopicCollection> dataList = box_memberAdapterMethod.getDataList();
									if (dataList.size() == 0){
										ArrayList<MyTopicCollection> arraylist_integralshop = new ArrayList<>();
										box_memberAdapterMethod.getDataList().clear();
										isNoData3 = true;
										MyTopicCollection rechargeHistory = new MyTopicCollection();
										rechargeHistory.setMemberId(1);
										arraylist_integralshop.add(rechargeHistory);
										box_memberAdapterMethod.getDataList().addAll(arraylist_integralshop);
										box_memberAdapterMethod.notifyDataSetChanged();
									}
									box_memberAdapterMethod.notifyDataSetChanged();
									break;
								}
							}
						}

					}
					// resultMessage is shown whether or not resultType was SUCCESS.
					ToastAlone.showToast(MyCollectActivity.this, result.getString("resultMessage"),Constants_utils.times);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Same lost-session handling as the list requests: login screen, message, then
			// clearing user info and BaseAppManager.
			@Override
			public void requestFail(String data) {
				CustomProgress.getInstance(context).closeprogress();
				readyGo(Login_Activity.class);
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
				Constants_utils.clearUserInfo();
				BaseAppManager.getInstance().clear();
			}

			@Override
			public void requestError(String data) {
				CustomProgress.getInstance(context).closeprogress();
				ToastAlone.showToast(MyCollectActivity.this,data,Constants_utils.times);
			}
		});
	}


	/**
	 * Destroys the drawing caches of the main views when the screen leaves view, then calls
	 * System.gc(), which is only a request to the VM.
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
		System.gc();
	}
	/**
	 * Drops the view and adapter references before calling super.onDestroy, then calls System.gc()
	 * as a request.
	 */
	@Override
	protected void onDestroy() {
		// The pending topic list is cancelled so no callback runs after the views are cleared.
		RequestJsonManager.getVolley(getApplicationContext()).cancelAll(str_setHttpList_MoneyBox);
		title_back_btn = null;
		title_text = null;
		fm_listView = null;
		fm_listViewRefresh = null;
		memberAdapter = null;
		memberAdapterMethod = null;
		box_listView = null;
		box_listViewRefresh = null;
		box_memberAdapter = null;
		box_memberAdapterMethod = null;
		mypayinfo_layout = null;
		titlegaspay = null;
		titlemoneyboxpay = null;
		super.onDestroy();
		System.gc();
	}

}
