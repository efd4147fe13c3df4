/*
 * Robolectric tests that drive the home screen through its advert popup, the downloaded start
 * advert, the version update with its package signature check, double back-press exit, IM
 * notifications and chat, and IM login retry on reconnect. Each test opens HomeActivity, waits on
 * preference values, shown dialogs or started intents, then follows the started activity by its
 * intent. The server seed's version object is snapshotted before each test and restored after, so
 * version changes made by one test do not reach the next. ResultReceiver is shadowed so results
 * arrive through a handler as on a device.
 */
package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.service.DownloadAdvertiseServuce;
import com.mimevio.app.ui.AdvWebViewActivity;
import com.mimevio.app.ui.AdvertActivity;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.uimessagecenter.ChatActivity;
import com.mimevio.app.ui.uimessagecenter.ConversationFragment;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's own jobs: adverts, start advert, update, exit, IM and messages. */
@Config(shadows = HomeTest.PostingResultReceiver.class)
public class HomeTest extends AppTest {

    /** ResultReceiver as on a device: results go to the receiver's handler (Robolectric's calls at once). */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
        /**
         * The ResultReceiver instance this shadow stands behind, injected by Robolectric.
         */
        @RealObject ResultReceiver real;

        @Implementation
        protected void send(int code, Bundle data) {
            // mHandler is read by reflection; a receiver built with a null handler has none, and
            // its result runs at once on the calling thread.
            Handler h = ReflectionHelpers.getField(real, "mHandler");
            Runnable r = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ClassParameter.from(int.class, code), ClassParameter.from(Bundle.class, data));
            // With a handler, onReceiveResult runs only when that handler's looper reaches the
            // post, so code under test must cope with the result arriving later.
            if (h != null) h.post(r); else r.run();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Snapshot of the seed's version keys, fresh for each test because JUnit makes a new instance
     * per test; putAll in restoreVersion rewrites only the keys the snapshot holds.
     */
    private final JSONObject version = new JSONObject();

    @Before
    public void grantAndSeeGuide() {
        // Granted up front so the app's permission checks for location, phone state and storage
        // pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Preference values every test starts from; the home screen reads them under these keys.
        sp().setSP("isGuide", "1");
        sp().setSP("GasStationType", "汽油");
        sp().setSP("isHomeFirst", "1");
        version.putAll(server.seed.getJSONObject("version"));
    }

    @After
    public void restoreVersion() {
        server.seed.getJSONObject("version").putAll(version);
        // Set by updateFileSignedWith; cleared so later tests get Robolectric's default service
        // binding again.
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The last started activity of the class, from the started ones (others are dropped). */
    private static Intent started(Class<? extends Activity> cls) {
        Intent found = null;
        // Drains every started intent, so a later call cannot find the non-matching ones; with
        // several matches the last wins, and with none the result is null.
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
        }
        return found;
    }

    private static String up(String key) {
        return SharedPreferencesUtils.getShareData(key);
    }

