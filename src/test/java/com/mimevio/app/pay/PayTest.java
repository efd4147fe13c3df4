package com.mimevio.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mimevio.app.AppTest;
import com.mimevio.app.R;
import com.mimevio.app.fragment.FindFragment;
import com.mimevio.app.ui.uifind.RechargeCentreActivity;
import com.mimevio.app.ui.uimine.MyPayForActivity;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.mimevio.app.wxapi.GasCardParFor;
import androidx.test.platform.app.InstrumentationRegistry;
import com.mimevio.app.wxapi.WXEntryActivity;
import com.mimevio.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.mimevio.server.PayApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Top-ups of phone bills, data packages and gas cards, and the member's orders. */
public class PayTest extends AppTest {


    /** The member's newest order, as the backend stand-in holds it. */
    JSONObject lastOrder(String phone) {
        // Orders are kept per member id, in the order they were added, so the last entry is the
        // newest; a member with no orders gives a null list and this throws.
        java.util.List<JSONObject> l = PayApi.orders.get(server.members.get(phone).getString("id"));
        return l.get(l.size() - 1);
    }

    @Test
    public void phoneBillPaidFromTheRedPacketCompletes() {
        // Each test signs in its own number, so members and orders made by one test never show up
        // in another.
        login("13880000001");
        server.members.get("13880000001").put("balance", "50.00");
        // FindFragment is hosted in a bare FragmentActivity, which shows that its entry alone
        // starts the recharge centre.
        FragmentActivity host = open(FragmentActivity.class);
        FindFragment find = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        tap(find.getView().findViewById(R.id.lottery_ll));
        Intent i = nextStarted();
        assertEquals(RechargeCentreActivity.class.getName(), i.getComponent().getClassName());
        RechargeCentreActivity a = open(RechargeCentreActivity.class, i);
        // Fragment 0 is the phone-bill page; the data-package page is fragment 1.
        View bill = a.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> text(bill, R.id.balance).equals("红包余额50.00元"));
        assertEquals("13880000001", text(bill, R.id.phoneEdite));
        waitUntil(() -> !text(bill, R.id.guishudi).isEmpty());
        assertTrue(text(bill, R.id.guishudi).endsWith("移动"));
        RecyclerView grid = bill.findViewById(R.id.bill_recycler_view);
        // The third preset is the 30.00 bill, as the order's chargeMoney confirms below.
        tap(grid.getChildAt(2));
        tap(bill.findViewById(R.id.use_red_envelopes_ll));
        // The red packet covers the full 30.00, so nothing is left to pay; the balance drops from
        // 50.00 to 20.00.
        assertEquals("红包抵扣30.00，实付0.00元", text(bill, R.id.payfor));
        tap(bill.findViewById(R.id.payfor));
        waitUntil(() -> "支付成功".equals(lastToast()));
        Intent next = nextStarted();
        assertEquals(MyPayForActivity.class.getName(), next.getComponent().getClassName());
        // source 0 is the value a finished payment passes; myOrders opens the list with -1.
        assertEquals(0, next.getExtras().getInt("source"));
        assertEquals("20.00", server.members.get("13880000001").getString("balance"));
        JSONObject o = lastOrder("13880000001");
        // chargeType 1 marks a phone bill and 2 a data package. searchStatus is 0 here, while the
        // failed Alipay order keeps -1.
        assertEquals("1", o.getString("chargeType"));
        assertEquals("30.00", o.getString("chargeMoney"));
        assertEquals(0, o.getIntValue("searchStatus"));
    }

    @Test
    public void phoneBillChecksTheNumberAndEndsUnpaidWithWeChatOrAlipay() {
        login("13880000002");
        RechargeCentreActivity a = open(RechargeCentreActivity.class);
        View bill = a.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> text(bill, R.id.balance).equals("红包余额0.00元"));
        // With a zero balance, the red-packet row stays hidden.
        assertEquals(View.GONE, bill.findViewById(R.id.balanceMoneyLayout).getVisibility());
        ((EditText) bill.findViewById(R.id.phoneEdite)).setText("1388000");
        // A seven-digit number is rejected on the spot, before any request is made.
        tap(bill.findViewById(R.id.payfor));
        assertEquals("请输入正确的手机号", lastToast());
        ((EditText) bill.findViewById(R.id.phoneEdite)).setText("13880000099");
        tap(bill.findViewById(R.id.payfor));
        waitUntil(() -> "请先安装微信".equals(lastToast()));
        assertNull(PayApi.orders.get(server.members.get("13880000002").getString("id")));
        // Switching to Alipay does create the order, even though the payment then fails.
        tap(bill.findViewById(R.id.zhifubao_ll));
        tap(bill.findViewById(R.id.payfor));
        waitUntil(() -> "支付失败".equals(lastToast()));
        JSONObject o = lastOrder("13880000002");
        assertEquals("13880000099", o.getString("uniqueNo"));
        assertEquals("2", o.getString("payType"));
        // 10.00 is the preset chosen when the page opens, since no amount was tapped.
        assertEquals("10.00", o.getString("moneyPay"));
        assertEquals(-1, o.getIntValue("searchStatus"));
        // A failed payment stays on the page and opens no order list.
        assertNull(nextStarted());
    }

    @Test
    public void dataPackageChosenAndPaidFromTheRedPacket() {
        login("13880000003");
        server.members.get("13880000003").put("balance", "100");
        RechargeCentreActivity a = open(RechargeCentreActivity.class);
        tap(a.findViewById(R.id.flow_tv));
        View flow = a.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView grid = flow.findViewById(R.id.bill_recycler_view);
        // The package list loads in the background, so each poll runs the looper for 300 ms until
        // all six packages are bound and at least one row is laid out.
        waitUntil(() -> { idleFor(300); return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0; });
        assertTrue(text(flow, R.id.guishudi).endsWith("移动"));
        assertEquals("30M", text(grid.getChildAt(1), R.id.flow_item_flow));
        // The second package is 30M for 5.00, so the red packet takes 5.00 and leaves a balance of
        // 95.00.
        tap(grid.getChildAt(1));
        assertEquals("充值5.00元", text(flow, R.id.payfor));
        tap(flow.findViewById(R.id.use_red_envelopes_ll));
        assertEquals("红包抵扣5.00，实付0.00元", text(flow, R.id.payfor));
        tap(flow.findViewById(R.id.payfor));
        waitUntil(() -> "支付成功".equals(lastToast()));
        assertEquals(MyPayForActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("95.00", server.members.get("13880000003").getString("balance"));
        JSONObject o = lastOrder("13880000003");
        assertEquals("2", o.getString("chargeType"));
        assertEquals("5.00", o.getString("chargeMoney"));
    }

    @Test
    public void dataPackageGuardsAndANumberWithoutPackages() {
        login("13880000004");
        RechargeCentreActivity a = open(RechargeCentreActivity.class);
        tap(a.findViewById(R.id.flow_tv));
        View flow = a.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) flow.findViewById(R.id.phoneEdite)).setText("1708888");
        tap(flow.findViewById(R.id.use_red_envelopes_ll));
        // The data page checks a short number only when the red packet is tapped, and its message
        // differs from the bill page's.
        assertEquals("请输入完整手机号", lastToast());
        ((EditText) flow.findViewById(R.id.phoneEdite)).setText("17088886666");
        // A complete number starts the package lookup on its own, without a tap.
        waitUntil(() -> { idleFor(300); return flow.findViewById(R.id.no_data).getVisibility() == View.VISIBLE; });
        assertEquals("该号码暂不支持流量充值", text(flow, R.id.no_data));
        // When there are no packages, the grey button replaces the pay button, so nothing can be
        // paid.
        assertEquals(View.VISIBLE, flow.findViewById(R.id.payfor_gray).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.payfor).getVisibility());
    }

    /** The gas-card top-up screen for a card, opened with the extras GasCardMine gives it. */
    static GasCardParFor gasCard(String cardNo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GasCardParFor.class);
        // GasCardParFor reads these three extras; the card type "1" matches the type the tests
        // give PayApi.addCard.
        i.putExtra("cardnum", cardNo).putExtra("cardtype", "1").putExtra("cardtypeName", "中石化加油卡");
        return open(GasCardParFor.class, i);
    }

    @Test
    public void gasCardToppedUpFromTheRedPacketShowsTheOrder() {
        login("13880000005");
        server.members.get("13880000005").put("balance", "800");
        // The card's balance "520.5" is shown as 520.50 below, so the screen formats it to two
        // decimals.
        PayApi.addCard("1000113100000000005", "1", "13880000005", "520.5");
        GasCardParFor a = gasCard("1000113100000000005");
        assertEquals("1000113100000000005", ((TextView) a.findViewById(R.id.cardnumText)).getText().toString());
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.cardBalance).equals("卡余额：520.50元"));
        assertEquals("待圈存金额：0.00元", ((TextView) a.findViewById(R.id.transferBalance)).getText().toString());
        // mTextView2 is the 500.00 preset; the red packet covers all of it, taking 800 down to
        // 300.00.
        tap(a.findViewById(R.id.mTextView2));
        tap(a.findViewById(R.id.use_red_envelopes_ll));
        assertEquals("红包抵扣500.00，实付0.00元", ((TextView) a.findViewById(R.id.payfor)).getText().toString());
        tap(a.findViewById(R.id.payfor));
        waitUntil(() -> "支付成功".equals(lastToast()));
        assertEquals("300.00", server.members.get("13880000005").getString("balance"));
        Intent i = nextStarted();
        assertEquals(0, i.getExtras().getInt("source"));
        MyPayForActivity orders = open(MyPayForActivity.class, i);
        ListView over = orders.findViewById(R.id.over_listView);
        waitUntil(() -> over.getAdapter().getCount() == 1 && over.getChildCount() == 1);
        assertEquals("油气卡充值", text(over.getChildAt(0), R.id.payforType));
        assertEquals("充值成功", text(over.getChildAt(0), R.id.payforType_status));
        assertEquals("￥500.00", text(over.getChildAt(0), R.id.payfor_Money));
        // The gas-card screen closes itself a short time after a payment, so the looper must run
        // for a while before isFinishing turns true.
        idleFor(1000);
        assertTrue(a.isFinishing());
        tap(orders.findViewById(R.id.title_back_btn));
        GasCardParFor again = gasCard("1000113100000000005");
        // Opening the same card again shows the 500.00 just paid as an amount still waiting to be
        // loaded onto the card.
        waitUntil(() -> text(again.getWindow().getDecorView(), R.id.transferBalance).equals("待圈存金额：500.00元"));
    }

    @Test
    public void gasCardChecksTheCardAndTheTypedAmount() {
        login("13880000006");
        // An empty owner phone makes the pay tap fail with a card-number message, before any
        // payment method is tried.
        PayApi.addCard("1000113100000000006", "1", "", "10");
        GasCardParFor noOwner = gasCard("1000113100000000006");
        tap(noOwner.findViewById(R.id.payfor));
        waitUntil(() -> "没有卡对应的手机号，请确认卡号".equals(lastToast()));
        PayApi.addCard("1000113100000000007", "1", "13880000006", "10");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // as on a device: the window's first focus
        GasCardParFor a = gasCard("1000113100000000007");
        a.getWindow().getDecorView().restoreDefaultFocus();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // This check must wait until the focus is restored; only after that does the page show its
        // first preset, 300.00.
        waitUntil(() -> "充值300.00元".equals(((TextView) a.findViewById(R.id.payfor)).getText().toString()));   // the first preset chosen
        // Tapping the custom-amount field clears the preset choice, so paying with the field empty
        // gives the amount prompt.
        tap(a.findViewById(R.id.mEditText));
        tap(a.findViewById(R.id.payfor));
        waitUntil(() -> "请输入充值金额".equals(lastToast()));
        ((EditText) a.findViewById(R.id.mEditText)).setText("200");
        // Typing updates the button text at once, with no need to wait.
        assertEquals("充值200.00元", ((TextView) a.findViewById(R.id.payfor)).getText().toString());
        tap(a.findViewById(R.id.payfor));
        waitUntil(() -> "请先安装微信".equals(lastToast()));
        ((EditText) a.findViewById(R.id.mEditText)).setText("30000000000");
        assertEquals("充值300000000.00元", ((TextView) a.findViewById(R.id.payfor)).getText().toString());   // cut to the field's length
        // None of the attempts above got past the checks or the missing WeChat, so the member
        // still has no order list.
        assertNull(PayApi.orders.get(server.members.get("13880000006").getString("id")));
    }

    /** An order of the member's as the backend holds it, created before the test opens the list. */
    void order(String phone, String billNo, int searchStatus, String chargeStatus) {
        // These fields are the ones the order list reads. Setting createTime to now and payType to
        // 2 makes the order look like the Alipay one made in the phone-bill test.
        JSONObject o = new JSONObject();
        o.put("chargeType", "1");
        o.put("zlBillNo", billNo);
        o.put("uniqueNo", phone);
        o.put("payType", "2");
        o.put("chargeMoney", "20.00");
        o.put("createTime", System.currentTimeMillis());
        o.put("searchStatus", searchStatus);
        o.put("chargeStatus", chargeStatus);
        // computeIfAbsent creates the member's list on the first order. Each call then appends, so
        // the order of calls fixes both the list indexes and what lastOrder returns.
        PayApi.orders.computeIfAbsent(server.members.get(phone).getString("id"), k -> new java.util.ArrayList<>()).add(o);
    }

    static MyPayForActivity myOrders() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPayForActivity.class);
        // source -1 opens the list directly, unlike the 0 passed after a payment.
        return open(MyPayForActivity.class, i.putExtra("source", -1));
    }

    @Test
    public void ordersListedByTabPageByPageAndCancelled() {
        login("13880000007");
        // This makes twelve unpaid orders B0–B11, plus one cancelled order (status 2) and one
        // finished order (status 0).
        for (int n = 0; n < 12; n++) order("13880000007", "B" + n, -1, "待支付");
        order("13880000007", "C0", 2, "已取消");
        order("13880000007", "D0", 0, "充值成功");
        MyPayForActivity a = myOrders();
        ListView unpaid = a.findViewById(R.id.listView);
        // The first page holds ten of the twelve unpaid orders; onLoadMore fetches the other two.
        waitUntil(() -> unpaid.getAdapter().getCount() == 10 && unpaid.getChildCount() > 0);
        assertEquals("未完成", text(unpaid.getChildAt(0), R.id.payforType_status));
        assertEquals("手机号：13880000007", text(unpaid.getChildAt(0), R.id.payfor_num));
        drainReplies();   // the screen asks for the first page twice (onCreate and onResume)
        a.onLoadMore();
        waitUntil(() -> unpaid.getAdapter().getCount() == 12);
        tap(unpaid.getChildAt(0).findViewById(R.id.cancelBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> "订单已取消".equals(lastToast()));
        // The cancelled order leaves the unpaid tab, taking it from 12 to 11.
        assertEquals(11, unpaid.getAdapter().getCount());
        assertEquals(2, PayApi.orders.get(server.members.get("13880000007").getString("id")).get(11).getIntValue("searchStatus"));
        tap(a.findViewById(R.id.mypayinfo_titlemoneyboxpay));
        ListView cancelled = a.findViewById(R.id.box_listView);
        // The cancelled tab now holds C0 plus B11, so it shows two orders.
        waitUntil(() -> cancelled.getAdapter().getCount() == 2);
        tap(a.findViewById(R.id.mypayinfo_titleover));
        ListView over = a.findViewById(R.id.over_listView);
        waitUntil(() -> over.getAdapter().getCount() == 1 && over.getChildCount() == 1);
        assertEquals("充值成功", text(over.getChildAt(0), R.id.payforType_status));
    }

    @Test
    public void noOrdersAndAnOrderNoLongerCancellable() {
        login("13880000008");
        MyPayForActivity empty = myOrders();
        waitUntil(() -> "暂无充值记录".equals(lastToast()));
        ListView none = empty.findViewById(R.id.listView);
        // An empty list still shows one row, with its no-data view visible.
        waitUntil(() -> none.getChildCount() == 1);
        assertEquals(View.VISIBLE, none.getChildAt(0).findViewById(R.id.data_no).getVisibility());
        order("13880000008", "E0", -1, "待支付");
        MyPayForActivity a = myOrders();
        ListView unpaid = a.findViewById(R.id.listView);
        waitUntil(() -> unpaid.getChildCount() == 1 && unpaid.getChildAt(0).findViewById(R.id.data_have).getVisibility() == View.VISIBLE);
        lastOrder("13880000008").put("searchStatus", 0);
        tap(unpaid.getChildAt(0).findViewById(R.id.cancelBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil(() -> "该订单不能取消".equals(lastToast()));
        assertEquals(1, unpaid.getAdapter().getCount());
    }

    /** The intent WeChat sends back after a request, built with WeChat's own message channel. */
    static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The reply is aimed at the given entry activity inside this app, just as WeChat would
        // address it.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        // The response writes its own fields into the bundle, and the entry activity reads them
        // back from the intent.
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // The captured intent gets the token again under wx_token_key before the entry activity is
        // opened with it.
        return nextStarted().putExtra("wx_token_key", args.token);
    }

    @Test
    public void weChatPaymentResultReachesTheTopUpScreen() {
        login("13880000009");
        // The recharge centre is opened first, so the success path has a live top-up screen to
        // report to.
        open(RechargeCentreActivity.class);
        // paySource tells the payment entry which flow paid; here it is the phone-bill flow.
        SharedPreferencesUtils.putShareData("paySource", "telephonecharging");
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, paid));
        // The entry activity finishes as soon as it has handed the result on.
        assertTrue(entry.isFinishing());
        waitUntil(() -> "支付成功".equals(lastToast()));
        assertEquals(MyPayForActivity.class.getName(), nextStarted().getComponent().getClassName());
        PayResp cancelled = new PayResp();
        // Error code -2 is the SDK's user-cancelled code. It gives only a toast and starts no
        // activity.
        cancelled.errCode = -2;
        open(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, cancelled));
        assertEquals("支付已取消", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void weChatRepliesToastTheirResult() {
        SendAuth.Resp denied = new SendAuth.Resp();
        // Error code -4 is the SDK's auth-denied code. Because WXEntryActivity shows the app's own
        // string for it, this test needs no sign-in.
        denied.errCode = -4;
        open(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, denied));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errcode_deny), lastToast());
    }
}
