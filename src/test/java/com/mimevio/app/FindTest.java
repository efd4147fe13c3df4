/*
 * Drives the Find tab against the stub server: the advert banner and the pages it opens, the
 * points mall and member pages, the account book, emergency numbers, and binding, topping up and
 * unbinding gas cards. Taps start activities whose intents are captured and then opened by hand,
 * and results are passed back with `receiveResult`. Web pages are fetched again through `page`,
 * using the URL and headers the web view was given, so the test checks the served content and
 * which headers went with it. Server state in `server.members`, `server.seed`, `FindApi.entries`
 * and `FindApi.boundCards` is both set and checked.
 */
package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.fragment.FindFragment;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.uifind.AccountActivity;
import com.mimevio.app.ui.uifind.AccountIn;
import com.mimevio.app.ui.uifind.AccountOut;
import com.mimevio.app.ui.uifind.EmergencyCallActivity;
import com.mimevio.app.ui.uifind.GasCardAddActivity;
import com.mimevio.app.ui.uifind.GasCardMine;
import com.mimevio.app.ui.uimine.WebViewOne;
import com.mimevio.app.utils.Dialog_activity;
import com.mimevio.app.wxapi.GasCardParFor;
import com.mimevio.common.sdk.Advertisement;
import com.mimevio.server.FindApi;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab: adverts, H5 pages, account book, emergency numbers, gas cards. */
public class FindTest extends AppTest {

