/*
 * Tests the SMS-code sign-in screen against the server object. The screen checks the phone number
 * before sending, the server issues a six-digit code that smsCode reads back, and the send button
 * then changes its text and disables itself. Because the send and login calls complete
 * asynchronously, each check on the server or on a toast polls with waitUntil. A successful login
 * finishes the screen with RESULT_OK and writes the member's profile into both preference stores.
 */
package com.mimevio.app;

import android.app.Activity;
import android.widget.TextView;

import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with an SMS code from the backend stand-in. */
public class LoginTest extends AppTest {

    @Test
    public void sendCodeChecksThePhoneThenCountsDown() {
        Login_Activity a = open(Login_Activity.class);
        TextView send = a.findViewById(R.id.login_sendCode);
        tap(send);
        // An empty number is rejected first. Five digits then fail the format check with a
        // different toast.
        assertEquals("请输入手机号", lastToast());
        type(a, R.id.login_inputMobile, "12345");
        tap(send);
        assertEquals("请正确输入手机号", lastToast());
        type(a, R.id.login_inputMobile, "13800000001");
        // The label is saved so that the countdown shows up as a change of text.
        String before = send.getText().toString();
        tap(send);
        waitUntil(() -> smsCode("13800000001", 1) != null);
        assertTrue(smsCode("13800000001", 1).matches("\\d{6}"));
        assertNotEquals(before, send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void loginWithTheIssuedCodeStoresTheMember() {
        Login_Activity a = login("13800000002");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13800000002", sp().getSP("mobile"));
        assertEquals("13800000002", SharedPreferencesUtils.getShareData("phoneNo"));
        // The nickname is a fixed prefix plus the number's last four digits: 13800000002 gives
        // "0002".
        assertEquals("车友0002", SharedPreferencesUtils.getShareData("nickname"));
        assertEquals("新手", SharedPreferencesUtils.getShareData("levelname"));
        assertTrue(Constants_utils.isLogin());
    }

    @Test
    public void emptyOrWrongCodeDoesNotLogIn() {
        Login_Activity a = open(Login_Activity.class);
        type(a, R.id.login_inputMobile, "13800000003");
        tap(a.findViewById(R.id.login_Ok));
        assertEquals("请输入验证码", lastToast());
        tap(a.findViewById(R.id.login_sendCode));
        waitUntil(() -> smsCode("13800000003", 1) != null);
        // Chooses a six-digit code that cannot equal the issued one: "111111" when the issued code
        // is "000000", otherwise "000000".
        String wrong = smsCode("13800000003", 1).equals("000000") ? "111111" : "000000";
        type(a, R.id.login_inputCode, wrong);
        tap(a.findViewById(R.id.login_Ok));
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertFalse(Constants_utils.isLogin());
        // A rejected code creates no member record on the server for that number.
        assertNull(server.members.get("13800000003"));
    }
}
