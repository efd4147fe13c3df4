/*
 * Drives the profile screen end to end: each field is edited through the child screen the profile
 * starts, then checked both in the server's member record and on the profile. The helpers child,
 * back and pick do the activity-result work by hand: child checks which screen was started and
 * opens it with the same intent, pick clicks a list row as a user would, and back returns the
 * finished child's result to the parent. The first test's steps depend on order, because the
 * record m is read once and then changed by every save after it.
 */
package com.mimevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.ui.uimine.Account_Setting;
import com.mimevio.app.ui.uimine.BeansProvinceCity;
import com.mimevio.app.ui.uimine.HomesAddress_Activity;
import com.mimevio.app.ui.uimine.MyInfoActivity;
import com.mimevio.app.utils.Dialog_activity;
import com.mimevio.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info: avatar, nickname, sex, age and hometown, each saved with SAVEInfo. */
public class MyInfoTest extends AppTest {

    /** Opens the screen the parent started for a result, as the system would. */
    static <T extends Activity> T child(Class<T> cls, Intent started) {
        // Fails at once if the profile started a different screen than the one the test opens
        // next; the same intent is passed on, so the child sees the parent's extras.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }

    /** Hands the finished child's result back to the parent. */
    static void back(Activity parent, Intent started, Activity child) {
        // Only a finished child has a final result; checking isFinishing first makes a child that
        // stayed open fail here instead of handing back its default result.
        assertTrue(child.isFinishing());
        // Passes the original request intent with the child's code and data, so the parent's
        // onActivityResult sees the request it made.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil(() -> true);
    }

    static void pick(ListView list, int position) {
        // Builds the row from the adapter rather than from the ListView's children, so any
        // position works even before a layout pass has made that row; the id also comes from the
        // adapter, as a real click would supply it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }


    @Test
    public void profileFieldsAreSavedAndShownAtOnce() throws Exception {
        // A number used by no other test, so this member's default nickname and fields start
        // fresh.
        login("13810000010");
        // Later asserts read fields on this same object after each save, so they see what the app
        // sent.
        JSONObject m = server.members.get("13810000010");
        MyInfoActivity a = open(MyInfoActivity.class);
        assertEquals("车友0010", text(a, R.id.am_nickName));

        // avatar from the picker: scaled, uploaded to OSS, then saved as the portrait
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picked image is a blank 1200x900 PNG in a temp file; its longer side is what the
        // scaling check below measures.
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Tapping the avatar row shows the choice panel, and the gallery entry in it starts the
        // picker.
        tap(a.findViewById(R.id.am_usericonLayout));
        assertEquals(View.VISIBLE, a.findViewById(R.id.am_userIconselectLayout).getVisibility());
        tap(a.findViewById(R.id.am_userIconImgLayout));
        Intent pickIntent = nextStarted();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The picker's reply is delivered directly, with the temp file's URI as its data.
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Upload and save are asynchronous, so the test waits until the portrait URL points into
        // the upload area of the server.
        waitUntil(() -> m.getString("portrait").startsWith(server.base + "/oss/sample-bucket/image/license/"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new URL(m.getString("portrait")).openStream(), null, o);   // served where its URL points
        // The longer side goes from 1200 to 480, so the image was scaled down before upload.
        assertEquals(480, Math.max(o.outWidth, o.outHeight));
        // The portrait is also kept in shared preferences; waiting until both copies match checks
        // that local copy.
        waitUntil(() -> m.getString("portrait").equals(SharedPreferencesUtils.getShareData("portrait")));

        // nickname: empty and over 10 characters refused, emoji dropped while typing
        tap(a.findViewById(R.id.am_usernameLayout));
        // The nickname editor is a child screen: its result has to be passed back with back before
        // the profile shows the new name.
        Intent started = nextStarted();
        Account_Setting n = child(Account_Setting.class, started);
        EditText name = n.findViewById(R.id.as_username);
        assertEquals("车友0010", name.getText().toString());
        name.setText("");
        tap(n.findViewById(R.id.title_rightLayout));
        assertEquals("昵称不能为空", lastToast());
        // Eleven characters, one more than the limit of ten.
        name.setText("一二三四五六七八九十十");
        tap(n.findViewById(R.id.title_rightLayout));
        assertEquals("昵称不超过10个字", lastToast());
        name.setText("老王");
        name.setSelection(2);
        // Inserts a car emoji, a surrogate pair, at the cursor; the field must drop it so the text
        // stays as typed.
        name.getText().insert(name.getSelectionStart(), "\uD83D\uDE97");
        assertEquals("老王", name.getText().toString());
        tap(n.findViewById(R.id.title_rightLayout));
        // The editor finishes only after the save reply, so this wait also covers the server
        // update checked next.
        waitUntil(n::isFinishing);
        assertEquals("老王", m.getString("nickname"));
        back(a, started, n);
        assertEquals("老王", text(a, R.id.am_nickName));

        // sex and age from the list dialog
        tap(a.findViewById(R.id.am_usersexLayout));
        started = nextStarted();
        Dialog_activity d = child(Dialog_activity.class, started);
        // Row 1 is the second option: the server stores it as 2 and the profile shows 女生.
        pick(d.findViewById(R.id.dialog_listView), 1);
        back(a, started, d);
        waitUntil(() -> "女生".equals(text(a, R.id.am_usersex)));
        assertEquals(2, m.getIntValue("sex"));
        tap(a.findViewById(R.id.am_ageLayout));
        started = nextStarted();
        d = child(Dialog_activity.class, started);
        // Row 5 of the age list shows 00后 and is stored as years "0".
        pick(d.findViewById(R.id.dialog_listView), 5);
        back(a, started, d);
        waitUntil(() -> "00后".equals(text(a, R.id.am_age)));
        assertEquals("0", m.getString("years"));

        // hometown: a province, then one of its cities
        tap(a.findViewById(R.id.am_honeLayout));
        started = nextStarted();
        HomesAddress_Activity h = child(HomesAddress_Activity.class, started);
        ListView provinces = h.findViewById(R.id.listProvince);
        int p = 0;
        while (!"广东".equals(((BeansProvinceCity) provinces.getAdapter().getItem(p)).getProvince())) p++;
        pick(provinces, p);
        ListView cities = h.findViewById(R.id.listCity);
        // The province click fills the city list; the second row's name is read first, so the test
        // holds whatever cities 广东 lists.
        View row = cities.getAdapter().getView(1, null, cities);
        String city = ((TextView) row.findViewById(R.id.item_cityName)).getText().toString();
        // Clicks the row's inner layout, which carries the click handler, rather than the ListView
        // item.
        row.findViewById(R.id.item_cityLayout).performClick();
        back(a, started, h);
        waitUntil(() -> city.equals(text(a, R.id.am_home)));
        assertEquals(city, m.getString("hometown"));
    }

    @Test
    public void phoneNumberChangeMovesTheMember() {
        login("13810000020");
        JSONObject m = server.members.get("13810000020");
        MyInfoActivity a = open(MyInfoActivity.class);
        tap(a.findViewById(R.id.am_userphoneLayout));
        Account_Setting s = child(Account_Setting.class, nextStarted());
        // Entering the member's current number is refused with a toast.
        type(s, R.id.as_phone_newPhone, "13810000020");
        type(s, R.id.as_phone_inputCode, "123456");
        tap(s.findViewById(R.id.as_phoneOk));
        assertEquals("相同手机号不可修改", lastToast());

        type(s, R.id.as_phone_newPhone, "13810000021");
        tap(s.findViewById(R.id.as_phone_sendCode));
        // Waits until the server has recorded a code sent to the new number, then types that code.
        waitUntil(() -> smsCode("13810000021", 2) != null);
        type(s, R.id.as_phone_inputCode, smsCode("13810000021", 2));
        tap(s.findViewById(R.id.as_phoneOk));
        // After the change the app shows this prompt and starts the login screen with the new
        // number filled in.
        waitUntil(() -> "请用新手机号登陆".equals(lastToast()));
        Login_Activity l = open(Login_Activity.class, nextStarted());
        assertEquals("13810000021", text(l, R.id.login_inputMobile));
        login("13810000021");
        assertEquals(m.getString("nickname"), SharedPreferencesUtils.getShareData("nickname"));
        // Identity check: the same record object is now stored under the new number and the old
        // key is gone, so the member was moved, not copied.
        assertTrue(m == server.members.get("13810000021") && !server.members.containsKey("13810000020"));
    }
}
