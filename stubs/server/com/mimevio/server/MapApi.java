// Part of the backend stand-in (see StubServer): the map's geosearch tables (stations from the seed,
// road reports members posted), the road-report call and the station page.
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MapApi {
    /** Report types as UpLoadRoaadcondiTion numbers them (1..5) and the map titles them. */
    static final List<String> REPORT_TYPES = Arrays.asList("拥堵", "查车", "封路", "事故", "施工");
    /** Fuel as the app names it -> field prefix in the seed / in the geosearch reply; attentionType 1..4 in that order of TYPES. */
    static final String[][] FUELS = {{"CNG", "cng", "cng"}, {"LNG", "lng", "lng"}, {"柴油", "diesel", "diesel"}, {"汽油", "gasoline", "gas_oline"}};

    static void register(StubServer s) {
        JSONObject tables = s.seed.getJSONObject("geotables");
        List<JSONObject> reports = new ArrayList<>();

        // Baidu LBS cloud geosearch v3 nearby: its own reply format (status, contents), not the app's envelope.
        s.on("/geosearch/v3/nearby", c -> {
            // Only geotable_id, location, radius, tags and page_size are read; Baidu's geosearch
            // also requires an ak key and pages with page_index, and this stub ignores both.
            Map<String, String> q = c.query;
            JSONObject reply = new JSONObject(true);
            String table = q.get("geotable_id");
            String[] at = q.containsKey("location") ? q.get("location").split(",") : new String[0];
            if (at.length != 2 || !(tables.getString("stations").equals(table) || tables.getString("reports").equals(table))) {
                reply.put("status", 1);
                reply.put("message", at.length != 2 ? "location 参数错误" : "geotable_id 不存在");
                return json(reply);
            }
            double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
            double radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : 1000;
            String tag = q.get("tags");
            List<JSONObject> found = new ArrayList<>();
            if (tables.getString("stations").equals(table)) {
                for (JSONObject st : s.seed.getJSONArray("stations").toJavaList(JSONObject.class)) {
                    if (tag != null && !tag.isEmpty() && !Arrays.asList(st.getString("tags").split(" ")).contains(tag)) continue;
                    double d = distance(lat, lng, st.getDoubleValue("latitude"), st.getDoubleValue("longitude"));
                    if (d <= radius) found.add(station(s, st, d));
                }
            } else {
                synchronized (reports) {
                    for (JSONObject r : reports) {
                        JSONArray loc = r.getJSONArray("location");
                        double d = distance(lat, lng, loc.getDoubleValue(1), loc.getDoubleValue(0));
                        if (d > radius) continue;
                        JSONObject o = new JSONObject(true);
                        o.putAll(r);
                        o.put("distance", (int) Math.round(d));
                        found.add(o);
                    }
                }
            }
            // sortby distance:1, the only order the app asks for; page_size caps the list.
            found.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
            int size = q.containsKey("page_size") ? Integer.parseInt(q.get("page_size")) : 10;
            reply.put("status", 0);
            reply.put("contents", new JSONArray(new ArrayList<Object>(found.subList(0, Math.min(found.size(), size)))));
            return json(reply);
        });

        // A member reports the road at a point; it goes into the report table at once.
        s.on("/roadcondition/summit", c -> {
            JSONObject m = c.member();
            int type = c.body.getIntValue("reportType");
            if (type < 1 || type > REPORT_TYPES.size()) throw StubServer.fail("路况类型错误");
            if (c.body.get("longitude") == null || c.body.get("latitude") == null) throw StubServer.fail("位置不能为空");
            JSONObject r = new JSONObject(true);
            r.put("title", REPORT_TYPES.get(type - 1));
            r.put("tags", REPORT_TYPES.get(type - 1));
            r.put("address", c.body.getString("location") == null ? "" : c.body.getString("location"));
            r.put("location", new JSONArray(Arrays.<Object>asList(c.body.getDoubleValue("longitude"), c.body.getDoubleValue("latitude"))));
            JSONObject portrait = new JSONObject();
            portrait.put("sml", m.getString("portrait"));
            r.put("portrait", portrait);
            r.put("create_time", System.currentTimeMillis() / 1000);
            synchronized (reports) {
                reports.add(r);
            }
            return null;
        });

        // The station page (GasDetail): the station's price for the chosen fuel, and data-title 1 when the member collected it.
        s.on("/station", c -> {
            JSONObject st = null;
            for (JSONObject o : s.seed.getJSONArray("stations").toJavaList(JSONObject.class)) {
                if (o.getString("id").equals(c.query.get("id"))) st = o;
            }
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>气站详情</title></head>");
            if (st == null) {
                h.append("<body data-title=\"0\"><p>气站不存在</p></body></html>");
                return html(h);
            }
            boolean collected = false;
            if (c.member != null) {
                synchronized (s.collections) {
                    for (JSONObject o : s.collections) {
                        collected |= c.member.getString("id").equals(o.getString("memberId")) && o.getIntValue("bizType") == 1
                                && o.getIntValue("bizRecodeId") == st.getIntValue("id");
                    }
                }
            }
            h.append("<body data-title=\"").append(collected ? 1 : 0).append("\"><h1>").append(esc(st.getString("title"))).append("</h1>");
            h.append("<p>").append(esc(st.getString("address")));
            String distance = c.query.get("distance");
            if (distance != null && !distance.isEmpty()) h.append(" · ").append(esc(distance));
            h.append("</p><table>");
            int attention = c.query.containsKey("attentionType") ? Integer.parseInt(c.query.get("attentionType")) : 0;
            for (int i = 0; i < FUELS.length; i++) {
                Double price = st.getDouble(FUELS[i][1] + "Price");
                if (price == null || (attention >= 1 && attention <= FUELS.length && attention != i + 1)) continue;
                h.append(String.format("<tr><td>%s</td><td>%.2f元</td><td>%+.2f元</td></tr>", FUELS[i][0], price, st.getDoubleValue(FUELS[i][1] + "Fluctuate")));
            }
            h.append("</table><p>电话：").append(st.getString("phone").isEmpty() ? "暂无" : esc(st.getString("phone"))).append("</p></body></html>");
            return html(h);
        });
    }

    /** One station row as the geosearch table holds it (GasContents' fields). */
    static JSONObject station(StubServer s, JSONObject st, double distance) {
        JSONObject o = new JSONObject(true);
        o.put("title", st.getString("title"));
        o.put("address", st.getString("address"));
        o.put("location", new JSONArray(Arrays.<Object>asList(st.getDoubleValue("longitude"), st.getDoubleValue("latitude"))));
        o.put("distance", (int) Math.round(distance));
        for (String[] f : FUELS) {
            o.put(f[2] + "_price", st.getDoubleValue(f[1] + "Price"));
            o.put(f[2] + "_price_resize", st.getDoubleValue(f[1] + "Fluctuate"));
        }
        JSONObject logo = new JSONObject();
        logo.put("mid", s.url(st.getString("logo")));
        o.put("station_logo", logo);
        o.put("station_tel", st.getString("phone"));
        o.put("biz_id", st.getIntValue("id"));
        return o;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static StubServer.Raw json(JSONObject o) {
        return new StubServer.Raw("application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static StubServer.Raw html(StringBuilder h) {
        return new StubServer.Raw("text/html;charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