    @Before
    public void allowLocation() {
        // Granted before any screen opens so no permission prompt blocks a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private HomeActivity openFind() {
        // These flags are set before the home screen opens, so it skips its first-run steps and
        // shows the Find entry at once.
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "汽油");
        sp().setSP("isHomeFirst", "1");
        HomeActivity h = open(HomeActivity.class);
        tap(h.findViewById(R.id.find_ll));
        return h;
    }

    /** Taps the view and returns the activity that it started (null when none). */
    private static Intent started(View v) {
        // Earlier starts are drained first; the result is null when the tap starts nothing.
        while (nextStarted() != null) { }
        tap(v);
        return nextStarted();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent i) {
        // Fails with both class names when the tap started a different screen.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** A row of a list view, bound by its adapter. */
    private static View row(ListView l, int position) {
        // A null convert view binds a fresh row for the position.
        return l.getAdapter().getView(position, null, l);
    }

    /** Fetches the page a WebViewOne loaded, with the headers it sent. */
    private static String page(WebViewOne w) throws Exception {
        WebView v = w.findViewById(R.id.webview);
        // The web view does not load pages itself, so the last requested URL is fetched directly.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(v).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(v).getLastAdditionalHttpHeaders();
        // The extra headers the app gave the web view are sent too, so pages that depend on the
        // member's token see it.
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The `\A` delimiter matches only at the start of input, so `next()` returns the whole
            // page.
            return s.useDelimiter("\\A").next();
        }
    }


    @Test
    public void advertsFillTheBannerAndOpenTheirPages() throws Exception {
        HomeActivity h = openFind();
        Banner banner = h.findViewById(R.id.find_viewpager);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its pager; two adverts are shown.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        idleFor(100);
        // Before login the first advert opens the login screen with a toast instead of its page.
        Intent i = started(pager.getChildAt(0));
        assertEquals(Login_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("此广告需先登录", lastToast());
        i = started(pager.getChildAt(1));
        // The second advert opens without login, and its page text proves it was served.
        assertEquals("findAdv", i.getStringExtra("source"));
        assertTrue(page(start(WebViewOne.class, i)).contains("加油卡充值九八折"));

        login("13870000001");
        i = started(pager.getChildAt(0));
        // After login the first advert opens in-app with its own `source`, and its page shows the
        // member's points.
        assertEquals("duiba", i.getStringExtra("source"));
        assertTrue(page(start(WebViewOne.class, i)).contains("可用积分：0"));
        // the member's token goes to the app's own advert pages, not to an advertiser's host
        Intent duiba = i;
        i = started(pager.getChildAt(1));
        WebView own = start(WebViewOne.class, i).findViewById(R.id.webview);
        // A page on the app's own server gets the member's token header.
        assertTrue(shadowOf(own).getLastAdditionalHttpHeaders().containsKey("OPERATOR_TOKEN"));
        for (Intent ad : new Intent[]{duiba, i}) {
            Advertisement outside = (Advertisement) ad.getSerializableExtra("beans");
            // Each advert is pointed at an outside host, then opened again with the changed bean.
            outside.setAdvUrl("https://ads.example/duiba/" + outside.getId());
            WebView other = start(WebViewOne.class, ad.putExtra("beans", outside)).findViewById(R.id.webview);
            // The outside URL is loaded unchanged and without the token header.
            assertEquals(outside.getAdvUrl(), shadowOf(other).getLastLoadedUrl());
            assertFalse(shadowOf(other).getLastAdditionalHttpHeaders().containsKey("OPERATOR_TOKEN"));
        }

        JSONArray adverts = server.seed.getJSONArray("adverts");
        // A copy of the fourth seeded advert with a new id adds one banner item.
        JSONObject extra = (JSONObject) adverts.getJSONObject(3).clone();
        extra.put("id", 99);
        adverts.add(extra);
        try {
            ((FindFragment) LaunchTest.fragments(h)[1]).onRefresh();
            waitUntil(() -> pager.getAdapter().getCount() == 3);
        } finally {
            // The shared seed is restored even if the wait fails, so later tests see the original
            // adverts.
            adverts.remove(extra);
        }
    }

    @Test
    public void pointsMallAndMemberPagesShowTheMembersOwnData() throws Exception {
        HomeActivity h = openFind();
        login("13870000002");
        // Points are set on the server after login, so the mall must read them when loaded.
        server.members.get("13870000002").put("points", "1500");
        Intent i = started(h.findViewById(R.id.integralLayout));
        assertEquals("DuiBaIntegral", i.getStringExtra("source"));
        String mall = page(start(WebViewOne.class, i));
        // With 1500 points, the 1000-point item can be exchanged and the 20000-point one cannot.
        assertTrue(mall.contains("可用积分：1500") && mall.contains("10元加油券 1000积分 可兑换") && mall.contains("20000积分 积分不足"));

        // Each pair is a page `source` and text only that page shows, such as the member's
        // nickname, which for phone 13870000002 reads 车友0002.
        String[][] pages = {{"level", "等级：新手"}, {"balance", "红包余额：0.00元"}, {"integral", "积分：1500"},
                {"userhome", "车友0002"}, {"aboutus", "服务协议"}, {"levelHelp", "声望值"}, {"integralHelp", "积分商城"}};
        for (String[] p : pages) {
            Intent w = new Intent(RuntimeEnvironment.getApplication(), WebViewOne.class).putExtra("source", p[0]);
            assertTrue(p[0], page(open(WebViewOne.class, w)).contains(p[1]));
        }
    }

    @Test
    public void accountBookAddsListsSwitchesAndDeletesEntries() throws Exception {
        HomeActivity h = openFind();
        login("13870000003");
        String memberId = server.members.get("13870000003").getString("id");
        Intent i = started(h.findViewById(R.id.accounting_ll));
        AccountActivity book = start(AccountActivity.class, i);
        // the book opens on this month, whatever the year
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int year = Integer.parseInt(today.substring(0, 4));
        // The first seven characters of a `yyyy-MM-dd` date are year and month; the book reports
        // that month as empty.
        waitUntil(() -> (today.substring(0, 7) + "没有记录").equals(lastToast()));
        assertEquals(year + "年", text(book, R.id.title_year));

        Intent inIntent = started(book.findViewById(R.id.account_moneyin));
        AccountIn in = Robolectric.buildActivity(AccountIn.class, inIntent).setup().get();
        // An income type must be chosen before the amount counts.
        tap(in.findViewById(R.id.freightLayout));
        type(in, R.id.inputMoney, "120.5");
        type(in, R.id.infoText, "三月运费");
        Intent pickIntent = started(in.findViewById(R.id.timeLayout));
        // The date picker knows by `source` which field it fills.
        assertEquals("taketheir_time", pickIntent.getStringExtra("source"));
        Dialog_activity picker = start(Dialog_activity.class, pickIntent);
        ((DatePicker) picker.findViewById(R.id.dialog_datePicker1)).updateDate(year - 1, 2, 5);
        tap(picker.findViewById(R.id.dialog_timeok));
        // The picker's result is delivered by hand, so the income screen shows the chosen date.
        shadowOf(in).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals((year - 1) + "-03-05", text(in, R.id.timeText));
        tap(in.findViewById(R.id.textOk));
        waitUntil(in::isFinishing);
        // The book is told the entry was saved and reloads.
        shadowOf(book).receiveResult(inIntent, shadowOf(in).getResultCode(), null);
        tap(book.findViewById(R.id.titleLayout));
        // The year chooser steps back a year, then March is picked, where the income was filed.
        tap(book.findViewById(R.id.yearSubtract));
        assertEquals((year - 1) + "年", text(book, R.id.title_year));
        tap(book.findViewById(R.id.three));
        waitUntil(() -> "120.50".equals(text(book, R.id.month_moneyIn)));
        ListView list = book.findViewById(R.id.listView);
        View day = row(list, 0);
        assertEquals("03-05", ((TextView) day.findViewById(R.id.time)).getText().toString());
        assertEquals("运费", ((TextView) day.findViewById(R.id.timeType)).getText().toString());
        // Each day row shows the date without the year, the type and the note.
        assertEquals("三月运费", ((TextView) day.findViewById(R.id.timeContent)).getText().toString());

        // outgoings on the default date, today, which the picker also takes
        Intent outIntent = started(book.findViewById(R.id.account_moneyout));
        AccountOut out = Robolectric.buildActivity(AccountOut.class, outIntent).setup().get();
        tap(out.findViewById(R.id.gasLayout));
        type(out, R.id.inputMoney, "300");
        String date = text(out, R.id.timeText);
        assertEquals(today, date);
        Intent outPick = started(out.findViewById(R.id.timeLayout));
        Dialog_activity outPicker = start(Dialog_activity.class, outPick);
        tap(outPicker.findViewById(R.id.dialog_timeok));
        // Confirming without changing the picker returns the same date, today.
        assertEquals(today, shadowOf(outPicker).getResultIntent().getStringExtra("result"));
        tap(out.findViewById(R.id.textOk));
        waitUntil(out::isFinishing);
        shadowOf(book).receiveResult(outIntent, shadowOf(out).getResultCode(), null);
        // The book still shows last year's March, so the new outgoing does not count there.
        waitUntil(() -> "120.50".equals(text(book, R.id.month_moneyIn)) && "0.00".equals(text(book, R.id.month_moneyOut)));

        // Characters 5 and 6 of `yyyy-MM-dd` are the month, turned into an index into the month
        // buttons.
        int month = Integer.parseInt(date.substring(5, 7));
        int[] months = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten, R.id.eleven, R.id.twelve};
        tap(book.findViewById(R.id.titleLayout));
        // One year forward returns to this year, where the outgoing was filed.
        tap(book.findViewById(R.id.yearAdd));
        tap(book.findViewById(months[month - 1]));
        waitUntil(() -> "300.00".equals(text(book, R.id.month_moneyOut)) && "0.00".equals(text(book, R.id.month_moneyIn)));
        assertEquals("油气费", ((TextView) row(list, 0).findViewById(R.id.timeType)).getText().toString());
        Intent bill = started(book.findViewById(R.id.title_rightLayout));
        assertEquals(date.substring(0, 7), bill.getStringExtra("searchDate"));
        // With a single outgoing, its type takes all of the month's spending.
        assertTrue(page(start(WebViewOne.class, bill)).contains("油气费 300.00 (100.0%)"));

        ViewGroup details = row(list, 0).findViewById(R.id.addLayout);
        // A long press on the entry offers deletion; confirming removes it.
        details.getChildAt(0).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> (date.substring(0, 7) + "没有记录").equals(lastToast()));
        assertEquals("0.00", text(book, R.id.month_moneyOut));
        // Only the income from last year is left for this member.
        assertEquals(1, FindApi.entries.get(memberId).size());
    }

    @Test
    public void incomeAndOutgoingsChecksShowTheirToasts() {
        // One type button each for income and outgoings, tapped to pass the first check.
        int[] types = {R.id.freightLayout, R.id.ETCLayout};
        // Toasts in the order the checks run: no type, no amount, zero amount.
        String[][] toasts = {{"请先选择收入类型", "请先输入收入金额", "收入金额不能是0"}, {"请先选择支出类型", "请先输入支出金额", "支出金额不能是0"}};
        for (int k = 0; k < 2; k++) {
            Activity a = k == 0 ? open(AccountIn.class) : open(AccountOut.class);
            tap(a.findViewById(R.id.textOk));
            assertEquals(toasts[k][0], lastToast());
            tap(a.findViewById(types[k]));
            tap(a.findViewById(R.id.textOk));
            assertEquals(toasts[k][1], lastToast());
            type(a, R.id.inputMoney, "0.00");
            tap(a.findViewById(R.id.textOk));
            assertEquals(toasts[k][2], lastToast());
            type(a, R.id.inputMoney, "8");
            // Eleven characters, one over the limit of ten for a note.
            type(a, R.id.infoText, "一二三四五六七八九十十");
            tap(a.findViewById(R.id.textOk));
            assertEquals("备注不超过10个字", lastToast());
            assertFalse(a.isFinishing());
            // a third decimal typed inside the fraction is the one dropped, not the last digit
            EditText money = a.findViewById(R.id.inputMoney);
            money.setText("12.34");
            // The caret sits after `12.`, so inserting there makes a third decimal that the field
            // drops.
            money.setSelection(3);
            money.getText().insert(3, "9");
            assertEquals("12.34", money.getText().toString());
        }
    }

    @Test
    public void emergencyNumbersAreListedAndDialled() throws Exception {
        Intent i = started(openFind().findViewById(R.id.emergency_call_ll));
        EmergencyCallActivity e = start(EmergencyCallActivity.class, i);
        ListView list = e.findViewById(R.id.emergency_list);
        // Six numbers are listed.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        View first = row(list, 2);
        assertEquals("急救", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // Clicking the row at position 2 starts a dial intent with its number.
        list.performItemClick(first, 2, 2);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());
    }

    /** On the bind screen: picks the brand of that row and enters the card number. */
    private static void enterCard(GasCardAddActivity add, int brand, String cardNo) {
        ListView brands = add.findViewById(R.id.selectBrandLayout);
        // The brand list loads asynchronously and holds three brands.
        waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3);
        tap(add.findViewById(R.id.brand_selectionLayout));
        // The brand chooser must be opened before a brand row is tapped.
        tap(row(brands, brand).findViewById(R.id.brand_xinao));
        type(add, R.id.gsa_num, cardNo);
        tap(add.findViewById(R.id.next_text));
    }

    /** Asks for the bind code sent to the card owner's phone and waits for it. */
    private String sendBindCode(GasCardAddActivity add, String owner) {
        // The old code is removed first, so the wait sees only the one this tap sends.
        server.smsCodes.remove(owner + ":8");
        tap(add.findViewById(R.id.verification_code_but));
        waitUntil(() -> smsCode(owner, 8) != null);
        return smsCode(owner, 8);
    }

    @Test
    public void gasCardIsBoundOpenedForTopUpAndUnbound() throws Exception {
        HomeActivity h = openFind();
        login("13870000005");
        String memberId = server.members.get("13870000005").getString("id");
        GasCardMine mine = start(GasCardMine.class, started(h.findViewById(R.id.recharge_centre_ll)));
        ListView list = mine.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        Intent i = started(row(list, 0).findViewById(R.id.gascard_gotobinding));
        GasCardAddActivity add = Robolectric.buildActivity(GasCardAddActivity.class, i).setup().get();
        enterCard(add, 0, "1000113100001234");
        // The owner's phone 13870000090 is shown with the middle masked: first three and last four
        // digits kept.
        waitUntil(() -> "138****0090".equals(text(add, R.id.phone_num)));
        type(add, R.id.verificationcode, sendBindCode(add, "13870000090"));
        tap(add.findViewById(R.id.ok_text));
        waitUntil(add::isFinishing);
        shadowOf(mine).receiveResult(i, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // After binding the list has two rows and the new card, with its brand name, is first.
        waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0).findViewById(R.id.typetext) != null
                && "中国石化".equals(((TextView) row(list, 0).findViewById(R.id.typetext)).getText().toString()));
        assertEquals("1000113100001234", ((TextView) row(list, 0).findViewById(R.id.gascarditem_cardnum)).getText().toString());

        while (nextStarted() != null) { }
        tap(row(list, 0).findViewById(R.id.gascarditem_Layout));
        Intent[] topUps = new Intent[1];
        // The top-up screen starts asynchronously, so the wait keeps trying until a start appears.
        waitUntil(() -> (topUps[0] = nextStarted()) != null);
        Intent topUp = topUps[0];
        assertEquals(GasCardParFor.class.getName(), topUp.getComponent().getClassName());
        assertEquals("1000113100001234", topUp.getStringExtra("cardnum"));
        GasCardParFor pay = open(GasCardParFor.class, topUp);
        waitUntil(() -> "卡余额：356.80元".equals(text(pay, R.id.cardBalance)));   // the card's seeded balance

        // The title button enters edit mode, where rows can be ticked for unbinding.
        tap(mine.findViewById(R.id.title_rightLayout));
        tap(row(list, 0).findViewById(R.id.gasitem_unbindLayout));
        tap(mine.findViewById(R.id.title_rightLayout));   // 取消 drops the ticked card
        // Back in edit mode nothing is ticked, so unbinding is refused with a toast.
        tap(mine.findViewById(R.id.title_rightLayout));
        tap(mine.findViewById(R.id.gascard_unbind));
        assertEquals("请选择气卡", lastToast());
        tap(row(list, 0).findViewById(R.id.gasitem_unbindLayout));
        tap(mine.findViewById(R.id.gascard_unbind));
        waitUntil(() -> "解绑成功".equals(lastToast()));
        assertEquals(1, list.getAdapter().getCount());
        // The server holds no bound cards for this member afterwards.
        assertTrue(FindApi.boundCards.get(memberId).isEmpty());

        // an LNG sub-card is listed but refused for top-up
        answer("/card/fetchcardlist", c -> JSONArray.parseArray("[{\"id\":7,\"cardNo\":\"2000000000000007\",\"cardType\":\"LNG\",\"cardTypeName\":\"LNG\",\"cardLevel\":\"2\"}]"));
        // The stubbed list returns one sub-card at level 2, shown first.
        mine.onRefresh();
        waitUntil(() -> list.getAdapter().getCount() == 2
                && "2000000000000007".equals(((TextView) row(list, 0).findViewById(R.id.gascarditem_cardnum)).getText().toString()));
        while (nextStarted() != null) { }
        tap(row(list, 0).findViewById(R.id.gascarditem_Layout));
        // A toast is shown instead of starting the top-up screen.
        assertEquals("LNG 子卡不支持充值", lastToast());
        drain();
        // Pending work is drained first, so a late start would still be seen here.
        assertNull(nextStarted());
    }

    @Test
    public void bindChecksBrandCardNumberAndSmsCode() {
        login("13870000006");
        GasCardAddActivity add = open(GasCardAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GasCardAddActivity.class).putExtra("source", "GasCardMine"));
        type(add, R.id.gsa_num, "1000113100001234");
        // Without a brand the card number is not checked.
        tap(add.findViewById(R.id.next_text));
        assertEquals("请选择油气卡的品牌", lastToast());
        // Fifteen digits is refused; the sixteen-digit number used elsewhere passes the length
        // check.
        enterCard(add, 0, "100011310000123");
        assertEquals("请正确输入您的油气卡号", lastToast());
        // A brand that does not match the number gets a not-found toast from the server.
        enterCard(add, 1, "1000113100001234");
        waitUntil(() -> "未查询到该卡信息，请确认品牌和卡号".equals(lastToast()));
        enterCard(add, 0, "1000113100001234");
        waitUntil(() -> "138****0090".equals(text(add, R.id.phone_num)));
        // A three-digit code is refused before any call is made.
        type(add, R.id.verificationcode, "123");
        tap(add.findViewById(R.id.ok_text));
        assertEquals("请输入正确的验证码", lastToast());
        String code = sendBindCode(add, "13870000090");
        // Picks a six-digit code that surely differs from the sent one, so the server answers with
        // a wrong-code toast.
        type(add, R.id.verificationcode, code.equals("000000") ? "111111" : "000000");
        tap(add.findViewById(R.id.ok_text));
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(add.isFinishing());
        // The refused bind leaves the member with no card entry.
        assertNull(FindApi.boundCards.get(server.members.get("13870000006").getString("id")));
    }
}
