// Part of the backend stand-in (see StubServer): the Find tab's adverts, emergency numbers, account
// book and gas cards, and the member's H5 pages (points mall, level, balance, points, home page, bill).
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FindApi {
    /** Account book entries by member id: {id, accountType, accountDate, amount, remark}. */
    public static final Map<String, List<JSONObject>> entries = new LinkedHashMap<>();
    /** Gas cards bound by each member (by member id): {id, cardNo, cardType, cardTypeName}. */
    public static final Map<String, List<JSONObject>> boundCards = new LinkedHashMap<>();
    /** Names of the account book's types, as the app shows them (positive income, negative outgoings). */
    static final String[] IN_TYPES = {"运费", "工资", "外快", "其它收入"};
    static final String[] OUT_TYPES = {"高速费", "油气费", "吃住", "话费", "进场费", "停车费", "修车洗车", "零配件",
            "出车费", "司机工资", "信息费", "交罚款", "上保险", "审车", "购车", "其他支出"};

    static void register(StubServer s) {
        s.on("/adv/fetchdiscover", c -> new JSONArray(new ArrayList<Object>(AccountApi.adverts(s, "discover"))));
        for (Object o : s.seed.getJSONArray("adverts")) {   // every advert's page, whatever its place
            JSONObject a = (JSONObject) o;
            String path = s.url(a.getString("advUrl")).substring(s.base.length());
            if (path.startsWith("/page/")) {
                s.on(path, c -> html(a.getString("name"), "<h1>" + esc(a.getString("name")) + "</h1><img src=\"" + s.url(a.getString("url1")) + "\">"));
            }
        }
        s.on("/service/fetchemergencyinfo", c -> s.seed.getJSONArray("emergency"));

        s.on("/account/addinfo", c -> {
            String memberId = c.member().getString("id");
            int type = c.body.getIntValue("accountType");
            if (typeName(type) == null) throw StubServer.fail("账目类型错误");
            String date = c.body.getString("accountDate");
            if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) throw StubServer.fail("日期格式错误");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            f.parse(date);
            BigDecimal amount = c.body.getBigDecimal("amount");
            if (amount == null || amount.signum() == 0) throw StubServer.fail("金额不能是0");
            String remark = c.body.getString("remark") == null ? "" : c.body.getString("remark");
            if (remark.length() > 10) throw StubServer.fail("备注不超过10个字");
            JSONObject e = new JSONObject(true);
            e.put("id", s.newId());
            e.put("accountType", type);
            e.put("accountDate", date);
            e.put("amount", amount.abs());
            e.put("remark", remark);
            synchronized (entries) {
                entries.computeIfAbsent(memberId, k -> new ArrayList<>()).add(e);
            }
            return null;
        });
        s.on("/account/fetchlist", c -> month(c.member().getString("id"), c.body.getString("searchDate")));
        s.on("/account/deleteinfo", c -> {
            List<JSONObject> l = entries(c.member().getString("id"));
            synchronized (entries) {
                for (Iterator<JSONObject> i = l.iterator(); i.hasNext(); ) {
                    if (i.next().getIntValue("id") == c.body.getIntValue("id")) {
                        i.remove();
                        return null;
                    }
                }
            }
            throw StubServer.fail("记录不存在");
        });

        s.on("/card/fetchcardtype", c -> {
            c.member();
            return s.seed.getJSONArray("cardCompanies");
        });
        s.on("/card/fetchcardinfo", c -> {
            c.member();
            JSONObject card = card(s, c.body.getString("cardNo"));
            JSONObject r = new JSONObject(true);
            r.put("cardNo", c.body.getString("cardNo"));
            if (card == null || card.getIntValue("cardType") != c.body.getIntValue("cardType")) {
                r.put("retCode", 10001);
                r.put("retMsg", "未查询到该卡信息，请确认品牌和卡号");
            } else {
                r.put("retCode", 10000);
                r.put("retMsg", "成功");
                r.put("ownerPhoneNo", card.getString("ownerPhoneNo"));
            }
            return r;
        });
        s.on("/card/bindcard", c -> {
            String memberId = c.member().getString("id");
            String cardNo = c.body.getString("cardNo");
            JSONObject card = card(s, cardNo);
            if (card == null || card.getIntValue("cardType") != c.body.getIntValue("cardType")) throw StubServer.fail("未查询到该卡信息");
            String phone = card.getString("ownerPhoneNo");
            String code = s.smsCodes.get(phone + ":8");
            if (!phone.equals(c.body.getString("phoneNo")) || code == null || !code.equals(c.body.getString("smsCode"))) {
                throw StubServer.fail("验证码错误");
            }
            s.smsCodes.remove(phone + ":8");
            synchronized (boundCards) {
                List<JSONObject> l = boundCards.computeIfAbsent(memberId, k -> new ArrayList<>());
                for (JSONObject b : l) if (cardNo.equals(b.getString("cardNo"))) throw StubServer.fail("该卡已绑定");
                JSONObject b = new JSONObject(true);
                b.put("id", s.newId());
                b.put("cardNo", cardNo);
                b.put("cardType", card.getIntValue("cardType"));
                b.put("cardTypeName", companyName(s, card.getIntValue("cardType")));
                l.add(b);
            }
            return null;
        });
        s.on("/card/fetchcardlist", c -> {
            synchronized (boundCards) {
                return new JSONArray(new ArrayList<Object>(boundCards.getOrDefault(c.member().getString("id"), new ArrayList<>())));
            }
        });
        s.on("/card/unbindcard", c -> {
            JSONArray ids = c.body.getJSONArray("idList");
            if (ids == null || ids.isEmpty()) throw StubServer.fail("请选择气卡");
            synchronized (boundCards) {
                List<JSONObject> l = boundCards.getOrDefault(c.member().getString("id"), new ArrayList<>());
                List<JSONObject> gone = new ArrayList<>();
                for (JSONObject b : l) if (ids.contains(b.getInteger("id"))) gone.add(b);
                if (gone.size() != ids.size()) throw StubServer.fail("卡不存在或已解绑");
                l.removeAll(gone);
            }
            return null;
        });

        // The member's H5 pages (WebViewOne), read with the OPERATOR_TOKEN header.
        s.on("/duiba/login", c -> memberPage(c, "积分商城", m -> {
            StringBuilder b = new StringBuilder("<p>可用积分：" + m.getIntValue("points") + "</p><ul>");
            JSONArray goods = s.seed.getJSONArray("pointsGoods");
            for (int i = 0; i < goods.size(); i++) {
                JSONObject g = goods.getJSONObject(i);
                b.append("<li>").append(esc(g.getString("name"))).append(" ").append(g.getIntValue("points")).append("积分 ")
                        .append(m.getIntValue("points") >= g.getIntValue("points") ? "可兑换" : "积分不足").append("</li>");
            }
            return b.append("</ul>").toString();
        }));
        s.on("/prestige", c -> memberPage(c, "会员成长", m -> "<p>等级：" + esc(m.getJSONObject("level").getString("name"))
                + "（LV" + esc(m.getJSONObject("level").getString("level")) + "）</p><p>声望值：" + esc(m.getString("prestige")) + "</p>"));
        s.on("/balance", c -> memberPage(c, "我的红包", m -> "<p>红包余额：" + esc(m.getString("balance")) + "元</p>"));
        s.on("/points", c -> memberPage(c, "我的积分", m -> "<p>积分：" + esc(m.getString("points")) + "</p>"));
        s.on("/homepage", c -> memberPage(c, "我的主页", m -> "<p>" + esc(m.getString("nickname")) + "</p><p>"
                + esc(m.getJSONObject("level").getString("name")) + " 声望值" + esc(m.getString("prestige")) + "</p><p>"
                + esc(m.getString("city") == null ? "" : m.getString("city")) + "</p>"));
        s.on("/account", c -> memberPage(c, "账单", m -> bill(month(m.getString("id"), c.query.get("searchDate")))));
        JSONObject texts = s.seed.getJSONObject("h5Texts");
        for (String path : texts.keySet()) s.on(path, c -> html(texts.getJSONObject(path).getString("title"), texts.getJSONObject(path).getString("text")));
    }

    /** A card of the issuers' registry (seed "gasCards", which also holds its balances), or null. */
    static JSONObject card(StubServer s, String cardNo) {
        JSONArray cards = s.seed.getJSONArray("gasCards");
        for (int i = 0; i < cards.size(); i++) {
            if (cards.getJSONObject(i).getString("cardNo").equals(cardNo)) return cards.getJSONObject(i);
        }
        return null;
    }

    static String companyName(StubServer s, int bizCode) {
        JSONArray l = s.seed.getJSONArray("cardCompanies");
        for (int i = 0; i < l.size(); i++) if (l.getJSONObject(i).getIntValue("bizCode") == bizCode) return l.getJSONObject(i).getString("bizName");
        return "";
    }

    static String typeName(int type) {
        if (type >= 1 && type <= IN_TYPES.length) return IN_TYPES[type - 1];
        if (type <= -1 && type >= -OUT_TYPES.length) return OUT_TYPES[-type - 1];
        return null;
    }

    static List<JSONObject> entries(String memberId) {
        synchronized (entries) {
            return entries.computeIfAbsent(memberId, k -> new ArrayList<>());
        }
    }

    /** A month ("yyyy-MM") of the member's book: its totals and the days, newest first, each with its sums. */
    static JSONObject month(String memberId, String searchDate) {
        if (searchDate == null || !searchDate.matches("\\d{4}-\\d{2}")) throw StubServer.fail("日期格式错误");
        TreeMap<String, List<JSONObject>> days = new TreeMap<>(java.util.Collections.reverseOrder());
        synchronized (entries) {
            for (JSONObject e : entries(memberId)) {
                if (e.getString("accountDate").startsWith(searchDate + "-")) {
                    days.computeIfAbsent(e.getString("accountDate"), k -> new ArrayList<>()).add(e);
                }
            }
        }
        BigDecimal income = BigDecimal.ZERO, outcome = BigDecimal.ZERO;
        JSONArray daySumList = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> d : days.entrySet()) {
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            JSONArray details = new JSONArray();
            for (JSONObject e : d.getValue()) {
                if (e.getIntValue("accountType") > 0) in = in.add(e.getBigDecimal("amount"));
                else out = out.add(e.getBigDecimal("amount"));
                details.add(e);
            }
            JSONObject day = new JSONObject(true);
            day.put("accountDate", d.getKey());
            day.put("subIncome", in);
            day.put("subOutcome", out);
            day.put("dayDetailList", details);
            daySumList.add(day);
            income = income.add(in);
            outcome = outcome.add(out);
        }
        JSONObject r = new JSONObject(true);
        r.put("searchDate", searchDate);
        r.put("income", income);
        r.put("outcome", outcome);
        r.put("daySumList", daySumList);
        return r;
    }

    /** The month's bill page: totals and each type's share of income and of outgoings. */
    static String bill(JSONObject month) {
        Map<String, BigDecimal> byType = new LinkedHashMap<>();
        JSONArray days = month.getJSONArray("daySumList");
        for (int i = 0; i < days.size(); i++) {
            JSONArray l = days.getJSONObject(i).getJSONArray("dayDetailList");
            for (int j = 0; j < l.size(); j++) {
                int type = l.getJSONObject(j).getIntValue("accountType");
                byType.merge((type > 0 ? "+" : "-") + typeName(type), l.getJSONObject(j).getBigDecimal("amount"), BigDecimal::add);
            }
        }
        StringBuilder b = new StringBuilder("<h2>" + month.getString("searchDate") + "</h2><p>收入：" + money(month.getBigDecimal("income"))
                + "</p><p>支出：" + money(month.getBigDecimal("outcome")) + "</p><ul>");
        for (Map.Entry<String, BigDecimal> e : byType.entrySet()) {
            BigDecimal total = month.getBigDecimal(e.getKey().startsWith("+") ? "income" : "outcome");
            b.append("<li>").append(e.getKey().substring(1)).append(" ").append(money(e.getValue())).append(" (")
                    .append(e.getValue().multiply(BigDecimal.valueOf(100)).divide(total, 1, BigDecimal.ROUND_HALF_UP)).append("%)</li>");
        }
        return b.append("</ul>").toString();
    }

    static String money(BigDecimal v) { return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }

    interface Body { String of(JSONObject member); }

    static StubServer.Raw memberPage(StubServer.Call c, String title, Body body) {
        return c.member == null ? html(title, "<p>请先登录</p>") : html(title, body.of(c.member));
    }

    static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new StubServer.Raw("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
