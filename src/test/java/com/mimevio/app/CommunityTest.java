/*
 * Drives the community tab end to end against the stub server: paging and liking the hot feed,
 * posting to the car-world feed with a topic and a picture, turning a refused post into a draft,
 * asking and answering questions, and commenting on, collecting and deleting posts. Each test
 * opens real screens, taps views and types text, then checks both what the screen shows and what
 * the server stored in `server.topics` or `server.collections`. Results between screens are passed
 * by hand through `receiveResult` or `handBack`, because only the opener's side of a result is
 * simulated. Calls that reuse a one-time submit token must be separated with `settle()`, so
 * several tests wait before paging or sending.
 */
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
import com.mimevio.server.StubServer;
import com.mimevio.app.utils.HttpConstant;
import com.mimevio.app.volley.RequestJsonListener;
import com.mimevio.app.volley.RequestJsonManager;
import com.mimevio.common.sdk.TopicDetailEx;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mimevio.app.module.DraftBoxBean;
import com.mimevio.app.ui.uiinteract.AddCarXinTianXiaActivity;
import com.mimevio.app.ui.uiinteract.AddDriversAskedQuestionActivity;
import com.mimevio.app.ui.uiinteract.CarTotheWorld_selectTopic;
import com.mimevio.app.ui.uiinteract.CarXingTianXiaFragment;
import com.mimevio.app.ui.uiinteract.DraftsActivity;
import com.mimevio.app.ui.uiinteract.DriversAskQuestionDetailActivity;
import com.mimevio.app.ui.uiinteract.DriversAskedQuestionsFragment;
import com.mimevio.app.ui.uiinteract.HotTopicActivity;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.common.sdk.QuestionDetailEx;
import com.hankkin.gradationscroll.GradationScrollView;

