/*
 * Tests the home map tab against a fixed device position and the server's station data. device()
 * grants location, reports 512 MB of free memory and pushes LOCATION as the fix. fix() sets the
 * mimevio.location property and restarts LocationService so that the app's listener updates
 * Constants_utils.lat. home() seeds the launch flags and opens HomeActivity. cards, card, markers
 * and icon read the pager adapter's views list, the map's overlays and the marker icons by
 * reflection through field(). pixel() and merc() project a LatLng onto the map view so that
 * tapMarker can send real touches, and started() skips permission-request intents.
 */
package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mimevio.app.adpter.SelectionGasBrandAdapter;
import com.mimevio.app.module.Contact;
import com.mimevio.app.service.LocationService;
import com.mimevio.app.ui.FirstActivity;
import com.mimevio.app.ui.GasDetailActivity;
import com.mimevio.app.ui.GasStationSearchActivity;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.utils.Constants_utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gas-station map tab: stations near the fix, cards, fuel filter, reports, city search, detail, buttons. */
public class MapTest extends AppTest {

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 512L << 20 is 536,870,912 bytes, so the app sees 512 MB of available memory.
        mem.availMem = 512L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        fix(LOCATION);
    }

    /** The device's position as the location service reports it to the app (null: no fix). */
    static void fix(String location) {
        // With null, the property and the stored coordinates are both cleared, so the app has no
        // fix.
        if (location == null) {
            System.clearProperty("mimevio.location");
            Constants_utils.lat = "";
            Constants_utils.lng = "";
            return;
        }
        System.setProperty("mimevio.location", location);
        LocationService ls = MyApplication.getInstance().locationService;
        // The listener is registered again and the service is stopped and restarted, so that it
        // reads the new property and delivers the new fix.
        ls.registerListener(MyApplication.myListener);
        ls.setLocationOption(ls.getDefaultLocationClientOption());
        ls.stop();
        ls.start();
        // Polls until lat equals the text before the first comma of the location. For
        // "23.1291,113.2644,..." it waits for lat "23.1291". An empty lat gives the prefix ",",
        // which never matches.
        waitUntil(() -> location.startsWith(Constants_utils.lat + ","));
    }

    static HomeActivity home(String fuel) {
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", fuel);
        sp().setSP("isHomeFirst", "1");
        return newHome();
    }

    static HomeActivity newHome() {
        return open(HomeActivity.class);
    }

    static ViewPager pager(HomeActivity h) {
        return h.findViewById(R.id.gas_station_viewPager);
    }

    /** Waits for the station cards and returns their titles in page order. */
    static List<String> cards(HomeActivity h, int count) {
        // Waits until the adapter exists and has exactly count pages. A different count keeps
        // waiting.
        waitUntil(() -> pager(h).getAdapter() != null && pager(h).getAdapter().getCount() == count);
        drain();   // the road reports' reply redraws the markers too
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(card(h, i), R.id.gas_title));
        return titles;
    }

    @SuppressWarnings("unchecked")
    static View card(HomeActivity h, int page) {
        // Reads the adapter's private views list by reflection and takes the page at that index,
        // so the page must already be built.
        return ((List<View>) field(pager(h).getAdapter(), "views")).get(page);
    }


    @SuppressWarnings("unchecked")
    static List<Marker> markers(HomeActivity h, boolean reports) {
        List<Marker> out = new ArrayList<>();
        // Every overlay is cast to Marker, so any other overlay type would throw. Markers titled
        // "r" are the road reports; reports selects them or the rest.
        for (Object o : (List<Object>) field(map(h).getMap(), "overlays")) {
            Marker m = (Marker) o;
            if ("r".equals(m.getTitle()) == reports) out.add(m);
        }
        return out;
    }

    static MapView map(HomeActivity h) {
        return h.findViewById(R.id.bmapView);
    }

    static int icon(Marker m) {
        // Follows the marker's icon field to its resId, the drawable the marker currently shows.
        return (Integer) field(field(m, "icon"), "resId");
    }

    /**
     * getDeclaredField only searches the object's own runtime class, so a field declared in a
     * superclass fails here with an AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on the map just above the marker's point (its icon stands on the point). */
    static void tapMarker(HomeActivity h, Marker m) {
        float[] p = pixel(h, (LatLng) field(m, "position"));
        // Touches 2 px above the point, because the icon's bottom sits on the point.
        touch(map(h), p[0], p[1] - 2, p[0], p[1] - 2);
    }

    static float[] pixel(HomeActivity h, LatLng p) {
        MapView v = map(h);
        MapStatus s = v.getMap().getMapStatus();
        // World width in pixels at this zoom is 256 × density × 2^zoom. At density 1 and zoom 13,
        // that is 256 × 8192 = 2,097,152 px.
        double size = 256 * v.getResources().getDisplayMetrics().density * Math.pow(2, s.zoom);
        // x is the longitude difference as a fraction of 360°, scaled to the world width, from the
        // view's centre. y is the Mercator difference with north up, so a higher latitude gives a
        // smaller y.
        return new float[]{(float) (v.getWidth() / 2.0 + (p.longitude - s.target.longitude) / 360 * size),
                (float) (v.getHeight() / 2.0 + (merc(s.target.latitude) - merc(p.latitude)) * size)};
    }

    static double merc(double lat) {
        // Mercator y as a fraction of the world width: ln((1+sin φ)/(1−sin φ)) / 4π, which equals
        // ln(tan(π/4+φ/2)) / 2π. Latitude 0 gives 0, and at ±90° the division blows up.
        double sin = Math.sin(Math.toRadians(lat));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Finger down at (x0, y0), moved to (x1, y1), up: a tap when both are the same, else a drag. */
    static void touch(View v, float x0, float y0, float x1, float y1) {
        // All events share the down time t. Two move events, at the midpoint and then at the end,
        // are sent only when the end differs from the start. The up event comes at t+120 ms at the
        // end point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (x0 != x1 || y0 != y1) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        waitUntil(() -> true);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String started() {
        Intent i = nextStarted();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextStarted();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
    }

    @Test
    public void stationsNearTheFixBecomeMarkersAndCards() {
        HomeActivity h = home("汽油");
        assertEquals("[中石化东长安街加油站, 中石油建国门加油站, 壳牌望京加油站]", cards(h, 3).toString());
        assertEquals("北京市", ((TextView) h.findViewById(R.id.title_right_text)).getText().toString());
        List<Marker> m = markers(h, false);
        // Marker 0 is the device's own position, and marker i+1 belongs to card i. That is why
        // tapping marker 2 below opens page 1.
        assertEquals(R.mipmap.icon_my_location, icon(m.get(0)));
        assertEquals(R.mipmap.icon_gas, icon(m.get(1)));
        assertEquals(R.mipmap.icon_lowest, icon(m.get(2)));   // 7.58, the cheapest petrol
        tapMarker(h, m.get(2));
        assertEquals(View.VISIBLE, pager(h).getVisibility());
        assertEquals(1, pager(h).getCurrentItem());
        // The selected marker switches to the large variant of its icon, and it goes back to the
        // normal icon when the card is closed.
        assertEquals(R.mipmap.icon_bitmaplowest_big, icon(m.get(2)));
        View c = card(h, 1);
        assertEquals("北京市朝阳区建国门外大街3号 3.5km 汽油(L) 7.58元 0.05元", text(c, R.id.gas_address) + " " + text(c, R.id.gas_distance)
                + " " + text(c, R.id.fuel_type) + " " + text(c, R.id.fuel_price_tv) + " " + text(c, R.id.fuel_price_reduction));
        tap(c.findViewById(R.id.close_Igm));
        assertEquals(View.GONE, pager(h).getVisibility());
        assertEquals(R.mipmap.icon_lowest, icon(m.get(2)));
        tapMarker(h, m.get(1));
        assertEquals(0, pager(h).getCurrentItem());
        // Waits 510 ms because map taps within the fast-click window are ignored, and this tap
        // would otherwise be dropped.
        try { Thread.sleep(510); } catch (InterruptedException e) { throw new RuntimeException(e); }   // map taps are fast-click guarded
        // A tap at (10, 400), away from every marker, hides the pager.
        touch(map(h), 10, 400, 10, 400);
        assertEquals(View.GONE, pager(h).getVisibility());
        // Dragging the map 800 px up moves its centre about 23 km south: the stations reload around it.
        touch(map(h), 100, 400, 100, -400);
        waitUntil(() -> pager(h).getAdapter() != null && text(card(h, 0), R.id.gas_distance).startsWith("2"));
        // After the reload around the new centre, the nearest station on page 0 is 23.3 km away.
        assertEquals("23.3km", text(card(h, 0), R.id.gas_distance));
    }

    @Test
    public void withoutFixTitleSaysLocatingAndSearchRetries_emptyAreaWidensTo50kmThenShowsNoStation() {
        fix(null);
        HomeActivity h = home("汽油");
        // Without a fix the title shows the locating text, and the search button starts nothing.
        assertEquals("定位中...", ((TextView) h.findViewById(R.id.title_right_text)).getText().toString());
        tap(h.findViewById(R.id.home_search_tv));
        assertEquals(null, started());
        // LNG: nothing within 20 km of the fix, one station at about 33 km.
        fix(LOCATION);
        h = home("LNG");
        assertEquals("[顺义LNG加气站]", cards(h, 1).toString());
        assertEquals(R.mipmap.icon_gas, icon(markers(h, false).get(1)));
        assertEquals(View.GONE, h.findViewById(R.id.no_gas_img).getVisibility());
        fix("23.1291,113.2644,广州市,广州市");
        HomeActivity g = home("LNG");
        // Around the Guangzhou fix no LNG station is found even after widening the search, so the
        // empty image shows and the pager gets no adapter.
        waitUntil(() -> g.findViewById(R.id.no_gas_img).getVisibility() == View.VISIBLE);
        assertEquals(null, pager(g).getAdapter());
    }

    @Test
    public void fuelFilterStoresTheTypeAndReloads() {
        HomeActivity h = home("汽油");
        cards(h, 3);
        tap(h.findViewById(R.id.home_filter));
        // Choosing diesel in the filter popup stores the type and reloads with two stations.
        // Marker 2, which belongs to card 1, gets the lowest-price icon.
        tap(popup().findViewById(R.id.diesel_ll_pop));
        assertEquals("柴油", sp().getSP("GasStationType"));
        assertEquals("[中石化东长安街加油站, 中石油建国门加油站]", cards(h, 2).toString());
        assertEquals("柴油(L) 7.21元", text(card(h, 0), R.id.fuel_type) + " " + text(card(h, 0), R.id.fuel_price_tv));
        assertEquals(R.mipmap.icon_lowest, icon(markers(h, false).get(2)));
    }

    @Test
    public void roadReportNeedsLoginThenPostsAtTheMapCentreAndShowsItsCard() {
        // With the user logged out, the report button leads to Login_Activity.
        Constants_utils.clearUserInfo();
        HomeActivity h = home("汽油");
        tap(h.findViewById(R.id.home_reportImg));
        assertEquals(".ui.Login_Activity", started());
        login("13860000003");
        HomeActivity r = home("汽油");
        cards(r, 3);
        touch(map(r), 100, 100, 100, 200);   // the report goes at the map's centre, now ~3 km north of the fix
        // The centre is captured after the drag, because the report must land on it to within 1e-9
        // degrees.
        LatLng centre = map(r).getMap().getMapStatus().target;
        tap(r.findViewById(R.id.home_reportImg));
        tap(popup().findViewById(R.id.accident_ll));
        waitUntil(() -> "路况审核中，请耐心等待！".equals(lastToast()));
        waitUntil(() -> markers(r, true).stream().anyMatch(m -> icon(m) == R.mipmap.icon_map_accident));
        Marker m = markers(r, true).stream().filter(x -> icon(x) == R.mipmap.icon_map_accident).findFirst().get();
        LatLng at = (LatLng) field(m, "position");
        assertEquals(centre.latitude, at.latitude, 1e-9);
        assertEquals(centre.longitude, at.longitude, 1e-9);
        tapMarker(r, m);
        assertEquals("事故 北京市东城区东长安街", text(popup(), R.id.report_tetle) + " " + text(popup(), R.id.repor_accident));
        // The first tap on the filter only dismisses the report's popup, and the second one opens
        // the filter.
        tap(r.findViewById(R.id.home_filter));   // closes the report's card
        tap(r.findViewById(R.id.home_filter));
        tap(popup().findViewById(R.id.diesel_ll_pop));   // the stations reload, the road reports stay drawn
        // Road-report markers survive the station reload that the fuel change triggers.
        assertTrue(markers(r, true).stream().anyMatch(x -> icon(x) == R.mipmap.icon_map_accident));
    }

    @Test
    public void citySearchRecentresTheMapAndReloads() {
        HomeActivity h = home("汽油");
        cards(h, 3);
        // Each entry pairs a row label from Contact.ctits with the latitude the map must centre
        // on. The displayed name is the label with "C" removed.
        for (String[] city : new String[][]{{"鞍山", "41.11"}, {"C长春", "43.82"}, {"上海", "31.2304"}}) {
            tap(h.findViewById(R.id.home_search_tv));
            ShadowActivity.IntentForResult req = shadowOf(h).getNextStartedActivityForResult();
            assertEquals(GasStationSearchActivity.class.getName(), req.intent.getComponent().getClassName());
            GasStationSearchActivity s = open(GasStationSearchActivity.class, req.intent);
            RecyclerView rv = s.findViewById(R.id.rv_contacts);
            int row = Arrays.asList(Contact.ctits).indexOf(city[0]);
            // Scrolls and lays the list out at 320×400, so that the target row has a bound view
            // holder. findViewHolderForAdapterPosition returns null for rows that are not laid
            // out.
            rv.scrollToPosition(row);
            rv.measure(0, 0);
            rv.layout(0, 0, 320, 400);
            TextView name = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_name);
            assertEquals(city[0].replace("C", ""), name.getText().toString());
            tap(name);
            assertTrue(s.isFinishing());
            // Hands the search screen's result intent back to home as the result of its pending
            // request, which sets the title and recentres the map.
            shadowOf(h).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
            assertEquals(name.getText().toString(), ((TextView) h.findViewById(R.id.title_right_text)).getText().toString());
            assertEquals(Double.parseDouble(city[1]), map(h).getMap().getMapStatus().target.latitude, 1e-6);
        }
        // After the last city, Shanghai, one station is loaded.
        assertEquals("[中石油上海浦东加油站]", cards(h, 1).toString());
    }

    /** Acts as the WebView: fetches the page it was told to load, with its headers, and runs the page-finished script. */
    static void loadPage(GasDetailActivity d) throws Exception {
        WebView w = d.findViewById(R.id.webView);
        URL u = new URL(shadowOf(w).getLastLoadedUrl());
        // Rebuilds the URL through the multi-argument URI constructor and toASCIIString. This
        // percent-encodes non-ASCII text such as the station name in the query before the
        // connection opens.
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString()).openConnection();
        shadowOf(w).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        // The "\\A" delimiter makes the whole response body a single token.
        String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher m = Pattern.compile("data-title=\"(\\d)\"").matcher(html);
        assertTrue(html, m.find());
        Object js = shadowOf(w).getJavascriptInterface("JSInterface");
        Method get = js.getClass().getDeclaredMethod("getSource", String.class);
        get.setAccessible(true);
        // Passes the first single-digit data-title from the page to the JSInterface's getSource
        // method, as the page's script would, using reflection to reach it.
        get.invoke(js, m.group(1));
        waitUntil(() -> true);
    }

    @Test
    public void stationDetailCollectsNavigatesDialsAndShares() throws Exception {
        login("13860000005");
        HomeActivity h = home("汽油");
        cards(h, 3);
        tap(card(h, 0).findViewById(R.id.see_details));
        Intent i = nextStarted();
        assertEquals(GasDetailActivity.class.getName(), i.getComponent().getClassName());
        GasDetailActivity d = open(GasDetailActivity.class, i);
        // The detail URL carries the station id 1, attentionType 4, distance, openType and the raw
        // station name.
        assertEquals(server.base + "/station?id=1&attentionType=4&distance=0.3km&openType=1&stationName=中石化东长安街加油站",
                shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());
        loadPage(d);
        TextView state = d.findViewById(R.id.collection_tv);
        assertEquals("收藏", state.getText().toString());
        tap(d.findViewById(R.id.collection));
        waitUntil(() -> "已收藏".equals(state.getText().toString()));
        JSONObject me = server.members.get("13860000005");
        // The server must hold a collection row for this member with bizRecodeId 1 and
        // attentionType 4.
        assertTrue(server.collections.stream().anyMatch(o -> o.getString("memberId").equals(me.getString("id"))
                && o.getIntValue("bizRecodeId") == 1 && o.getIntValue("attentionType") == 4));
        // Reopening with the same intent must show the collected state, which now comes from the
        // server.
        GasDetailActivity again = open(GasDetailActivity.class, i);
        loadPage(again);
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.collection_tv)).getText().toString());
        tap(again.findViewById(R.id.go_to));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        tap(again.findViewById(R.id.to_phone));
        assertEquals("tel:010-65120001", nextStarted().getDataString());
        tap(again.findViewById(R.id.title_rightLayout));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(share.getContentView().findViewById(R.id.wxFriend));
        // Picking a share target dismisses the share popup.
        assertTrue(!share.isShowing());
    }

    @Test
    public void cardNeedsLoginForDetailAndToastsWithoutPhone() {
        Constants_utils.clearUserInfo();
        HomeActivity h = home("CNG");
        assertEquals("[北京燃气CNG西站]", cards(h, 1).toString());
        // Tapping the card while logged out opens login. The phone button on a station without a
        // number toasts and starts nothing.
        tap(card(h, 0));
        assertEquals(".ui.Login_Activity", started());
        tap(card(h, 0).findViewById(R.id.phone_consultation));
        assertEquals("暂无联系方式", lastToast());
        assertEquals(null, started());
    }

    @Test
    public void zoomStopsAtTheCodesLimitsAndRelocateIsGuarded() {
        HomeActivity h = home("汽油");
        cards(h, 3);
        BaiduMap m = map(h).getMap();
        tap(h.findViewById(R.id.home_zoomMax));
        // One zoom-in tap from the initial view lands on level 13.
        assertEquals(13, m.getMapStatus().zoom, 0);
        // At 21 the zoom-in button refuses with a toast and the zoom stays at 21.
        m.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(21).build()));
        tap(h.findViewById(R.id.home_zoomMax));
        assertEquals("已经至最大", lastToast());
        assertEquals(21, m.getMapStatus().zoom, 0);
        m.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(6).build()));
        // From 6, zoom-out goes to 5. A second tap toasts and leaves the zoom at 5.
        tap(h.findViewById(R.id.home_zoomMin));
        assertEquals(5, m.getMapStatus().zoom, 0);
        tap(h.findViewById(R.id.home_zoomMin));
        assertEquals("已经至最小", lastToast());
        assertEquals(5, m.getMapStatus().zoom, 0);   // the map's lower limit
        // The drag moves the centre north of 39.95. Relocate returns it to exactly 39.9087, and an
        // immediate second click hits the repeat-click guard.
        touch(map(h), 100, 100, 200, 200);
        assertTrue(m.getMapStatus().target.latitude > 39.95);
        tap(h.findViewById(R.id.home_positioningImg));
        assertEquals(39.9087, m.getMapStatus().target.latitude, 1e-9);
        h.findViewById(R.id.home_positioningImg).performClick();
        assertEquals("不可连续点击。请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gasGuideShowsOnFirstVisitOnly() {
        // An empty isHomeFirst makes home start FirstActivity with an empty "save" extra and store
        // "1". After the three guide pages, a new home starts nothing.
        sp().setSP("isHomeFirst", "");
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "汽油");
        newHome();
        Intent i = nextStarted();
        assertEquals(FirstActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("", i.getStringExtra("save"));
        assertEquals("1", sp().getSP("isHomeFirst"));
        FirstActivity f = open(FirstActivity.class, i);
        for (int page = 0; page < 3; page++) tap(f.findViewById(R.id.next));
        assertTrue(f.isFinishing());
        newHome();
        assertEquals(null, started());
    }

    @Test
    public void gasBrandPickerRowsShowTheirBrands() {
        // The adapter is driven directly, with a bare RecyclerView as the parent. Binding position
        // 1 must show the second brand.
        SelectionGasBrandAdapter brands = new SelectionGasBrandAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("中国石化", "中国石油")));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder row = brands.onCreateViewHolder(list, 0);
        brands.onBindViewHolder(row, 1);
        assertEquals(2, brands.getItemCount());
        assertEquals("中国石油", ((TextView) row.itemView.findViewById(R.id.gas_brand_name)).getText().toString());
    }
}
