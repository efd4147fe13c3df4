/*
 * Lets the user pick a route point by keyword search within a city, from past searches, from a map
 * screen or as the current location, and hands the choice back to the caller as an activity
 * result. A search starts from the keyboard's search action or from a history row and goes through
 * setSearch. setSearch hides the history, stores the keyword and starts a city POI search; its
 * callback onGetPoiResult fills the result list with tappable rows. History is kept in shared
 * preferences as a count key plus numbered keys. getHistory reads it into arrayList_history and
 * showHistory redraws it, and both run again after every save and on each resume. The POI search
 * client is created in initViewsAndEvents and destroyed in onDestroy.
 */
package com.mimevio.app.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.module.Contact;
import com.mimevio.app.service.LocationService;
import com.mimevio.app.ui.base.BaseActivity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.CustomProgress;
import com.mimevio.app.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**创建路线--搜索.*/

public class RouteActivity_add_search extends BaseActivity implements View.OnClickListener,OnGetPoiSearchResultListener {
    private Context context = RouteActivity_add_search.this;
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * In-memory copy of the search history, newest first, rebuilt from shared preferences by
     * getHistory; its size decides which numbered key saveHistory writes next.
     */
    private ArrayList<String> arrayList_history = new ArrayList<String>();

    @BindView(R.id.title_back_btn)
    LinearLayout title_back_btn;

    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.edittextlayout)
    LinearLayout edittextlayout;
    @BindView(R.id.msr_cancel)
    TextView msr_cancel;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.clearImg)
    ImageView clearImg;
    @BindView(R.id.route_mapSearchLayout)
    LinearLayout route_mapSearchLayout;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.search_home)
    LinearLayout search_home;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;

    @BindView(R.id.searchResult_layout)
    LinearLayout searchResult_layout;

    @BindView(R.id.ms_histroy)
    LinearLayout ms_histroy;

    /**
     * Keyword and city read when the keyboard search action fires; the history click handler
     * refreshes cityText but passes its keyword straight to setSearch.
     */
    private String editText;
    private String cityText;
    LatLng center;
    /**
     * City POI search client; it reports back through this activity's listener methods below and
     * is released in onDestroy.
     */
    PoiSearch mPoiSearch;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_route_add_search;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        title_back_btn.setOnClickListener(this);

        // Shows the cached city when one is known, otherwise a locating placeholder; whatever text
        // this label holds is what later searches send as the city.
        if(TextUtils.isEmpty(Constants_utils.MyCity)){
            city.setText("定位中...");
        }else{
            city.setText(Constants_utils.MyCity);
        }
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        route_mapSearchLayout.setOnClickListener(this);

        // 延时显示软键盘
        final Timer timer = new Timer();
        // The keyboard is requested 400 ms later on the timer's own thread, and the timer cancels
        // itself after that single run so its thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, 0);
                timer.cancel();
            }
        }, 400);
        searchEditText.setHint("请输入搜索内容");
        clearImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also drops the old results and brings the history back.
                searchEditText.setText("");
                isHistoryVisible(true);
                searchResult_layout.removeAllViews();
            }
        });
        msr_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText
                .setOnEditorActionListener(new EditText.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v,
                                                  int actionId, KeyEvent event) {
                        // Only the search action is handled; returning false leaves the event
                        // unconsumed so the default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            editText = searchEditText.getText().toString();
                            cityText = city.getText().toString();
                            // An empty keyword only shows a toast. A non-empty one hides the
                            // keyboard, calls openprogress (matched by closeprogress in the result
                            // callbacks) and starts the search.
                            if (editText != null && !"".equals(editText)) {
                                if (getCurrentFocus() != null) {
                                    InputMethodManager imm = (InputMethodManager)searchEditText
                                            .getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                CustomProgress.getInstance(context).openprogress();
                                setSearch(cityText, editText);

                            } else {
                                Toast.makeText(context, "输入不能为空",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    }
                });
        // History is loaded and drawn here and again in onResume.
        getHistory();
        showHistory();

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setSearch and isHistoryVisible(false) move focus off the edit box, so tapping it
                // again lands here, clearing the results and showing the history for a new search.
                if (hasFocus) {
                    searchResult_layout.removeAllViews();
                    isHistoryVisible(true);
                }
            }
        });

    }
    /**
     * 控制历史布局的显示，隐藏
     */
    private void isHistoryVisible(boolean is) {
        // Each branch checks the current visibility first, so the slide animation plays only when
        // the history actually changes state.
        if (is) {
            if (scrollView.getVisibility() != View.VISIBLE) {
                scrollView.setVisibility(View.VISIBLE);
                scrollView.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.top_in));
            }

        } else {
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.setVisibility(View.GONE);
                scrollView.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.top_out));
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) searchEditText
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Focus is parked on the outer layout so the edit box loses it; the next tap on
                // the edit box then fires its focus listener again.
                linearlayout.setFocusable(true);
                linearlayout.setFocusableInTouchMode(true);
                linearlayout.requestFocus();
            }
        }
    }
    /**隐藏历史、保存搜索词并按城市搜索*/
    private void setSearch(String cityText, String editText) {
        // Old rows are removed before the new query because onGetPoiResult only appends. The
        // results layout takes focus, then isHistoryVisible(false) may move it on to the outer
        // layout; either way the edit box loses focus.
        searchResult_layout.removeAllViews();
        searchResult_layout.setFocusable(true);
        searchResult_layout.setFocusableInTouchMode(true);
        searchResult_layout.requestFocus();
        isHistoryVisible(false);
        // Saving before the search also redraws the history list while it is hidden.
        saveHistory(editText);
        // 以城市限制获取结果列表并显示出来
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityText)
                .keyword(editText).pageCapacity(30));
    }

    /**
     * Rebuilds arrayList_history from shared preferences. findHome_sum gives the count, and keys
     * findHome_<count> down to findHome_1 are read, so the newest entry comes first; for example,
     * count 3 reads findHome_3, findHome_2, then findHome_1. A count of 0 or less leaves the list
     * empty, and keys above the count are ignored.
     */
    public void getHistory() {
        arrayList_history.clear();
        int findHome_sum = SharedPreferencesUtils.publicgetIntShareData("findHome_sum");
        String shareData;
        if (findHome_sum > 0) {
            for (int i = findHome_sum; i > 0; i--) {
                shareData = SharedPreferencesUtils.publicgetShareData("findHome_" + i);
                arrayList_history.add(shareData);
            }
        }
    }
    /*显示历史*/
    private void showHistory() {
        // The container is emptied first because this runs after every save and on each resume.
        ms_histroy.removeAllViews();
        if (arrayList_history.size() > 0) {
            for (int i = 0; i < arrayList_history.size(); i++) {
                final View view = LayoutInflater.from(context).inflate(
                        R.layout.mine_search_item, null);
                TextView item = (TextView) ButterKnife.findById(view, R.id.msh_item);
                item.setText(arrayList_history.get(i));
                // The tag carries the keyword so the click handler knows which entry was tapped.
                item.setTag(arrayList_history.get(i));
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps are handled only when isFastClick returns false. The tapped keyword
                        // is copied into the edit box and searched with the city label's current
                        // text, the same path as the keyboard search.
                        if (!Constants_utils.isFastClick()) {
                            String editText = (String) v.getTag();
                            searchEditText.setText(editText);
                            if (getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager)searchEditText
                                        .getContext()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            CustomProgress.getInstance(context).openprogress();
                            cityText = city.getText().toString();
                            setSearch(cityText, searchEditText.getText().toString());
                        }
                    }
                });

                ms_histroy.addView(view);
            }
            // A clear row is appended after the entries, and only when there is at least one
            // entry.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.mine_search_clear, null);
            TextView item = (TextView) ButterKnife.findById(view, R.id.msh_item);
            item.setTextColor(getResources().getColor(R.color.blue));
            item.setText("清除搜索历史");
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Constants_utils.isFastClick()) {
                        arrayList_history.clear();
                        // Only the count is reset. The numbered keys stay in preferences, but
                        // getHistory reads none of them while the count is 0, and later saves
                        // overwrite them starting from findHome_1.
                        SharedPreferencesUtils.publicputIntShareData("findHome_sum", 0);
                        ms_histroy.removeAllViews();
                        ms_histroy.startAnimation(AnimationUtils.loadAnimation(RouteActivity_add_search.this, R.anim.top_out));
                    }
                }
            });
            ms_histroy.addView(view);
        }
    }

    /**
     * Stores a keyword unless an equal entry already exists, in which case nothing is written and
     * the order stays as is. With fewer than 10 entries it writes findHome_<size+1> and raises the
     * count; for example, 4 entries write findHome_5 and set the count to 5. With 10 or more, keys
     * 2..size each move down one slot, which drops findHome_1 (the oldest), and the new keyword
     * takes findHome_<size> while the count stays unchanged. The history is then reloaded and
     * redrawn.
     */
    public void saveHistory(String temp) {
        /**保存搜索历史*/
        int sum = -1;
        for (int i = 0; i < arrayList_history.size(); i++) {
            if (arrayList_history.get(i).equals(temp)) {
                sum = i;
                break;
            }
        }
        if (sum == -1) {
            if (arrayList_history.size() > 9) {
                for (int i = 2; i < arrayList_history.size() + 1; i++) {
                    SharedPreferencesUtils.publicputShareData("findHome_" + (i-1), SharedPreferencesUtils.publicgetShareData("findHome_" + i));
                }
                SharedPreferencesUtils.publicputShareData("findHome_" + arrayList_history.size(), temp);
            } else {
                SharedPreferencesUtils.publicputShareData("findHome_"+(arrayList_history.size()+1), temp);
                SharedPreferencesUtils.publicputIntShareData("findHome_sum", arrayList_history.size()+1);
            }
        }
        getHistory();
        showHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history each time the screen comes to the front, so the list matches what
        // preferences hold.
        getHistory();
        showHistory();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the POI search client created in initViewsAndEvents.
        mPoiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // closeprogress runs first so it is called on every outcome, including the early return
        // below.
        CustomProgress.getInstance(context).closeprogress();
        // A null result or a not-found code shows a toast and ambiguous-keyword has its own
        // message; any other error code ends the method with no message.
        if (result == null  || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(RouteActivity_add_search.this, "未找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPoi = result
                    .getAllPoi();
            if (allPoi != null) {
                String name;
                // Each POI becomes a row bound to a bean holding its name, address and
                // coordinates; rows are appended below any already in the layout.
                for(int i = 0; i < allPoi.size(); i++){
                    final BeansNearGasStation beans = new BeansNearGasStation();
                    PoiInfo poiInfo = allPoi.get(i);
                    name = poiInfo.name;
                    String addr = poiInfo.address;
                    beans.setStationName(name);
                    beans.setStationAddress(addr);

                    LatLng location = poiInfo.location;
                    // A place without coordinates, such as a bus line, can't be a route point.
                    if (location == null) {
                        continue;
                    }
                    double la = location.latitude;
                    double ln = location.longitude;
                    beans.setLatitude(la);
                    beans.setLongitude(ln);
                    View view = LayoutInflater.from(context).inflate(R.layout.findhome_item, null);
                    LinearLayout itemLayout = (LinearLayout) ButterKnife.findById(view, R.id.itemLayout);
                    TextView item_name = (TextView)ButterKnife.findById(view,R.id.item_name);
                    TextView item_addr = (TextView)ButterKnife.findById(view,R.id.item_addr);
                    item_name.setText(name);
                    item_addr.setText(addr);
                    searchResult_layout.addView(view);
                    itemLayout.setTag(beans);
                    // Tapping a row destroys the search client, returns the bean under "beans"
                    // with "Search" set to true as RESULT_OK, and closes this screen.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPoiSearch.destroy();
                            Intent it = new Intent();
                            it.putExtra("beans",beans);
                            it.putExtra("Search",true);
                            setResult(RESULT_OK,it);
                            finish();
                        }
                    });
                }
            } else {
                Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            }
        }else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
            CustomProgress.getInstance(context).closeprogress();
            Toast.makeText(RouteActivity_add_search.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        CustomProgress.getInstance(context).closeprogress();
        // Any error other than NO_ERROR gives a generic toast; on success the name and address are
        // shown joined by a colon.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RouteActivity_add_search.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(RouteActivity_add_search.this, poiDetailResult.getName() + ": "
                    + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        // Indoor results are not displayed; only closeprogress is called.
        CustomProgress.getInstance(context).closeprogress();
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isFastClick returns false. The back button opens the city
        // picker with request code 2 and the map entry opens the map picker with request code 1;
        // onActivityResult handles both codes.
        if (!Constants_utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.title_back_btn://标题返回
                    readyGoForResult(NationalCitySearchActivity.class, 2);
                    break;
                case R.id.route_mapSearchLayout://地图搜索
                    readyGoForResult(RouteActivity_add_map.class, 1, new Bundle());
                    break;
            }

        }
    }
    /**
     * Bound to the my_loetion view by the view binding, and runs only when the permission check
     * returns true. It registers the app-wide listener on the shared location service, applies the
     * default options, calls stop then start, and returns "my_Loction" true as RESULT_OK before
     * closing.
     */
    @OnClick(R.id.my_loetion)
    void myLoction() {
        if (Constants_utils.isPermissionACCESS_FINE_LOCATION(Constants_utils.currentapiVersion, this)) {
            // -----------location config ------------

            LocationService locService = MyApplication.getInstance().locationService;
            // 获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此方法获取locationservice实例的
            locService.registerListener(MyApplication.myListener);
            // 注册监听
            locService.setLocationOption(locService.getDefaultLocationClientOption());
            locService.stop();
            locService.start();
            Intent data = new Intent();
            data.putExtra("my_Loction", true);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker leaves this screen as
        // it was.
        if (resultCode == RESULT_OK) {
            String cityname;
            switch (requestCode) {

                case 1://RouteActivity_add_map
                    // For the map picker the bean is written back into the same intent and that
                    // intent becomes this screen's result, so the caller gets the map pick under
                    // "beans" just as with a search pick.
                    data.putExtra("beans", data.getSerializableExtra("beans"));
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 2://NationalCitySearchActivity
                    cityname = data.getStringExtra("cityname");
                    // A city name with a leading C has that letter dropped before display, so "CX"
                    // becomes "X"; other names are shown as given. The label's text is then the
                    // city for later searches.
                    if(cityname.startsWith("C")) {
                        String tempCity = cityname.substring(1, cityname.length());
                        city.setText(tempCity);
                    }else{
                        city.setText(cityname);
                    }
                    break;
            }
        }

    }
}
