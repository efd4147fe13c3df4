/*
 * Exercises route planning: choosing the start and end, the car used, the lines the server plans,
 * saving one line as a trip, the route history kept in Realm, and the frequent-routes list. Tests
 * log in through openRoutes, which also opens the route screen and checks that the first visit
 * starts the guide. Places are picked in child screens whose results go back through deliver; once
 * both ends are set the route screen plans and starts the lines screen, and awaitLines returns
 * that intent, whose saveMoneyRouteBean holds the planned lines. setUp grants permissions and
 * empties the Realm history, so saved-route counts start at zero.
 */
package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevio.app.module.RouteLine;
import com.mimevio.app.module.SaveMoneyRouteBean;
import com.mimevio.app.ui.FirstActivity;
import com.mimevio.app.ui.SaveMoneyRouteActivity;
import com.mimevio.app.ui.ShowSaveMoneyLindActivity;
import com.mimevio.app.ui.WelcomeActivity;
import com.mimevio.app.ui.uimine.RouteActivity_add_search;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.ui.SaveMoneyCarsActivity;
import com.mimevio.app.ui.uimine.MyCarActivity_edit;
import com.mimevio.app.ui.uimine.NationalCitySearchActivity;
import com.mimevio.app.ui.uimine.RouteActivity_add_map;

import android.webkit.WebView;
import android.widget.ListView;

