/*
 * Tests the member page and the settings screen as a logged-in member. Member fields are changed
 * directly on the server's members map before the page loads or refreshes, so the page shows
 * whatever the fetch returns. The failure branch swaps the /member/fetchinfo handler and restores
 * it in a finally block. The settings test seeds Realm with one route line and one draft. It then
 * checks cache clearing and the about page, and confirms that logout only happens after the
 * dialog's confirm. Logout clears the login flag, the stored nickname and both Realm tables.
 */
package com.mimevio.app;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.module.RouteLine;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.uimine.FriendInviteActivity;
import com.mimevio.app.ui.uimine.HelpCenterActivity;
import com.mimevio.app.ui.uimine.MineActivity;
import com.mimevio.app.ui.uimine.MyCarActivity;
import com.mimevio.app.ui.uimine.MyCollectActivity;
import com.mimevio.app.ui.uimine.MyInfoActivity;
import com.mimevio.app.ui.uimine.MyJourneyActivity;
import com.mimevio.app.ui.uimine.SettingActivity;
import com.mimevio.app.ui.uimine.WebViewOne;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's page and the settings screen. */
public class MineTest extends AppTest {


    @Test
    public void minePageShowsTheMemberAndOpensEachEntry() {
        login("13810000001");
        JSONObject m = server.members.get("13810000001");
        // The values are set before the page opens, so the first fetch already returns them.
        m.put("points", "120");
        m.put("balance", "12.5");
        m.put("hometown", "北京");
        m.put("years", "90");
        m.put("sex", 1);
        MineActivity a = open(MineActivity.class);
        waitUntil(() -> "120".equals(text(a, R.id.integralText)));
        assertEquals("车友0001", text(a, R.id.mine_userIcon_edite));
        // The balance 12.5 is shown with two decimals, as "12.50".
        assertEquals("12.50", text(a, R.id.balanceText));
        // The level is shown as "1." followed by the level name.
        assertEquals("1.新手", text(a, R.id.mine_level));
        assertEquals("家乡北京 90后 男生", text(a, R.id.mine_info));
        // Takes one already-started intent off the queue, so that each assertion in the loops
        // below pairs with its own tap.
        nextStarted();
        Object[][] entries = {{R.id.mine_setting, SettingActivity.class}, {R.id.mine_userIcon, MyInfoActivity.class},
                {R.id.mine_carLayout, MyCarActivity.class}, {R.id.mine_journeyLayout, MyJourneyActivity.class},
                {R.id.mine_collectLayout, MyCollectActivity.class}, {R.id.mine_friendLayout, FriendInviteActivity.class},
                {R.id.mine_helpCenterLayout, HelpCenterActivity.class}};
        for (Object[] e : entries) {
            tap(a.findViewById((Integer) e[0]));
            assertEquals(((Class<?>) e[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // Each of these entries opens WebViewOne, with a source extra that names the page.
        Object[][] pages = {{R.id.mine_level, "level"}, {R.id.mine_balanceLayout, "balance"},
                {R.id.mine_integraLayout, "integral"}, {R.id.mine_homepage, "userhome"}};
        for (Object[] p : pages) {
            tap(a.findViewById((Integer) p[0]));
            Intent i = nextStarted();
            assertEquals(WebViewOne.class.getName(), i.getComponent().getClassName());
            assertEquals(p[1], i.getStringExtra("source"));
        }
        // pull to refresh shows the server's new values; when the call fails the stored copy stays
        m.put("points", "150");
        a.onRefresh();
        waitUntil(() -> "150".equals(text(a, R.id.integralText)));
        // With the handler throwing, the refresh fails and the shown values must stay at 150 and
        // 12.50. The finally block puts back the member-returning handler so later fetches still
        // work.
        server.on("/member/fetchinfo", c -> { throw new IllegalStateException("down"); });
        try {
            m.put("points", "999");
            a.onRefresh();
            // Waits for the refresh spinner to stop rather than for a new value, because no value
            // should change.
            waitUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.listViewRefresh)).isRefreshing());
            assertEquals("150", text(a, R.id.integralText));
            assertEquals("12.50", text(a, R.id.balanceText));
        } finally {
            server.on("/member/fetchinfo", c -> c.member());
        }
    }

    @Test
    public void settingsShowVersionAndCacheAndLogOutAfterConfirm() {
        login("13810000002");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.createObject(RouteLine.class).fromaddress = "北京";
            r.createObject(DraftBoxBean.class, "1").setTitle("草稿");
        });
        SettingActivity a = open(SettingActivity.class);
        assertTrue(text(a, R.id.aboutus_version).startsWith("当前版本V"));
        waitUntil(() -> text(a, R.id.aboutus_cacheSize).startsWith("已使用"));
        tap(a.findViewById(R.id.aboutus_cacheRemoveLayout));
        // Clearing the cache drops the shown size to "已使用0M".
        waitUntil(() -> "已使用0M".equals(text(a, R.id.aboutus_cacheSize)));
        tap(a.findViewById(R.id.aboutusLayout));
        assertEquals("aboutus", nextStarted().getStringExtra("source"));

        tap(a.findViewById(R.id.am_goout));
        // Cancel leaves the member logged in. Only confirm logs out, clears the nickname, opens
        // login and empties both Realm tables.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(Constants_utils.isLogin());
        tap(a.findViewById(R.id.am_goout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertFalse(Constants_utils.isLogin());
        assertEquals("", SharedPreferencesUtils.getShareData("nickname"));
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, realm.where(RouteLine.class).findAll().size());
        assertEquals(0, realm.where(DraftBoxBean.class).findAll().size());
    }
}
