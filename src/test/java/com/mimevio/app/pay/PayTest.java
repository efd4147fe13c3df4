package com.mimevio.app.pay;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.AppTest;
import com.mimevio.app.R;
import com.mimevio.app.ui.HomeActivity;
import com.mimevio.app.ui.uifind.RechargeCentreActivity;
import com.mimevio.app.ui.uimine.MyPayForActivity;
import com.mimevio.server.PayApi;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Top-ups of phone bills, data packages and gas cards, and the member's orders. */
public class PayTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The member's newest order, as the backend stand-in holds it. */
    JSONObject lastOrder(String phone) {
        java.util.List<JSONObject> l = PayApi.orders.get(server.members.get(phone).getString("id"));
        return l.get(l.size() - 1);
    }

    @Test
    public void phoneBillPaidFromTheRedPacketCompletes() {
        login("13880000001");
        server.members.get("13880000001").put("balance", "50.00");
        HomeActivity home = open(HomeActivity.class);
        tap(home.findViewById(R.id.find_ll));
        tap(home.findViewById(R.id.lottery_ll));
        Intent i = nextStarted();
        assertEquals(RechargeCentreActivity.class.getName(), i.getComponent().getClassName());
        RechargeCentreActivity a = open(RechargeCentreActivity.class, i);
        View bill = a.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> text(bill, R.id.balance).equals("红包余额50.00元"));
        assertEquals("13880000001", text(bill, R.id.phoneEdite));
        waitUntil(() -> !text(bill, R.id.guishudi).isEmpty());
        assertTrue(text(bill, R.id.guishudi).endsWith("移动"));
        RecyclerView grid = bill.findViewById(R.id.bill_recycler_view);
        tap(grid.getChildAt(2));
        tap(bill.findViewById(R.id.use_red_envelopes_ll));
        assertEquals("红包抵扣30.00，实付0.00元", text(bill, R.id.payfor));
        tap(bill.findViewById(R.id.payfor));
        waitUntil(() -> "支付成功".equals(lastToast()));
        Intent next = nextStarted();
        assertEquals(MyPayForActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getExtras().getInt("source"));
        assertEquals("20.00", server.members.get("13880000001").getString("balance"));
        JSONObject o = lastOrder("13880000001");
        assertEquals("1", o.getString("chargeType"));
        assertEquals("30.00", o.getString("chargeMoney"));
        assertEquals(0, o.getIntValue("searchStatus"));
    }
}
