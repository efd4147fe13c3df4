// Part of the backend stand-in (see StubServer): the member's own area — profile, cars, trips,
// favourites, the invite rule, the help centre and the car-brand list of the car-navigation host.
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MineApi {

    static final String[] PRICES = {"cngPrice", "cngFluctuate", "lngPrice", "lngFluctuate", "dieselPrice", "dieselFluctuate", "gasolinePrice", "gasolineFluctuate"};

    static void register(StubServer s) {
        s.on("/member/addcollection", c -> {
            String memberId = c.member().getString("id");
            int bizType = c.body.getIntValue("bizType");
            int bizId = c.body.getIntValue("bizRecodeId");
            synchronized (s.collections) {
                for (JSONObject o : s.collections) {
                    if (memberId.equals(o.getString("memberId")) && o.getIntValue("bizType") == bizType && o.getIntValue("bizRecodeId") == bizId) {
                        throw StubServer.fail("已收藏");
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("id", s.newId());
                o.put("memberId", memberId);
                o.put("bizType", bizType);
                o.put("bizRecodeId", bizId);
                o.put("attentionType", c.body.getInteger("attentionType"));
                o.put("createTime", System.currentTimeMillis());
                s.collections.add(o);
                return o;
            }
        });
        s.on("/member/saveinfo", c -> {
            JSONObject m = c.member();
            String nickname = c.body.getString("nickname");
            if (nickname == null || nickname.trim().isEmpty()) throw StubServer.fail("昵称不能为空");
            if (nickname.length() > 10) throw StubServer.fail("昵称不能超过10个字");
            int sex = c.body.getIntValue("sex");
            if (sex < 0 || sex > 2) throw StubServer.fail("性别不正确");
            m.put("nickname", nickname);
            m.put("sex", sex);
            for (String k : new String[]{"portrait", "years", "hometown"}) {
                m.put(k, c.body.containsKey(k) ? c.body.getString(k) : "");
            }
            return null;
        });
        s.on("/service/help", c -> StubServer.page(c, s.seed.getJSONArray("faq")));
        s.on("/member/fetchinviterule", c -> {
            c.member();
            return s.seed.getJSONObject("invite");
        });

        s.on("/CarNavigation/fetchInfoList", c -> {
            JSONArray data = new JSONArray();
            for (Object o : s.seed.getJSONArray("carBrands")) {
                JSONObject b = new JSONObject(true);
                b.put("id", ((JSONObject) o).getIntValue("id"));
                b.put("brand", ((JSONObject) o).getString("name"));
                data.add(b);
            }
            JSONObject r = new JSONObject(true);
            r.put("retcode", "10000");
            r.put("data", data);
            return new StubServer.Raw("application/json;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        s.on("/vehicle/fetchvehiclelist", c -> mine(s.vehicles, c.member()));
        s.on("/vehicle/savevehicleinfo", c -> {
            String memberId = c.member().getString("id");
            String number = c.body.getString("vehicleNumber");
            if (number == null || !number.matches("\\S[A-Z][A-Z0-9]{5}")) throw StubServer.fail("车牌号不正确");
            int type = c.body.getIntValue("vehicleType");
            if (type < 1 || type > 5) throw StubServer.fail("请选择车型");
            JSONObject brand = null;
            for (Object o : s.seed.getJSONArray("carBrands")) {
                if (((JSONObject) o).getIntValue("id") == c.body.getIntValue("brandId")) brand = (JSONObject) o;
            }
            if (brand == null) throw StubServer.fail("请选择车辆品牌");
            synchronized (s.vehicles) {
                JSONObject v = null;
                for (JSONObject o : s.vehicles) {
                    if (!memberId.equals(o.getString("memberId"))) continue;
                    if (c.body.containsKey("id") && o.getIntValue("id") == c.body.getIntValue("id")) v = o;
                    else if (number.equals(o.getString("vehicleNumber"))) throw StubServer.fail("该车辆已添加");
                }
                if (c.body.containsKey("id") && v == null) throw StubServer.fail("车辆不存在");
                if (v == null) {
                    v = new JSONObject(true);
                    v.put("id", s.newId());
                    v.put("memberId", memberId);
                    s.vehicles.add(v);
                }
                v.put("vehicleNumber", number);
                v.put("brandId", brand.getIntValue("id"));
                v.put("brandName", brand.getString("name"));
                v.put("vehicleType", type);
                v.put("fuelType", c.body.getInteger("fuelType"));
                for (String k : new String[]{"vehicleWeight", "oilWear", "fuelCapacity"}) {
                    try {
                        v.put(k, c.body.getBigDecimal(k));
                    } catch (RuntimeException e) {
                        throw StubServer.fail("请输入正确的数字");
                    }
                }
            }
            return null;
        });
        s.on("/vehicle/deletevehicleinfo", c -> remove(s.vehicles, c, "车辆不存在"));
        s.on("/trip/fetchlist", c -> {
            List<JSONObject> l = mine(s.trips, c.member());
            l.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return l;
        });
        s.on("/trip/deleteinfo", c -> remove(s.trips, c, "行程不存在"));

        s.on("/member/fetchstationcollection", c -> StubServer.page(c, favourites(s, c.member(), 1)));
        s.on("/member/fetchtopiccollection", c -> StubServer.page(c, favourites(s, c.member(), 2)));
        s.on("/member/deletecollection", c -> {
            remove(s.collections, c, "收藏不存在");
            JSONObject r = new JSONObject();
            r.put("id", c.body.getIntValue("id"));
            return r;
        });
    }

    /** The member's rows of a shared list. */
    static List<JSONObject> mine(List<JSONObject> all, JSONObject member) {
        List<JSONObject> l = new ArrayList<>();
        synchronized (all) {
            for (JSONObject o : all) if (member.getString("id").equals(o.getString("memberId"))) l.add(o);
        }
        return l;
    }

    /** Removes the member's row with the requested id. */
    static Object remove(List<JSONObject> all, StubServer.Call c, String missing) {
        String memberId = c.member().getString("id");
        synchronized (all) {
            for (Iterator<JSONObject> i = all.iterator(); i.hasNext(); ) {
                JSONObject o = i.next();
                if (o.getIntValue("id") == c.body.getIntValue("id") && memberId.equals(o.getString("memberId"))) {
                    i.remove();
                    return null;
                }
            }
        }
        throw StubServer.fail(missing);
    }

    /** The member's favourites of one kind, newest first, with the station's or post's fields. */
    static List<JSONObject> favourites(StubServer s, JSONObject member, int bizType) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : mine(s.collections, member)) {
            if (o.getIntValue("bizType") != bizType) continue;
            JSONObject r = new JSONObject(true);
            r.put("id", o.getIntValue("id"));
            r.put("memberId", o.getIntValue("memberId"));
            r.put("createTime", o.getLongValue("createTime"));
            r.put("attentionType", o.getInteger("attentionType"));
            if (bizType == 1) {
                JSONObject st = null;
                for (Object x : s.seed.getJSONArray("stations")) {
                    if (((JSONObject) x).getIntValue("id") == o.getIntValue("bizRecodeId")) st = (JSONObject) x;
                }
                if (st == null) continue;
                r.put("stationId", st.getString("id"));
                r.put("name", st.getString("title"));
                r.put("location", st.getString("address"));
                r.put("logoUrl", s.url(st.getString("logo")));
                r.put("longitude", st.get("longitude"));
                r.put("latitude", st.get("latitude"));
                r.put("telephoneNo", st.getString("phone"));
                for (String k : PRICES) r.put(k, st.get(k));
            } else {
                JSONObject t = s.topics.get(o.getIntValue("bizRecodeId"));
                if (t == null) continue;
                for (String k : new String[]{"title", "abstracts", "picUrl", "topic", "topicDetailId"}) r.put(k, t.get(k));
            }
            l.add(0, r);
        }
        return l;
    }
}