import com.mimevio.app.ui.uimine.MyJourneyActivity;
import com.mimevio.app.ui.uimine.RouteActivity;
import com.mimevio.app.ui.uimine.RouteActivity_edit;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Route planning: places, cars, the planned lines and their saving, the route history. */
public class RouteTest extends AppTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Realm realm = MyApplication.getInstance().getRealm();
        // Deletes every RouteLine before each test, so history sizes asserted below count only
        // this test's plans.
        realm.executeTransaction(r -> r.where(RouteLine.class).findAll().deleteAllFromRealm());
    }

    /**
     * Logs in and opens the route screen as the map tab's "save money" button does for a member (HomeActivity itself
     * cannot be opened twice in one test run: InteractiveFragment keeps its fragments in static fields).
     */
    private SaveMoneyRouteActivity openRoutes(String phone) {
        login(phone);
        open(WelcomeActivity.class);   // the app's start, which starts locating
        SaveMoneyRouteActivity a = open(SaveMoneyRouteActivity.class);
        Intent guide = nextStarted();   // the first visit shows the route guide
        assertEquals(FirstActivity.class.getName(), guide.getComponent().getClassName());
        // The save extra tells the guide which screen started it.
        assertEquals("save", guide.getStringExtra("save"));
        return a;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void deliver(Activity parent, Intent request, Activity child) {
        // Unlike MyInfoTest.back, this doesn't check that the child finished; idling the main
        // looper runs what the parent posted in onActivityResult before the caller asserts.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static void search(RouteActivity_add_search s, String keyword) {
        EditText e = s.findViewById(R.id.searchEditText);
        e.setText(keyword);
        // Starts the search as the keyboard's search key would; idling lets the results or toast
        // appear before returning.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static Intent started(Class<?> cls) {
        Intent i = nextStarted();
        // Fails if the last started screen isn't the one expected.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Picks the end through the keyword search; returns the search request. */
    private RouteActivity_add_search openSearch(SaveMoneyRouteActivity a, int id, Intent[] request) {
        tap(a.findViewById(id));
        // The search intent goes to request[0] because the caller needs it to deliver the result
        // back.
        request[0] = started(RouteActivity_add_search.class);
        return open(RouteActivity_add_search.class, request[0]);
    }

    /** Picks the end by a keyword and returns the lines screen the plan opens. */
    private Intent pickEnd(SaveMoneyRouteActivity a, String keyword) {
        Intent[] req = new Intent[1];
        // Picks the end field and then the first result of the search.
        RouteActivity_add_search s = openSearch(a, R.id.end_tv, req);
        search(s, keyword);
        ViewGroup results = s.findViewById(R.id.searchResult_layout);
        tap(results.getChildAt(0).findViewById(R.id.itemLayout));
        deliver(a, req[0], s);
        // Choosing the end makes the route screen plan at once, so the lines screen starts with no
        // further tap.
        return awaitLines();
    }

    private static Intent awaitLines() {
        Intent[] lines = new Intent[1];
        // Waits for any started intent; it is kept in an array because a lambda can only capture
        // effectively final locals.
        waitUntil(() -> (lines[0] = nextStarted()) != null);
        // On failure the message shows the whole intent, and the null check keeps an intent with
        // no component from throwing.
        assertEquals(lines[0].toString(), ShowSaveMoneyLindActivity.class.getName(), String.valueOf(lines[0].getComponent() == null ? null : lines[0].getComponent().getClassName()));
        return lines[0];
    }

    private static List<String> stations(SaveMoneyRouteBean.Lines line) {
        List<String> l = new ArrayList<>();
        // Keeps only points marked as stations, in their order along the line.
        for (SaveMoneyRouteBean.Lines.Point p : line.getPoint()) if (p.isstation()) l.add(p.getStationname());
        return l;
    }

    @Test
    public void planRouteToSearchedPlaceOpensLinesAndKeepsHistory() {
        SaveMoneyRouteActivity a = openRoutes("13820000001");
        // The start field shows the fourth comma-separated field of LOCATION.
        assertEquals(LOCATION.split(",")[3], text(a, R.id.first_tv));
        SaveMoneyRouteBean bean = (SaveMoneyRouteBean) pickEnd(a, "西站").getSerializableExtra("saveMoneyRouteBean");
        assertEquals("北京西站", text(a, R.id.end_tv));
        assertEquals("北京西站", bean.getToaddress());
        assertEquals(2, bean.getLines().size());
        assertEquals(Arrays.asList("中石化东长安街加油站"), stations(bean.getLines().get(0)));   // no car: gasoline stations
        RealmResults<RouteLine> history = MyApplication.getInstance().getRealm().where(RouteLine.class).findAll();
        // Planning stored exactly one RouteLine, with the chosen end.
        assertEquals(1, history.size());
        assertEquals("北京西站", history.get(0).realmGet$toaddress());
    }

    @Test
    public void placeSearchChecksKeepsTenTermsAndSearchesTheChosenCity() throws Exception {
        RouteActivity_add_search s = openSearch(openRoutes("13820000002"), R.id.first_tv, new Intent[1]);
        // The search starts in the city of the located position.
        assertEquals("北京市", text(s, R.id.city));
        search(s, "");
        assertEquals("输入不能为空", lastToast());
        // An unknown name and a name found only outside the current city give different toasts.
        search(s, "无此地名");
        assertEquals("未找到结果", lastToast());
        search(s, "外滩");                       // only in Shanghai
        assertEquals("抱歉，未找到结果", lastToast());
        // With the two earlier searched terms that makes twelve, and only the newest ten remain: 門
        // first would be wrong, 门 is first and 站 tenth.
        for (String k : new String[]{"站", "广场", "机场", "北京", "路", "区", "号", "街", "园", "门"}) search(s, k);
        ViewGroup history = s.findViewById(R.id.ms_histroy);
        assertEquals(11, history.getChildCount());   // ten terms, newest first, and the clear row
        assertEquals("门", ((TextView) history.getChildAt(0).findViewById(R.id.msh_item)).getText().toString());
        assertEquals("站", ((TextView) history.getChildAt(9).findViewById(R.id.msh_item)).getText().toString());
        // The eleventh child is the clear row; tapping it removes all history rows.
        tap(history.getChildAt(10).findViewById(R.id.msh_item));
        assertEquals(0, history.getChildCount());

        // On this screen the title's back button opens the city picker.
        tap(s.findViewById(R.id.title_back_btn));
        Intent req = started(NationalCitySearchActivity.class);
        NationalCitySearchActivity c = open(NationalCitySearchActivity.class, req);
        ((EditText) c.findViewById(R.id.search_et)).setText("c");   // jumps to the cities under C
        RecyclerView list = c.findViewById(R.id.rv_contacts);
        // Gives the RecyclerView time to lay out the rows for C before they are scanned.
        idleFor(100);
        View row = null;
        // Only rows laid out now are scanned; if 成都 isn't among them, row stays null and the
        // assert fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().equals("成都")) row = name;
        }
        assertNotNull(row);
        tap(row);
        assertEquals("成都", shadowOf(c).getResultIntent().getStringExtra("cityname"));
        deliver(s, req, c);
        assertEquals("成都", text(s, R.id.city));
        search(s, "天府");
        ViewGroup results = s.findViewById(R.id.searchResult_layout);
        // Only one place in 成都 is listed for this keyword.
        assertEquals(1, results.getChildCount());
        assertEquals("成都市青羊区人民南路一段", ((TextView) results.getChildAt(0).findViewById(R.id.item_addr)).getText().toString());
        // the map SDK also finds places without coordinates, such as bus lines: they aren't listed
        Constructor<PoiResult> reply = PoiResult.class.getDeclaredConstructor(SearchResult.ERRORNO.class, List.class);
        reply.setAccessible(true);
        PoiInfo busLine = new PoiInfo();
        busLine.name = "1路";
        busLine.address = "天府广场-火车北站";
        // Calls the search callback directly; the results view keeps its one child, so the entry
        // without a location was not listed.
        s.onGetPoiResult(reply.newInstance(SearchResult.ERRORNO.NO_ERROR, Arrays.asList(busLine)));
        assertEquals(1, results.getChildCount());
    }

    @Test
    public void pickStartOnTheMapAndEndAtMyLocation() {
        SaveMoneyRouteActivity a = openRoutes("13820000003");
        Intent[] req = new Intent[1];
        RouteActivity_add_search s = openSearch(a, R.id.first_tv, req);
        tap(s.findViewById(R.id.route_mapSearchLayout));
        Intent mapReq = started(RouteActivity_add_map.class);
        // Created and brought to resumed through the controller with the search screen's request.
        ActivityController<RouteActivity_add_map> mc = Robolectric.buildActivity(RouteActivity_add_map.class, mapReq).setup();
        RouteActivity_add_map m = mc.get();
        String address = text(m, R.id.addrss_tv);
        // The address the map screen shows first lies in 北京市.
        assertTrue(address, address.startsWith("北京市"));
        tap(m.findViewById(R.id.textOk));
        // Two hops in order: the map's result must reach the search screen before that screen's
        // own result goes to the route screen.
        deliver(s, mapReq, m);                      // the search screen hands the place on
        deliver(a, req[0], s);
        assertEquals(address, text(a, R.id.first_tv));
        s = openSearch(a, R.id.end_tv, req);
        tap(s.findViewById(R.id.my_loetion));
        // My location returns only a flag, and the route screen fills the end from the located
        // position.
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("my_Loction", false));
        deliver(a, req[0], s);
        assertEquals(LOCATION.split(",")[3], text(a, R.id.end_tv));
        // Both ends are set now, so planning starts; the start address is the one picked on the
        // map.
        SaveMoneyRouteBean bean = (SaveMoneyRouteBean) awaitLines().getSerializableExtra("saveMoneyRouteBean");
        assertEquals(address, bean.getFromaddress());
    }

    @Test
    public void swapAndChooseCarPlanWithTheCarsFigures() {
        SaveMoneyRouteActivity a = openRoutes("13820000004");
        tap(a.findViewById(R.id.my_cai_inif));      // no car yet: the car form opens first
        Intent form = started(MyCarActivity_edit.class);
        // The two extras mark where the car form was opened from.
        assertEquals("caredito", form.getStringExtra("source"));
        assertEquals("save", form.getStringExtra("save"));

        JSONObject car = new JSONObject();          // the car the member then saved
        car.put("id", server.newId());
        car.put("memberId", server.members.get("13820000004").getString("id"));
        car.put("vehicleNumber", "京A12345");
        car.put("brandId", 2);
        car.put("vehicleType", 3);
        car.put("fuelType", 3);
        car.put("vehicleWeight", 8);
        car.put("oilWear", 25);
        car.put("fuelCapacity", 300);
        // Added under a lock on the list, so the add doesn't race with requests the server is
        // handling.
        synchronized (server.vehicles) { server.vehicles.add(car); }
        // The form's result, cargo weight 10 and fuel left 50, is delivered by hand; the route
        // screen then loads the member's car and shows its plate.
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("cargoWeigt", "10").putExtra("remaining", "50"));
        waitUntil(() -> text(a, R.id.car_prompt).equals("京A12345"));

        tap(a.findViewById(R.id.my_cai_inif));
        Intent req = started(SaveMoneyCarsActivity.class);
        SaveMoneyCarsActivity c = open(SaveMoneyCarsActivity.class, req);
        // One brand in the spinner means the car data has arrived.
        waitUntil(() -> ((Spinner) c.findViewById(R.id.brand_name)).getCount() == 1);
        tap(c.findViewById(R.id.car_oksave));
        // Checks run in order: cargo weight first, then the fuel percentage.
        assertEquals("请输入货重", lastToast());
        type(c, R.id.cargo_weight, "12");
        tap(c.findViewById(R.id.car_oksave));
        assertEquals("请输入剩余燃油量的百分比", lastToast());
        type(c, R.id.remaining_gas, "101");
        assertEquals("只能输入100以内的百分比", lastToast());
        // 101 is rejected as it is typed and the field is cleared.
        assertEquals("", text(c, R.id.remaining_gas));
        type(c, R.id.remaining_gas, "60");
        tap(c.findViewById(R.id.car_oksave));
        deliver(a, req, c);
        assertEquals("京A12345", text(a, R.id.car_prompt));

        pickEnd(a, "西站");
        // Swapping exchanges start and end and plans again with the car's values.
        tap(a.findViewById(R.id.conversion_img));    // swapped, and planned again
        assertEquals("北京西站", text(a, R.id.first_tv));
        SaveMoneyRouteBean bean = (SaveMoneyRouteBean) awaitLines().getSerializableExtra("saveMoneyRouteBean");
        assertEquals("北京西站", bean.getFromaddress());
        SaveMoneyRouteBean.Lines direct = bean.getLines().get(0);
        // Fuel is distance × oilWear / 100, so 200 km would give 200 × 25 / 100 = 50.0; the toll
        // is 1.35 per km, 270.0 for 200 km; 0.05 allows for rounding.
        double km = Double.parseDouble(direct.getDistance());
        assertEquals(km * 25 / 100, Double.parseDouble(direct.getFuel()), 0.05);      // the car's consumption
        assertEquals(km * 1.35, Double.parseDouble(direct.getRoadFee()), 0.05);       // class 3 toll
        List<String> diesel = stations(direct);      // the LNG station at the west station sells no diesel
        assertTrue(diesel.contains("中石化东长安街加油站") && !diesel.contains("北京燃气CNG西站"));
        assertEquals("7.21", direct.getPoint().get(1).getPrice());   // its diesel price
    }


    @Test
    public void saveTheLineThePageChoseWithItsStationsAndShowTheSummary() throws Exception {
        SaveMoneyRouteActivity a = openRoutes("13820000005");
        Intent lines = pickEnd(a, "西站");
        SaveMoneyRouteBean bean = (SaveMoneyRouteBean) lines.getSerializableExtra("saveMoneyRouteBean");
        // The lines screen is opened with the planning intent and its bean.
        ShowSaveMoneyLindActivity l = open(ShowSaveMoneyLindActivity.class, lines);
        assertEquals("北京西站", text(l, R.id.end_tv));
        WebView web = l.findViewById(R.id.my_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL ends with the plan's searchId.
        assertTrue(url, url.endsWith("&searchId=" + bean.getSearchId()));
        // A WebView runs no JavaScript here: read #strategy from the page and call the bridge as the page's script would.
        String page = page(url);
        // The WebView loads nothing here, so onPageFinished is called by hand for the screen's
        // client to react as after a load.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The selected option's value is the line the page chose; it counts from 1, hence the - 1
        // when indexing the lines below.
        Matcher m = Pattern.compile("<option value=\"(\\d+)\" selected").matcher(page);
        assertTrue(page, m.find());
        assertTrue(page, page.contains("中石化东长安街加油站 7.62元/升"));
        assertTrue(Double.parseDouble(bean.getLines().get(0).getFee()) > 0);
        // The save tap is followed by the bridge call the page's script would make in reply.
        tap(l.findViewById(R.id.tv_save));
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        // Looked up on the bridge's runtime class and made accessible, as that class need not be
        // public.
        Method getSource = bridge.getClass().getMethod("getSource", String.class);
        getSource.setAccessible(true);
        Thread js = new Thread(() -> {   // the bridge is called on the WebView's own thread
            try {
                getSource.invoke(bridge, m.group(1));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        // Joining makes the bridge call finish before the test waits for the next screen.
        js.join();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MyJourneyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("save", next[0].getStringExtra("save"));
        // The lines screen closes after the save and hands over to the trips screen.
        assertTrue(l.isFinishing());
        // The newest trip on the server is the one just saved.
        JSONObject trip = server.trips.get(server.trips.size() - 1);
        SaveMoneyRouteBean.Lines chosen = bean.getLines().get(Integer.parseInt(m.group(1)) - 1);
        // BigDecimal.equals also compares scale, so "12.50" and "12.5" would not match here.
        assertEquals(new BigDecimal(chosen.getFee()), trip.getBigDecimal("fuelCost"));
        assertEquals(stations(chosen).size(), trip.getJSONArray("savePathList").size());

        SaveMoneyRouteActivity again = open(SaveMoneyRouteActivity.class);   // the summary of the member's trips
        // Nothing was started: the guide shows only on the first visit.
        assertEquals(null, nextStarted());                                    // no guide after the first visit
        waitUntil(() -> text(again, R.id.fuel_tv).length() > 0);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(again, R.id.starDate));
        // The summary shows the total with two decimals: a fee of 42.5 shows as 42.50元.
        assertEquals(new DecimalFormat("#0.00").format(Double.parseDouble(chosen.getFee())) + "元", text(again, R.id.fuel_tv));
    }

    @Test
    public void historyReplansATappedRouteAndClears() {
        SaveMoneyRouteActivity a = openRoutes("13820000006");
        pickEnd(a, "西站");
        // Reopened so the history list loads the route just planned.
        a = open(SaveMoneyRouteActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        SaveMoneyRouteActivity s = a;
        waitUntil(() -> s.findViewById(R.id.historical_route).getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        // Tapping a history row fills the end and plans again at once.
        tap(list.getChildAt(0));
        assertEquals("北京西站", text(a, R.id.end_tv));
        assertEquals("北京西站", ((SaveMoneyRouteBean) awaitLines().getSerializableExtra("saveMoneyRouteBean")).getToaddress());
        // Planning the same route again adds no second Realm row.
        assertEquals(1, MyApplication.getInstance().getRealm().where(RouteLine.class).findAll().size());
        tap(a.findViewById(R.id.empty_history));
        // The clear button empties Realm and the list's adapter.
        assertEquals(0, MyApplication.getInstance().getRealm().where(RouteLine.class).findAll().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void frequentRoutesOpenTheEditorAndThePlacePicker() {
        login("13820000007");
        RouteActivity r = open(RouteActivity.class);
        ListView list = r.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());   // the code's blank rows; its list URL is left null
        tap(r.findViewById(R.id.route_add));
        // The add button opens the place search.
        assertEquals(RouteActivity_add_search.class.getName(), nextStarted().getComponent().getClassName());
        // A nonzero height shows the blank rows were laid out and can take a tap.
        assertTrue(list.getChildAt(0).getHeight() > 0);   // rows that show and can be tapped
        tap(list.getChildAt(0).findViewById(R.id.routeLayout));
        Intent edit = nextStarted();
        assertEquals(RouteActivity_edit.class.getName(), edit.getComponent().getClassName());
        RouteActivity_edit e = open(RouteActivity_edit.class, edit);
        tap(e.findViewById(R.id.title_back_btn));
        // The title's back button finishes the editor.
        assertTrue(e.isFinishing());
    }
}
