/*
 * Covers the member's list screens: saved trips, favourites, friend invites and the help centre.
 * Each test puts its data straight into the server's collections under the logged-in member's id,
 * opens the screen, waits for the adapter to fill, and then checks both the rows and the server's
 * records after a delete. Row lookups come from MyCarTest, and rowText reads a row's TextView as a
 * string.
 */
package com.mimevio.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.module.GasContents;
import com.mimevio.app.ui.GasDetailActivity;
import com.mimevio.app.ui.uimine.FriendInviteActivity;
import com.mimevio.app.ui.uimine.FriendInviteRule;
import com.mimevio.app.ui.uimine.HelpCenterActivity;
import com.mimevio.app.ui.uimine.MyCollectActivity;
import com.mimevio.app.ui.uimine.MyJourneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.mimevio.app.MyCarTest.mine;
import static com.mimevio.app.MyCarTest.row;
import static com.mimevio.app.MyCarTest.started;
import static com.mimevio.app.MyInfoTest.child;
import static com.mimevio.app.MyInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My trips, favourites, invites and the help centre. */
public class MyListsTest extends AppTest {

    /**
     * The view found by id is cast to TextView, so id must name a TextView in that row.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void tripsShowTheirStationsAndAreDeletedAfterAConfirm() {
        login("13810000030");
        String memberId = server.members.get("13810000030").getString("id");
        // One station in savePathList and the two cost parts, roadCost and fuelCost, that the row
        // adds up.
        JSONObject trip = JSON.parseObject("{\"fromLocation\":\"北京\",\"toLocation\":\"天津\",\"roadCost\":12.5,\"fuelCost\":30,"
                + "\"savePathList\":[{\"stationName\":\"中石化天津南站\",\"stationLocation\":\"天津市西青区南站路1号\"}]}");
        // A fresh id, the owner's member id and the creation time are set outside the literal.
        trip.put("id", server.newId());
        trip.put("memberId", memberId);
        trip.put("createTime", System.currentTimeMillis());
        server.trips.add(trip);
        MyJourneyActivity a = open(MyJourneyActivity.class);
        ListView rows = a.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("北京", rowText(rows, 0, R.id.startAdd));
        // One entry in savePathList gives "1个气站".
        assertEquals("路过1个气站", rowText(rows, 0, R.id.overviewText));
        // The row shows roadCost plus fuelCost, 12.5 + 30 = 42.50, with two decimals.
        assertEquals("费用42.50元", rowText(rows, 0, R.id.moneyText));
        assertEquals("中石化天津南站", rowText(rows, 0, R.id.stationName));
        // A long press only opens a confirm dialog; the delete happens on the confirm tap in the
        // latest dialog.
        row(rows, 0, R.id.itemLayout).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        // The server's list for this member is empty too, not only the adapter.
        assertTrue(mine(server.trips, memberId).isEmpty());
    }

    @Test
    public void favouritesPageOpenAndAreRemoved() {
        login("13810000031");
        String memberId = server.members.get("13810000031").getString("id");
        // Twelve station favourites alternating between record ids 1 and 2 (i % 2 + 1), with
        // createTime one apart so each has its own time.
        for (int i = 0; i < 12; i++) {
            server.collections.add(JSON.parseObject("{\"id\":" + server.newId() + ",\"memberId\":\"" + memberId
                    + "\",\"bizType\":1,\"bizRecodeId\":" + (i % 2 + 1) + ",\"attentionType\":4,\"createTime\":" + (1765843200000L + i) + "}"));
        }
        // One post favourite (bizType 2) pointing at a topic added to server.topics, shown on the
        // second tab.
        JSONObject post = JSON.parseObject("{\"title\":\"冬季跑车注意事项\",\"abstracts\":\"防冻液要换\",\"picUrl\":\"\",\"topic\":\"经验\"}");
        int postId = server.newId();
        post.put("id", postId);
        post.put("topicDetailId", postId);
        server.topics.put(postId, post);
        server.collections.add(JSON.parseObject("{\"id\":" + server.newId() + ",\"memberId\":\"" + memberId
                + "\",\"bizType\":2,\"bizRecodeId\":" + postId + ",\"createTime\":1765843200000}"));

        MyCollectActivity a = open(MyCollectActivity.class);
        ListView stations = a.findViewById(R.id.listView);
        // The first page shows ten of the twelve; onLoadMore brings the other two.
        waitUntil(() -> stations.getAdapter().getCount() == 10);
        assertEquals("中石油建国门加油站", rowText(stations, 0, R.id.stationName));
        assertEquals("7.58元", rowText(stations, 0, R.id.gasMoney));
        a.onLoadMore();
        waitUntil(() -> stations.getAdapter().getCount() == 12);
        tap(row(stations, 0, R.id.itemLayout));
        Intent detail = started(a);
        assertEquals(GasDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole station as the serializable gasBean extra.
        assertEquals("中石油建国门加油站", ((GasContents) detail.getSerializableExtra("gasBean")).getTitle());
        tap(row(stations, 0, R.id.collectionBtn));
        waitUntil(() -> stations.getAdapter().getCount() == 11);
        // 12 stations plus 1 post made 13 favourites; 12 remain, so removing the row deleted one
        // on the server.
        assertEquals(12, mine(server.collections, memberId).size());

        // Switches to the posts tab.
        tap(a.findViewById(R.id.mypayinfo_titlemoneyboxpay));
        ListView posts = a.findViewById(R.id.box_listView);
        // Waits on the title as well as the count, so the row is checked with its data in place.
        waitUntil(() -> posts.getAdapter().getCount() == 1 && "冬季跑车注意事项".equals(rowText(posts, 0, R.id.stationName)));
        tap(row(posts, 0, R.id.teamLayout));
        // The post screen is opened with the post's id as an int extra.
        assertEquals(postId, started(a).getExtras().getInt("id"));   // the post opens
        tap(row(posts, 0, R.id.cancelCollection));
        // With the only post removed, the list's first row shows its empty view.
        waitUntil(() -> row(posts, 0, R.id.data_no).getVisibility() == View.VISIBLE);
        // Down from 12 to 11: the post favourite was deleted on the server.
        assertEquals(11, mine(server.collections, memberId).size());
    }

    @Test
    public void inviteShowsTheRewardAndRuleAndSharesTheLink() {
        login("13810000032");
        FriendInviteActivity a = open(FriendInviteActivity.class);
        // The content layout is shown only after the invite data has loaded.
        waitUntil(() -> a.findViewById(R.id.Layout).getVisibility() == View.VISIBLE);
        assertEquals(server.seed.getJSONObject("invite").getString("rewardContent"), text(a, R.id.integralText2));
        tap(a.findViewById(R.id.invitation_rule));
        // The rule screen is a child of the invite screen; its text comes from the seed's
        // instruction.
        FriendInviteRule rule = child(FriendInviteRule.class, started(a));
        assertEquals(server.seed.getJSONObject("invite").getString("instruction"), text(rule, R.id.instruction_text));
        tap(a.findViewById(R.id.invite_ok));
        assertEquals(View.VISIBLE, a.findViewById(R.id.shareLayout).getVisibility());
        tap(a.findViewById(R.id.shar_sms));
        Intent sms = started(a);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body carries the invite link ending in this member's own inviteCode.
        assertTrue(sms.getStringExtra("sms_body").contains("/invite/" + server.members.get("13810000032").getString("inviteCode")));
        tap(a.findViewById(R.id.shar_wx));
        // With no such app installed, this share option only shows the install prompt.
        assertEquals("请先安装微信", lastToast());
    }

    @Test
    public void helpCentreListsQuestionsAndOpensAnAnswer() {
        // No login is needed for the help centre.
        HelpCenterActivity a = open(HelpCenterActivity.class);
        ListView rows = a.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == server.seed.getJSONArray("faq").size());
        JSONObject first = server.seed.getJSONArray("faq").getJSONObject(0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(first.getString("question"), ((TextView) row.findViewById(R.id.callcenter_item_title)).getText().toString());
        // Answers start collapsed; tapping the title row expands that row and shows its answer.
        assertEquals(View.GONE, row.findViewById(R.id.callcenter_item_contentLayout).getVisibility());
        tap(row.findViewById(R.id.callcenter_item_titleLayout));
        assertEquals(View.VISIBLE, row.findViewById(R.id.callcenter_item_contentLayout).getVisibility());
        assertEquals(first.getString("answer"), ((TextView) row.findViewById(R.id.callcenter_item_content)).getText().toString());
    }
}