    @Test
    public void homeAdvertPopsUpAndItsTapOpensThePage() throws Exception {
        open(HomeActivity.class);
        // createtime becomes non-empty once the home data has been stored, which is the test's
        // signal that the advert data is in.
        waitUntil(() -> !up("createtime").isEmpty());
        // Advances the clock 3100 ms so that posts delayed by up to that much, including the
        // popup's, have run.
        idleFor(3100);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The content view's home_viewpager group holds the ViewPager as its first child; its
        // first page is the first advert.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) popup.getContentView().findViewById(R.id.home_viewpager)).getChildAt(0);
        tap(pager.getChildAt(0));
        AdvWebViewActivity web = open(AdvWebViewActivity.class, started(AdvWebViewActivity.class));
        assertEquals("冬季加油优惠", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals(server.base + "/page/adv/1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page(server.base + "/page/adv/1").contains("冬季加油优惠"));
        // homeadvNun counts how often the popup has been shown: 1 after this first showing.
        assertEquals(1, SharedPreferencesUtils.getIntShareData("homeadvNun"));
    }

    @Test
    public void seenHomeAdvertShowsOnlyWithinItsCount() {
        open(HomeActivity.class);
        waitUntil(() -> !up("createtime").isEmpty());
        // Preset to 3 as if already seen three times; the next open shows it once more and counts
        // 4, and the open after that shows nothing.
        SharedPreferencesUtils.putIntShareData("homeadvNun", 3);
        open(HomeActivity.class);
        waitUntil(() -> !HomeActivity.isHoemAdv);
        idleFor(3100);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(4, SharedPreferencesUtils.getIntShareData("homeadvNun"));
        shadowOf(app).getLatestPopupWindow().dismiss();
        open(HomeActivity.class);
        idleFor(3100);
        // After the dismiss, a latest popup that is not showing means the third open added no new
        // popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void startAdvertIsDownloadedThenShownOnTheNextStart() throws Exception {
        open(HomeActivity.class);
        Intent[] service = new Intent[1];
        // A one-element array lets the lambda hand out the intent it polled.
        waitUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownloadAdvertiseServuce.class.getName(), service[0].getComponent().getClassName());
        // Robolectric only records startService, so the service is built and run here with the
        // recorded intent.
        Robolectric.buildService(DownloadAdvertiseServuce.class, service[0]).create().startCommand(0, 1);
        // advertPicUrl1 holds the local path of the downloaded start-advert image.
        waitUntil(() -> !up("advertPicUrl1").isEmpty());
        File pic = new File(up("advertPicUrl1"));
        assertEquals("adv-start-1.png", pic.getName());
        assertTrue(pic.length() > 0);

        // With the picture on disk, this start launches AdvertActivity before the home screen.
        open(HomeActivity.class);
        AdvertActivity advert = open(AdvertActivity.class, started(AdvertActivity.class));
        ImageView img = (ImageView) advert.findViewById(R.id.advertimg);
        waitUntil(() -> img.getDrawable() != null);
        tap(img);
        assertTrue(advert.isFinishing());
        AdvWebViewActivity web = open(AdvWebViewActivity.class, started(AdvWebViewActivity.class));
        assertEquals("新用户送红包", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals(server.base + "/page/adv/2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page(server.base + "/page/adv/2").contains("新用户送红包"));

        // Opened directly, without a tap, the advert finishes by itself once 3100 ms have passed.
        AdvertActivity again = open(AdvertActivity.class);
        idleFor(3100);
        assertTrue(again.isFinishing());
    }

    /**
     * The app installed signed "0a0b"; the package the device's parser will find in the downloaded
     * file: this app, signed with sig. Bound services run for real.
     */
    private File updateFileSignedWith(String sig) {
        PackageManager pm = app.getPackageManager();
        // The installed package is given signature 0a0b; the check compares this with the
        // downloaded file's signature.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        // This path under the external files dir is what the FileProvider URI in the install
        // intent points to.
        File apk = new File(app.getExternalFilesDir("zhiluapp"), "zhiluapp.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(sig)};
        // Keyed by absolute path, so parsing the downloaded file yields this package with the
        // chosen signature.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Lets bindService connect to the app's real service implementations instead of
        // Robolectric's default.
        System.setProperty("robolectric.bindRealServices", "true");
        return apk;
    }

    /** The update prompt, once the version check has answered. */
    private Dialog updateDialog() {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The update prompt is told from other dialogs by its visible two-button layout;
                // the last matching shown dialog is taken.
                if (d.isShowing() && d.findViewById(R.id.dialog_2BtnLayout).getVisibility() == View.VISIBLE) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Seeded as 2 so the version check reports a newer version and the prompt appears.
        server.seed.getJSONObject("version").put("internalVersionNo", 2);
        File apk = updateFileSignedWith("0a0b");
        open(HomeActivity.class);
        tap(updateDialog().findViewById(R.id.tv_confirm));
        Intent[] started = new Intent[1];
        // Polls started intents until an ACTION_VIEW one arrives, dropping any started before it.
        waitUntil(() -> (started[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(started[0].getAction()));
        Intent install = started[0];
        // The file holds exactly the body the server sent, so the download wrote the whole
        // response.
        assertEquals("update package 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals("content://com.mimevio.app.fileprovider/zhiluapp/zhiluapp/zhiluapp.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // forced_update stays 0 when the update is not forced.
        assertEquals(0, SharedPreferencesUtils.getIntShareData("forced_update"));
    }

    @Test
    public void forcedUpdateExitsOnRefusalAndAForeignPackageIsNotInstalled() throws Exception {
        server.seed.getJSONObject("version").put("internalVersionNo", 2);
        // With forceUpdateFlag 0 the prompt is forced: declining it finishes the home screen.
        server.seed.getJSONObject("version").put("forceUpdateFlag", 0);
        // 0c0d differs from the installed 0a0b, so the downloaded package fails verification.
        File apk = updateFileSignedWith("0c0d");
        HomeActivity h = open(HomeActivity.class);
        tap(updateDialog().findViewById(R.id.tv_cancel));
        assertTrue(h.isFinishing());

        open(HomeActivity.class);
        Dialog d = updateDialog();
        // After the refusal, the next start records forced_update as 2 before the prompt is
        // answered.
        assertEquals(2, SharedPreferencesUtils.getIntShareData("forced_update"));
        tap(d.findViewById(R.id.tv_confirm));
        waitUntil(() -> "安装包校验失败,请稍候再试".equals(lastToast()));
        // A package that fails verification is deleted rather than handed to the installer.
        assertFalse(apk.exists());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
        HomeActivity h = open(HomeActivity.class);
        h.onBackPressed();
        assertEquals(h.getString(R.string.double_click_exit), lastToast());
        // Thread.sleep, not idleFor, because the two-second window is measured in real time; after
        // 2.1 s the next press counts as a first press again.
        Thread.sleep(2100);
        h.onBackPressed();
        assertFalse(h.isFinishing());
        h.onBackPressed();
        // The third press falls within two seconds of the second, so the activity finishes.
        assertTrue(h.isFinishing());
    }

    /**
     * Builds a message with a single text element, the shape the chat and notification code reads
     * here.
     */
    private static TIMMessage text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        return m;
    }

    @Test
    public void imMessageIsNotifiedListedAndShownInTheChat() {
        HomeActivity h = open(HomeActivity.class);
        login("13850000001");
        // The IM identity is the phone number prefixed with "m".
        assertEquals("m13850000001", TIMManager.getInstance().getLoginUser());
        tap(h.findViewById(R.id.home_news));
        ConversationFragment list = open(ConversationFragment.class, started(ConversationFragment.class));
        // data_no visible means the conversation list starts empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_no).getVisibility());

        TIMManager.getInstance().deliver("m13850000002", "m13850000002", text("明天一起加油"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is the one raised by the delivered message; its title is the
        // sender and its text the message body.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("m13850000002", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明天一起加油", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ChatActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // IMitemIsRead is set once a message arrives, which the test asserts alongside the
        // notification.
        assertTrue(SharedPreferencesUtils.getBooleanShareData("IMitemIsRead"));

        waitUntil(() -> list.findViewById(R.id.data_no).getVisibility() == View.GONE);
        ListView rows = (ListView) list.findViewById(R.id.conversation_list);
        assertEquals(1, rows.getCount());
        // performItemClick needs a row view; the adapter's view for row 0 stands in for a tap on
        // the first conversation.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ChatActivity chat = open(ChatActivity.class, started(ChatActivity.class));
        assertEquals("m13850000002", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        ListView msgs = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(1, msgs.getCount());
        // Notifications are cleared so the next check counts only what the second message raises.
        nm.cancelAll();
        TIMManager.getInstance().deliver("m13850000002", "m13850000001", text("好"));
        waitUntil(() -> msgs.getCount() == 2);
        // With the chat open, the reply is added to the list and no notification is posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void imLoginTimedOutOfflineIsRetriedWhenTheNetworkReturns() {
        open(HomeActivity.class);
        login("13850000003");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The app starts again, offline: the IM SDK's session is gone with the old process.
        TIMManager.getInstance().logout(new com.tencent.imsdk.TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        // A null active network makes the app see no connection when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity h = open(HomeActivity.class);
        assertTrue(ShadowToast.showedToast(h.getString(R.string.login_error_timeout)));
        // isIMLogin is 1 while the login has failed, and becomes 0 once the retry succeeds.
        assertEquals(1, SharedPreferencesUtils.getIntShareData("isIMLogin"));
        assertEquals("", TIMManager.getInstance().getLoginUser());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The connectivity broadcast with a connected Wi-Fi network is what prompts the app to
        // retry the IM login.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> "m13850000003".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(0, SharedPreferencesUtils.getIntShareData("isIMLogin"));
    }
}
