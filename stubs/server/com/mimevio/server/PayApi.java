// Part of the backend stand-in (see StubServer): phone numbers' attribution and data packages, top-up
// orders (phone bill, data package, gas card) paid from the red-packet balance or handed to WeChat /
// Alipay, the member's orders, and the balances of gas cards.
package com.mimevio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayApi {

    /** Orders by member id, newest last: RechargeHistory fields plus balancePay / moneyPay. */
    public static final Map<String, List<JSONObject>> orders = new HashMap<>();
    /** Gas cards the card issuer knows, added by addCard: cardNo -> {cardType, ownerPhoneNo, cardBalance}. */
    static final Map<String, JSONObject> cards = new HashMap<>();
    /** Paid top-ups waiting to be loaded onto a gas card (待圈存), by card number. */
    static final Map<String, BigDecimal> transfers = new HashMap<>();

    /** Registers a gas card with the card issuer stand-in, for cards no other area's lookup knows. */
    public static void addCard(String cardNo, String cardType, String ownerPhoneNo, String cardBalance) {
        JSONObject card = new JSONObject();
        card.put("cardType", cardType);
        card.put("ownerPhoneNo", ownerPhoneNo);
        card.put("cardBalance", cardBalance);
        cards.put(cardNo, card);
    }

    static void register(StubServer s) {
        s.on("/phone/fetchinfo", c -> {
            String phone = c.body.getString("phoneNo");
            JSONObject carrier = carrier(s, phone);
            JSONObject r = new JSONObject(true);
            r.put("attribution", region(s, phone) + carrier.getString("name"));
            JSONArray list = carrier.getJSONArray("packages");
            r.put("list", list);
            return list.isEmpty() ? new StubServer.Said(r, "该号码暂不支持流量充值") : r;
        });
        StubServer.Api findCard = s.apis.get("/card/fetchcardinfo");
        StubServer.Api cardInfo = c -> {
            c.member();
            JSONObject card = cards.get(c.body.getString("cardNo"));
            JSONObject r;
            if (card == null && findCard != null) {
                r = (JSONObject) JSON.toJSON(findCard.handle(c));
                card = FindApi.card(s, c.body.getString("cardNo"));
            } else {
                r = new JSONObject(true);
                if (card == null || !card.getString("cardType").equals(c.body.getString("cardType"))) {
                    r.put("retCode", 20001);
                    r.put("retMsg", "卡号不存在，请确认卡号");
                    return r;
                }
                r.put("retCode", 10000);
                r.put("retMsg", "查询成功");
                r.put("ownerPhoneNo", card.getString("ownerPhoneNo"));
            }
            if (r.getIntValue("retCode") == 10000) {
                r.put("cardBalance", card.getString("cardBalance"));
                BigDecimal seeded = card.containsKey("transferBalance") ? card.getBigDecimal("transferBalance") : BigDecimal.ZERO;
                r.put("transferBalance", transfers.getOrDefault(c.body.getString("cardNo"), BigDecimal.ZERO).add(seeded).setScale(2).toPlainString());
            }
            return r;
        };
        s.on("/card/fetchcardinfo", cardInfo);
        s.on("/apppay/unifiedorder", c -> {
            JSONObject m = c.member();
            int payType = c.body.getIntValue("payType");
            if (payType != 1 && payType != 2) throw StubServer.fail("请选择支付方式");
            String chargeType = c.body.getString("chargeType");
            String uniqueNo;
            BigDecimal price;
            if ("0".equals(chargeType)) {
                JSONObject card = (JSONObject) cardInfo.handle(c);
                if (card.getIntValue("retCode") != 10000) throw StubServer.fail(card.getString("retMsg"));
                uniqueNo = c.body.getString("cardNo");
                price = money(c.body, "chargeMoney");
            } else if ("1".equals(chargeType) || "2".equals(chargeType)) {
                uniqueNo = c.body.getString("phoneNo");
                JSONObject carrier = carrier(s, uniqueNo);
                price = "1".equals(chargeType) ? money(c.body, "chargeMoney") : null;
                for (Object o : carrier.getJSONArray("packages")) {
                    if (price == null && ((JSONObject) o).getString("itemId").equals(c.body.getString("itemId"))) price = money((JSONObject) o, "amount");
                }
                if (price == null) throw StubServer.fail("流量包不存在，请重新选择");
            } else {
                throw StubServer.fail("充值类型有误");
            }
            if (price.signum() <= 0) throw StubServer.fail("请输入充值金额");
            BigDecimal balancePay = money(c.body, "balancePay");
            BigDecimal balance = money(m, "balance");
            if (balancePay.signum() < 0 || balancePay.compareTo(price) > 0) throw StubServer.fail("红包抵扣金额有误");
            if (balancePay.compareTo(balance) > 0) throw StubServer.fail("红包余额不足");
            BigDecimal cash = price.subtract(balancePay);
            if (c.body.containsKey("moneyPay") && money(c.body, "moneyPay").compareTo(cash) != 0) throw StubServer.fail("支付金额有误");

            String billNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.randomDigits(6);
            JSONObject order = new JSONObject(true);
            order.put("chargeType", chargeType);
            order.put("zlBillNo", billNo);
            order.put("uniqueNo", uniqueNo);
            order.put("payType", String.valueOf(payType));
            order.put("chargeMoney", price.toPlainString());
            order.put("createTime", System.currentTimeMillis());
            order.put("memberId", Integer.valueOf(m.getString("id")));
            order.put("balancePay", balancePay.toPlainString());
            order.put("moneyPay", cash.toPlainString());
            JSONObject r = new JSONObject(true);
            r.put("billNo", billNo);
            if (cash.signum() == 0) {
                // The red packet covers it: nothing goes to WeChat or Alipay, the order completes now.
                m.put("balance", balance.subtract(balancePay).toPlainString());
                order.put("searchStatus", 0);
                order.put("chargeStatus", "充值成功");
                if ("0".equals(chargeType)) transfers.merge(uniqueNo, price, BigDecimal::add);
                r.put("status", 0);
            } else {
                // Waits for the payment service; the balance part is taken when the payment is confirmed.
                order.put("searchStatus", -1);
                order.put("chargeStatus", "待支付");
                r.put("status", payType);
                JSONObject pay = s.seed.getJSONObject("pay");
                String subject = "0".equals(chargeType) ? "油气卡充值" : "1".equals(chargeType) ? "话费充值" : "流量充值";
                if (payType == 1) wechat(s, pay, r, billNo);
                else r.put("packagevalue", alipay(pay, billNo, cash, subject + uniqueNo));
            }
            synchronized (orders) {
                orders.computeIfAbsent(m.getString("id"), k -> new ArrayList<>()).add(order);
            }
            return r;
        });
        s.on("/apppay/fetchorders", c -> {
            String memberId = c.member().getString("id");
            JSONObject params = c.body.getJSONObject("params");
            int status = params == null ? 0 : params.getIntValue("searchStatus");
            List<JSONObject> l = new ArrayList<>();
            synchronized (orders) {
                for (JSONObject o : orders.getOrDefault(memberId, new ArrayList<>())) {
                    int st = o.getIntValue("searchStatus");
                    if (status == -1 || status == 2 ? st == status : st != -1 && st != 2) l.add(0, o);
                }
            }
            JSONObject r = StubServer.page(c, l);
            return l.isEmpty() ? new StubServer.Said(r, "暂无充值记录") : r;
        });
        s.on("/apppay/cancelorder", c -> {
            String memberId = c.member().getString("id");
            synchronized (orders) {
                for (JSONObject o : orders.getOrDefault(memberId, new ArrayList<>())) {
                    if (!o.getString("zlBillNo").equals(c.body.getString("billNo")) || !o.getString("chargeType").equals(c.body.getString("chargeType"))) continue;
                    if (o.getIntValue("searchStatus") != -1) throw StubServer.fail("该订单不能取消");
                    o.put("searchStatus", 2);
                    o.put("chargeStatus", "已取消");
                    return new StubServer.Said(null, "订单已取消");
                }
            }
            throw StubServer.fail("订单不存在");
        });
    }

    /** The carrier a mobile number's first three digits belong to. */
    static JSONObject carrier(StubServer s, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw StubServer.fail("请输入正确的手机号");
        for (Object o : s.seed.getJSONObject("phone").getJSONArray("carriers")) {
            if (((JSONObject) o).getJSONArray("prefixes").contains(phone.substring(0, 3))) return (JSONObject) o;
        }
        throw StubServer.fail("无法识别该号码的运营商");
    }

    /** The region a number's segment (digits 4 to 7) is assigned to. */
    static String region(StubServer s, String phone) {
        JSONArray regions = s.seed.getJSONObject("phone").getJSONArray("regions");
        return regions.getString(Integer.parseInt(phone.substring(3, 7)) % regions.size());
    }

    static BigDecimal money(JSONObject o, String key) {
        String v = o.getString(key);
        return new BigDecimal(v == null || v.isEmpty() ? "0" : v).setScale(2, RoundingMode.HALF_UP);
    }

    /** WeChat's prepay fields for the app's PayReq, signed the way WeChat Pay signs them (MD5 with the key). */
    static void wechat(StubServer s, JSONObject pay, JSONObject r, String billNo) throws Exception {
        r.put("appid", pay.getString("wechatAppId"));
        r.put("partnerid", pay.getString("wechatPartnerId"));
        // The prepay id is made up from the bill number, whereas WeChat Pay issues a real
        // prepay_id from its own unified-order call, so a real WeChat client would refuse this
        // PayReq.
        r.put("prepayid", "wx" + billNo);
        r.put("packagevalue", "Sign=WXPay");
        r.put("noncestr", s.randomDigits(16));
        r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String text = "appid=" + r.getString("appid") + "&noncestr=" + r.getString("noncestr") + "&package=Sign=WXPay&partnerid="
                + r.getString("partnerid") + "&prepayid=" + r.getString("prepayid") + "&timestamp=" + r.getString("timestamp")
                + "&key=" + pay.getString("wechatKey");
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
        r.put("sign", sign.toString());
    }

    /** Alipay's orderInfo for PayTask.pay: the app-pay parameters and a signature over them. */
    static String alipay(JSONObject pay, String billNo, BigDecimal cash, String subject) throws Exception {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", billNo);
        biz.put("total_amount", cash.toPlainString());
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String text = "app_id=" + pay.getString("alipayAppId") + "&biz_content=" + biz.toJSONString()
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
        // Alipay's RSA2 sign_type means an SHA256withRSA signature made with the merchant's
        // private key; this stub signs with a plain Base64 SHA-256 digest, which Alipay would
        // reject.
        String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        // Alipay's orderInfo URL-encodes every parameter value; this stub encodes only biz_content
        // and the sign, so the timestamp stays raw, with its space and colons.
        return text.replace(biz.toJSONString(), URLEncoder.encode(biz.toJSONString(), "UTF-8")) + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }
}
