package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.refreshandmore.LoadMoreListView;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.uiinteract.HotOffersFragment;
import com.mimevio.app.ui.uiinteract.TopicDetailsActivity;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab: feeds, new posts and questions, details, topic page and drafts. */
public class CommunityTest extends AppTest {

    @Before
    public void home() {
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "LNG");
        sp().setSP("isHomeFirst", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Opens the community tab and returns its child fragment of the given class. */
    static <T extends Fragment> T tab(HomeActivity h, Class<T> cls) {
        tap(h.findViewById(R.id.interactive_ll));
        for (Fragment f : h.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls + " not shown");
    }

    /** The data rows of a feed (headers left out), bound as the list binds them. */
    static List<View> rows(ListView lv) {
        List<View> l = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            l.add(lv.getAdapter().getView(i, null, lv));
        }
        return l;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A user's scroll to the bottom of a feed, which asks for the next page. */
    static void scrollToEnd(LoadMoreListView lv) {
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        lv.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
    }

    /** Lets the calls still in flight finish (a second call with the same one-time submit token is refused). */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A post the operators put on the hot feed, straight into the server's store. */
    JSONObject hotPost(String title) {
        JSONObject t = new JSONObject(true);
        int id = server.newId();
        for (Object[] kv : new Object[][]{{"id", id}, {"topicDetailId", id}, {"locationType", 1}, {"isTop", 0}, {"origin", 2},
                {"memberNickname", "运营小编"}, {"title", title}, {"content", "正文" + title}, {"abstracts", "正文" + title},
                {"location", ""}, {"picUrlList", new ArrayList<String>()}, {"picUrl", ""}, {"upvotes", 0}, {"createTime", 1700000000000L - id}}) {
            t.put((String) kv[0], kv[1]);
        }
        server.topics.put(id, t);
        return t;
    }

    /** Sends one call as the logged-in member and returns the reply. */
    static org.json.JSONObject call(String url, org.json.JSONObject body) {
        final org.json.JSONObject[] reply = new org.json.JSONObject[1];
        RequestJsonManager.getInstance().post("test", true, true, url, body, new RequestJsonListener() {
            @Override public void requestSuccess(org.json.JSONObject r) { reply[0] = r; }
            @Override public void requestError(String e) { throw new AssertionError(e); }
            @Override public void requestFail(String e) { throw new AssertionError(e); }
            @Override public void getSubmitToken(String e) { throw new AssertionError(e); }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void hotFeedPagesLikesSharesAndOpensAPost() {
        for (int i = 0; i < 10; i++) hotPost("旧闻" + i);
        HomeActivity h = open(HomeActivity.class);
        HotOffersFragment f = tab(h, HotOffersFragment.class);
        login("13890000001");
        LoadMoreListView lv = f.getView().findViewById(R.id.listView);
        waitUntil(() -> rows(lv).size() == 10 && "#自驾游#".equals(((TextView) h.findViewById(R.id.hot_offers_one)).getText().toString()));
        assertEquals("冬季用车指南", text(rows(lv).get(0), R.id.heading_tv));
        assertEquals(View.VISIBLE, rows(lv).get(0).findViewById(R.id.zhiding).getVisibility());
        scrollToEnd(lv);
        waitUntil(() -> rows(lv).size() == 12);
        assertEquals("冬季用车指南", text(rows(lv).get(0), R.id.heading_tv));

        settle();
        View row = rows(lv).get(0);
        tap(row.findViewById(R.id.like_ll));
        waitUntil(() -> "13".equals(text(row, R.id.like_num)));
        TopicDetailEx post = (TopicDetailEx) row.findViewById(R.id.like_ll).getTag();
        assertEquals(13, server.topics.get(post.getId()).getIntValue("upvotes"));
        View again = rows(lv).get(0);
        assertFalse(again.findViewById(R.id.like_ll).hasOnClickListeners());

        tap(again.findViewById(R.id.share_ll));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(sheet.findViewById(R.id.wxFriend));
        assertEquals("请先安装微信", lastToast());

        tap(again.findViewById(R.id.itemLayout_content));
        Intent i = nextStarted();
        assertEquals(TopicDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(post.getId(), ((TopicDetailEx) i.getSerializableExtra("topic")).getId());
        assertEquals("热门推荐", i.getStringExtra("telti"));
    }
}