import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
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
        // These preference flags are set before any screen opens, so the home screen skips its
        // first-run steps.
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "LNG");
        sp().setSP("isHomeFirst", "1");
        // Granted up front so that location, phone state, storage and camera prompts never
        // interrupt a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** Opens the community tab and returns its child fragment of the given class. */
    static <T extends Fragment> T tab(HomeActivity h, Class<T> cls) {
        // Tapping the community entry makes its fragments attach; searching the fragment manager
        // before the tap could miss them.
        tap(h.findViewById(R.id.interactive_ll));
        for (Fragment f : h.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls + " not shown");
    }

    /** The data rows of a feed (headers left out), bound as the list binds them. */
    static List<View> rows(ListView lv) {
        List<View> l = new ArrayList<>();
        // Header rows come before the data and footer rows after it; with 1 header, 10 rows and 1
        // footer the count is 12 and i runs from 1 to 10.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // A null convert view makes the adapter inflate and bind a fresh row, so the returned
            // view reflects the current data rather than a recycled one.
            l.add(lv.getAdapter().getView(i, null, lv));
        }
        return l;
    }


    /** A user's scroll to the bottom of a feed, which asks for the next page. */
    static void scrollToEnd(LoadMoreListView lv) {
        // The list only loads more after a touch scroll has begun, so the scroll state is set
        // before the position callback.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 0 with visible count equal to total count puts the last item on screen,
        // which is the bottom condition.
        lv.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
    }

    /** Lets the calls still in flight finish (a second call with the same one-time submit token is refused). */
    static void settle() {
        // 400 ms of wall time, not of looper time, is waited so in-flight replies can arrive.
        long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A post the operators put on the hot feed, straight into the server's store. */
    JSONObject hotPost(String title) {
        JSONObject t = new JSONObject(true);
        int id = server.newId();
        // `locationType` 1 and `origin` 2 place the post on the hot feed; the id is reused as
        // `topicDetailId`.
        for (Object[] kv : new Object[][]{{"id", id}, {"topicDetailId", id}, {"locationType", 1}, {"isTop", 0}, {"origin", 2},
                {"memberNickname", "运营小编"}, {"title", title}, {"content", "正文" + title}, {"abstracts", "正文" + title},
                {"location", ""}, {"picUrlList", new ArrayList<String>()}, {"picUrl", ""}, {"upvotes", 0}, {"createTime", 1700000000000L - id}}) {
            t.put((String) kv[0], kv[1]);
        }
        // Written straight to the server's map, so no request or login is needed to seed the feed.
        server.topics.put(id, t);
        return t;
    }

    /** Sends one call as the logged-in member and returns the reply. */
    static org.json.JSONObject call(String url, org.json.JSONObject body) {
        final org.json.JSONObject[] reply = new org.json.JSONObject[1];
        // Goes through the app's own request manager, so the logged-in member's credentials travel
        // with the call.
        RequestJsonManager.getInstance().post("test", true, true, url, body, new RequestJsonListener() {
            @Override public void requestSuccess(org.json.JSONObject r) { reply[0] = r; }
            // Any error, failure or token callback fails the test at once instead of leaving
            // `reply` null and waiting.
            @Override public void requestError(String e) { throw new AssertionError(e); }
            @Override public void requestFail(String e) { throw new AssertionError(e); }
            @Override public void getSubmitToken(String e) { throw new AssertionError(e); }
        });
        // The single-element array lets the anonymous listener hand back its reply to this method.
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void hotFeedPagesLikesSharesAndOpensAPost() throws Exception {
        // Ten extra posts, so that together with the seeded ones the feed has more than one page.
        for (int i = 0; i < 10; i++) hotPost("旧闻" + i);
        HomeActivity h = open(HomeActivity.class);
        HotOffersFragment f = tab(h, HotOffersFragment.class);
        // Logging in after the tab opens still has to reach the feed, since the like later needs a
        // member.
        login("13890000001");
        LoadMoreListView lv = f.getView().findViewById(R.id.listView);
        // The first page holds ten rows; the first recommendation label must also be filled before
        // the list is checked.
        waitUntil(() -> rows(lv).size() == 10 && "#自驾游#".equals(((TextView) h.findViewById(R.id.hot_offers_one)).getText().toString()));
        assertEquals("冬季用车指南", text(rows(lv).get(0), R.id.heading_tv));
        // The leading row is pinned, shown by its visible pin mark, ahead of the ten added posts.
        assertEquals(View.VISIBLE, rows(lv).get(0).findViewById(R.id.zhiding).getVisibility());
        boolean[] asked = {false};
        answer("/topic/fetchrecommend", c -> {   // three of the four topics are no longer recommended
            asked[0] = true;
            return com.alibaba.fastjson.JSON.parseArray("[{\"topic\":\"自驾游\"}]");
        });
        // The refresh asks for recommendations again, and the stubbed reply now holds a single
        // topic.
        f.onRefresh();
        waitUntil(() -> asked[0]);
        drain();
        // The fourth label is tapped after the recommendations shrank, so the tap must not break
        // the feed.
        tap(h.findViewById(R.id.hot_offers_four));
        scrollToEnd(lv);
        // The next page adds two rows, 10 to 12, and the pinned row stays first.
        waitUntil(() -> rows(lv).size() == 12);
        assertEquals("冬季用车指南", text(rows(lv).get(0), R.id.heading_tv));

        // Waiting lets the paging call finish, so the like does not reuse its submit token.
        settle();
        View row = rows(lv).get(0);
        tap(row.findViewById(R.id.like_ll));
        // The row and the server both show 13 likes after one tap.
        waitUntil(() -> "13".equals(text(row, R.id.like_num)));
        TopicDetailEx post = (TopicDetailEx) row.findViewById(R.id.like_ll).getTag();
        assertEquals(13, server.topics.get(post.getId()).getIntValue("upvotes"));
        View again = rows(lv).get(0);
        // A freshly bound row for a liked post has no click listener on the like button, so it
        // cannot be liked twice.
        assertFalse(again.findViewById(R.id.like_ll).hasOnClickListeners());

        tap(again.findViewById(R.id.share_ll));
        // The share sheet is a popup window, reached through the application shadow rather than
        // the activity.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(sheet.findViewById(R.id.wxFriend));
        // The first share target shows this toast because the app it needs is not installed on the
        // test device.
        assertEquals("请先安装微信", lastToast());

        // The tapped row's tag carries the post, whose id must match the one in the detail intent.
        tap(again.findViewById(R.id.itemLayout_content));
        Intent i = nextStarted();
        assertEquals(TopicDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(post.getId(), ((TopicDetailEx) i.getSerializableExtra("topic")).getId());
        // The detail screen receives the feed's title through the `telti` extra.
        assertEquals("热门推荐", i.getStringExtra("telti"));
    }

    /**
     * Unlike `tab`, this does not tap the community entry, so it is used once the tab is already
     * showing.
     */
    static <T extends Fragment> T child(HomeActivity h, Class<T> cls) {
        for (Fragment f : h.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls + " not shown");
    }

    /** The activity the app starts on the tap (earlier starts are dropped). */
    static Intent startedBy(View v) {
        // Earlier starts are drained first, so the next one after the tap is the one it caused.
        while (nextStarted() != null) { }
        tap(v);
        return nextStarted();
    }

    static void confirm() {
        // The confirm button of the most recent dialog shown.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    JSONObject postTitled(String title) {
        // Linear search of the server's posts; null when none has this title.
        for (JSONObject t : server.topics.values()) if (title.equals(t.getString("title"))) return t;
        return null;
    }

    /** The car-world feed after the member logs in, with AddCarXinTianXiaActivity opened from its add button. */
    AddCarXinTianXiaActivity newPost(HomeActivity h, String phone) {
        tab(h, HotOffersFragment.class);
        // Switches to the car-world feed before login, so the fragment is attached when looked up
        // below.
        tap(h.findViewById(R.id.juxing_tianxia_tv));
        login(phone);
        Intent add = startedBy(child(h, CarXingTianXiaFragment.class).getView().findViewById(R.id.add_Img));
        assertEquals(AddCarXinTianXiaActivity.class.getName(), add.getComponent().getClassName());
        // The checked intent is reused to open the screen, so its extras match what the app sent.
        return open(AddCarXinTianXiaActivity.class, add);
    }

    /** A result handed back to the screen that started it, as the system does on finish(). */
    static void handBack(Activity opener, Activity done) {
        // `done.getIntent()` is the request the opener made, which lets the opener match the
        // result to its request.
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitUntil(() -> true);
    }

    @Test
    public void newCarWorldPostWithPictureAndNewTopicLeadsTheFeed() throws Exception {
        File ossDir = Files.createTempDirectory("oss").toFile();
        // The upload folder is set to a fresh temp directory, where the picture file is written
        // too.
        System.setProperty("mimevio.oss.dir", ossDir.getPath());
        HomeActivity h = open(HomeActivity.class);
        AddCarXinTianXiaActivity a = newPost(h, "13890000002");

        Intent pick = startedBy(a.findViewById(R.id.select_topic));
        CarTotheWorld_selectTopic sel = open(CarTotheWorld_selectTopic.class, pick);
        // Typing a topic that does not exist yet offers one row for it with an add button.
        type(sel, R.id.searchEditText, "年货运输");
        ListView topics = sel.findViewById(R.id.listView);
        waitUntil(() -> rows(topics).size() == 1 && "年货运输".equals(text(rows(topics).get(0), R.id.topic_name)));
        tap(rows(topics).get(0).findViewById(R.id.add_topic));
        // The pick's result is delivered by hand to the post screen, which then shows the chosen
        // topic.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertEquals("年货运输", text(a.findViewById(R.id.select_topic_tv), R.id.select_topic_tv));

        GridView grid = a.findViewById(R.id.gv_image);
        // Position 0 is the add tile, which opens the photo sheet.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Intent picker = startedBy(sheet.findViewById(R.id.am_userIconImgLayout));
        File png = new File(ossDir, "shot.png");
        // A 64 by 48 picture, whose size is checked in the uploaded URL and in the served file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png.getPath());
        // The picker's result carries paths under `select_result`.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // One tile is the add tile, so count minus 1 is the number of chosen pictures.
        assertEquals(1, grid.getAdapter().getCount() - 1);

        type(a, R.id.et_title, "腊月拉货记");
        type(a, R.id.et_content, "一路顺风。");
        tap(a.findViewById(R.id.title_rightLayout));
        waitUntil(a::isFinishing);
        JSONObject p = postTitled("腊月拉货记");
        assertEquals("年货运输", p.getString("topic"));
        // A car-world post is stored with `locationType` 2, unlike the hot feed's 1.
        assertEquals(2, p.getIntValue("locationType"));
        // The URL carries a resize to the picture's own 64 by 48 size and a watermark step.
        assertTrue(p.getJSONArray("picUrlList").getString(0).contains("w_64,h_48/watermark"));
        String pic = p.getJSONArray("picUrlList").getString(0);
        assertTrue(pic, pic.startsWith(server.base + "/oss/demo-bucket/"));
        assertEquals(64, ImageIO.read(new URL(pic)).getWidth());   // served where its URL points
        // `A_F` is 1 after a successful post; a refused one gives 2.
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("A_F", 0));

        // The home screen reloads the feed once the result comes back, putting the new post first.
        handBack(h, a);
        ListView feed = child(h, CarXingTianXiaFragment.class).getView().findViewById(R.id.listView);
        waitUntil(() -> "腊月拉货记".equals(text(rows(feed).get(0), R.id.heading_tv)));

        // deleted from the detail that the row's comment button opens: back to the reloaded feed
        TopicDetailsActivity d = open(TopicDetailsActivity.class, startedBy(rows(feed).get(0).findViewById(R.id.comment_ll)));
        waitUntil(() -> "腊月拉货记".equals(text(d, R.id.topic_tiele)));
        // Only the author sees the delete button; confirming deletes and finishes the detail.
        tap(d.findViewById(R.id.delete_ll));
        confirm();
        waitUntil(d::isFinishing);
        handBack(h, d);
        // The reloaded feed's first row is no longer the deleted post.
        waitUntil(() -> !"腊月拉货记".equals(text(rows(feed).get(0), R.id.heading_tv)));
    }

    @Test
    public void newPostChecksTitleTextAndNetwork() {
        AddCarXinTianXiaActivity a = open(AddCarXinTianXiaActivity.class);
        // Checks run in order: title, then text, then network, each stopping the send with its own
        // toast.
        tap(a.findViewById(R.id.title_rightLayout));
        assertEquals("请输入标题", lastToast());
        type(a, R.id.et_title, "标题");
        tap(a.findViewById(R.id.title_rightLayout));
        assertEquals("请输入正文", lastToast());
        type(a, R.id.et_content, "正文");
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(a.findViewById(R.id.title_rightLayout));
        assertEquals("当前无网络，请开启网络", lastToast());
        // The screen stays open after every refused check.
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedPostBecomesADraftWhichTheDraftsScreenDeletes() {
        HomeActivity h = open(HomeActivity.class);
        AddCarXinTianXiaActivity a = newPost(h, "13890000003");
        type(a, R.id.et_title, "没发出去");
        type(a, R.id.et_content, "令牌过期了");
        // A stale submit token makes the server refuse the post.
        SharedPreferencesUtils.putShareData("Submit_token", "stale");
        tap(a.findViewById(R.id.title_rightLayout));
        waitUntil(a::isFinishing);
        // The refused post ends the screen with `A_F` 2 and is saved locally as a draft instead.
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("A_F", 0));
        assertEquals(null, postTitled("没发出去"));
        DraftBoxBean d = Realm.getDefaultInstance().where(DraftBoxBean.class).equalTo("title", "没发出去").findFirst();
        // The draft records which feed it belongs to.
        assertEquals("车行天下", d.getType());
        handBack(h, a);
        CarXingTianXiaFragment f = child(h, CarXingTianXiaFragment.class);
        // The drafts entry shows once a draft exists.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.draftsLayout).getVisibility());

        Intent drafts = startedBy(f.getView().findViewById(R.id.draftsLayout));
        DraftsActivity da = open(DraftsActivity.class, drafts);
        RecyclerView rv = da.findViewById(R.id.drafts_recyclerView);
        int n = rv.getAdapter().getItemCount();
        // The new draft is the last item; it is bound already because the list is on screen.
        View last = rv.findViewHolderForAdapterPosition(n - 1).itemView;
        assertEquals("没发出去", text(last, R.id.drafts_title));
        // A long press offers deletion; confirming removes the draft both from the list and from
        // Realm.
        assertTrue(last.performLongClick());
        confirm();
        assertEquals(n - 1, rv.getAdapter().getItemCount());
        assertEquals(null, Realm.getDefaultInstance().where(DraftBoxBean.class).equalTo("title", "没发出去").findFirst());
    }

    @Test
    public void questionsPageAndANewQuestionLeadsTheList() {
        HomeActivity h = open(HomeActivity.class);
        tab(h, HotOffersFragment.class);
        tap(h.findViewById(R.id.riders_q_riders_tv));
        login("13890000004");
        for (int i = 0; i < 10; i++) {
            org.json.JSONObject q = new org.json.JSONObject();
            // `JSONObject.put` declares a checked exception, so it is wrapped to keep the loop
            // compact.
            try { q.put("title", "问题" + i).put("content", "内容").put("type", 5).put("location", ""); } catch (Exception e) { throw new RuntimeException(e); }
            // Each question is added as the logged-in member; type 5 is one of the question kinds.
            assertEquals("SUCCESS", call(HttpConstant.AddQuestion, q).optString("resultType"));
        }
        DriversAskedQuestionsFragment f = child(h, DriversAskedQuestionsFragment.class);
        f.onRefresh();
        LoadMoreListView lv = f.getView().findViewById(R.id.listView);
        // Newest first: the last added question heads the first page of ten.
        waitUntil(() -> rows(lv).size() == 10 && "问题9".equals(text(rows(lv).get(0), R.id.a_q_title)));
        // Waiting lets the refresh call finish before the paging call.
        settle();
        scrollToEnd(lv);
        // More rows exist than the ten added, so the next page grows the list past 10.
        waitUntil(() -> rows(lv).size() > 10);
        assertEquals("问题9", text(rows(lv).get(0), R.id.a_q_title));

        AddDriversAskedQuestionActivity a = open(AddDriversAskedQuestionActivity.class, startedBy(f.getView().findViewById(R.id.add_Img)));
        tap(a.findViewById(R.id.title_right_text));
        assertEquals("请输入标题", lastToast());
        RecyclerView kinds = a.findViewById(R.id.add_car_q_a_recycler_view);
        // The kind at position 2 is the one the new row's label shows as `我有货`.
        tap(kinds.findViewHolderForAdapterPosition(2).itemView);
        type(a, R.id.et_title, "哪里收冻货");
        type(a, R.id.et_content, "十吨冷链。");
        tap(a.findViewById(R.id.title_right_text));
        waitUntil(a::isFinishing);
        // A successful question also returns `A_F` 1, and the list reloads with it first.
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("A_F", 0));
        handBack(h, a);
        waitUntil(() -> "哪里收冻货".equals(text(rows(lv).get(0), R.id.a_q_title)));
        assertEquals("我有货", text(rows(lv).get(0), R.id.label));
    }

    TopicDetailsActivity detail(int id) {
        // Only the id is set; the screen loads the rest from the server.
        TopicDetailEx t = new TopicDetailEx();
        t.setId(id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("topic", t).putExtra("telti", "车行天下");
        TopicDetailsActivity d = open(TopicDetailsActivity.class, i);
        // The wait is fixed to the title used by the post-detail test.
        waitUntil(() -> "一起省油".equals(text(d.findViewById(R.id.topic_tiele), R.id.topic_tiele)));
        return d;
    }

    /** Loads the second page of a detail's comments, then sends one: the list restarts at the first page, each comment once. */
    static void pageThenSend(Activity d, int comments, String text) {
        LoadMoreListView lv = d.findViewById(R.id.listView);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) d).onRefresh();
        waitUntil(() -> rows(lv).size() == 10);
        settle();
        scrollToEnd(lv);
        // `comments` is the total the server holds, so both pages together show all of them.
        waitUntil(() -> rows(lv).size() == comments);
        // Waiting again keeps the send apart from the paging call.
        settle();
        type(d, R.id.commentEditText, text);
        tap(d.findViewById(R.id.commentSend));
        waitUntil(() -> text.equals(text(rows(lv).get(0), R.id.comment_contents)));
        // After sending, the list restarts at one page of ten rather than keeping the loaded rows.
        assertEquals(10, rows(lv).size());
    }

    @Test
    public void postDetailCommentsRepliesLikesCollectsAndDeletes() throws Exception {
        login("13890000005");
        org.json.JSONObject body = new org.json.JSONObject().put("title", "一起省油").put("content", "经验分享").put("topic", "油耗")
                .put("picUrlList", new org.json.JSONArray().put(server.base + "/files/p.png?x-oss-process=image/resize,w_64,h_48/watermark,t"));
        call(HttpConstant.AddTopicDetail, body);
        int id = postTitled("一起省油").getIntValue("id");
        TopicDetailsActivity d = detail(id);
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.view_pic_ll)).getChildCount());
        // For its author the post shows delete but not collect.
        assertEquals(View.VISIBLE, d.findViewById(R.id.delete_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.collection).getVisibility());
        // An empty comment is refused with a toast and nothing is sent.
        tap(d.findViewById(R.id.commentSend));
        assertEquals("发送内容不能为空", lastToast());
        ListView lv = d.findViewById(R.id.listView);
        type(d, R.id.commentEditText, "第一条");
        tap(d.findViewById(R.id.commentSend));
        waitUntil(() -> rows(lv).size() == 1);
        type(d, R.id.commentEditText, "第二条");
        tap(d.findViewById(R.id.commentSend));
        waitUntil(() -> rows(lv).size() == 2);
        // Newest first, so row 0 is the second comment; deleting it leaves the first.
        tap(rows(lv).get(0).findViewById(R.id.icon_delete));
        waitUntil(() -> rows(lv).size() == 1 && "第一条".equals(text(rows(lv).get(0), R.id.comment_contents)));
        tap(d.findViewById(R.id.like_ll));
        waitUntil(() -> "1".equals(text(d.findViewById(R.id.like_num), R.id.like_num)));
        assertEquals(1, server.topics.get(id).getIntValue("upvotes"));
        Intent topicPage = startedBy(d.findViewById(R.id.hot_topic_name));
        assertEquals(HotTopicActivity.class.getName(), topicPage.getComponent().getClassName());
        assertEquals("油耗", topicPage.getStringExtra("topic"));

        login("13890000006");
        TopicDetailsActivity other = detail(id);
        // Another member sees no delete button, on the post or on others' comments.
        assertEquals(View.GONE, other.findViewById(R.id.delete_ll).getVisibility());
        ListView others = other.findViewById(R.id.listView);
        waitUntil(() -> rows(others).size() == 1);
        assertEquals(View.GONE, rows(others).get(0).findViewById(R.id.icon_delete).getVisibility());
        tap(rows(others).get(0).findViewById(R.id.itemLayout_content));
        // Tapping a comment turns the send into a reply; the hint names its author, who for phone
        // 13890000005 reads 车友0005.
        assertEquals("回复车友0005", ((EditText) other.findViewById(R.id.commentEditText)).getHint().toString());
        type(other, R.id.commentEditText, "同感");
        tap(other.findViewById(R.id.commentSend));
        waitUntil(() -> rows(others).size() == 2);
        // A reply to someone else is shown prefixed with that member's name.
        assertEquals("回复车友0005: 同感", text(rows(others).get(0), R.id.comment_contents));
        tap(other.findViewById(R.id.collection));
        // The server records the collection against the post's id in `bizRecodeId`.
        waitUntil(() -> server.collections.stream().anyMatch(c -> c.getIntValue("bizRecodeId") == id));
        settle();
        tap(other.findViewById(R.id.collection));
        // A second collect is answered with an already-collected toast instead of a new record.
        waitUntil(() -> "已收藏".equals(lastToast()));
        // 11 more comments plus the first and the reply make 13, the total passed below.
        for (int i = 0; i < 11; i++) call(HttpConstant.AddReview, new org.json.JSONObject().put("topicDetailId", "" + id).put("content", "楼" + i));
        pageThenSend(other, 13, "第十四条");

        login("13890000005");
        TopicDetailsActivity mine = detail(id);
        tap(mine.findViewById(R.id.delete_ll));
        confirm();
        waitUntil(mine::isFinishing);
        // Deleting returns RESULT_OK so the opener can reload, and the server drops the post.
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        assertEquals(null, server.topics.get(id));
    }

    @Test
    public void questionDetailAnswersRepliesAndDeletes() throws Exception {
        login("13890000007");
        call(HttpConstant.AddQuestion, new org.json.JSONObject().put("title", "刹车异响").put("content", "怎么办").put("type", 6).put("location", ""));
        // Start 0 and length 1 return only the newest question, the one just added.
        org.json.JSONObject list = call(HttpConstant.GetQuestion, new org.json.JSONObject().put("iDisplayStart", "0").put("iDisplayLength", "1"));
        QuestionDetailEx q = new QuestionDetailEx();
        q.setId(list.getJSONObject("result").getJSONArray("list").getJSONObject(0).getInt("id"));
        DriversAskQuestionDetailActivity d = open(DriversAskQuestionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriversAskQuestionDetailActivity.class).putExtra("topic", q));
        waitUntil(() -> "刹车异响".equals(text(d.findViewById(R.id.topic_tiele), R.id.topic_tiele)));
        // Question type 6 is shown as `车故障`.
        assertEquals("车故障", text(d.findViewById(R.id.hot_topic_name), R.id.hot_topic_name));
        ListView lv = d.findViewById(R.id.listView);
        // Waiting first keeps the first answer off the detail load's submit token.
        settle();
        type(d, R.id.commentEditText, "换刹车片");
        tap(d.findViewById(R.id.commentSend));
        waitUntil(() -> rows(lv).size() == 1);
        tap(rows(lv).get(0).findViewById(R.id.itemLayout_content));
        type(d, R.id.commentEditText, "已换");
        tap(d.findViewById(R.id.commentSend));
        waitUntil(() -> rows(lv).size() == 2);
        assertEquals("已换", text(rows(lv).get(0), R.id.comment_contents));   // a reply to oneself reads as plain text
        tap(rows(lv).get(0).findViewById(R.id.icon_delete));
        waitUntil(() -> rows(lv).size() == 1);
        // 11 more answers plus the one left make 12, the total passed below.
        for (int i = 0; i < 11; i++) call(HttpConstant.AddQuestionReview, new org.json.JSONObject().put("questionDetailId", "" + q.getId()).put("content", "答" + i));
        pageThenSend(d, 12, "第十三条");
        tap(d.findViewById(R.id.delete_ll));
        confirm();
        waitUntil(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        org.json.JSONObject gone = call(HttpConstant.GetQuestionDetail, new org.json.JSONObject().put("id", "" + q.getId()));
        // Asking for a deleted question returns this message in `resultMessage`.
        assertEquals("该问题已删除", gone.getString("resultMessage"));
    }

    @Test
    public void topicPageListsItsPostsAndFadesInTheTitleBar() throws Exception {
        // The topic id is taken from a seeded post rather than assumed.
        JSONObject truck = postTitled("LNG重卡百公里气耗");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotTopicActivity.class)
                .putExtra("topicId", truck.getIntValue("topicId")).putExtra("topic", "油耗");
        HotTopicActivity a = open(HotTopicActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.listview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals("#油耗#", text(a.findViewById(R.id.textview), R.id.textview));
        GradationScrollView sv = a.findViewById(R.id.scrollview);
        View bar = a.findViewById(R.id.oiu_ll);
        // A 1-pixel scroll gives a partly transparent bar; back at the top the bar is fully
        // transparent.
        sv.scrollTo(0, 1);
        int alpha = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue(alpha > 0 && alpha < 255);
        sv.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());

        Intent detail = startedBy(rv.getChildAt(0));
        // The stub now fails every list call with this message, shown as a toast.
        answer("/topic/fetchlist", c -> { throw StubServer.fail("系统繁忙"); });   // the reload on coming back fails
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitUntil(() -> "系统繁忙".equals(lastToast()));
        // After the failed reload the rows already shown still open their details.
        assertEquals(TopicDetailsActivity.class.getName(), startedBy(rv.getChildAt(0)).getComponent().getClassName());
    }
}
