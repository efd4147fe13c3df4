// Part of the backend stand-in (see StubServer): the navigation host's route planning (lines between
// two points with their costs and the seed stations along them, and the page listing them), the
// member's trips saved from a planned line and their summary, and the member's cars the planner uses.
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RouteApi {

    static void register(StubServer s) {
        Map<String, JSONObject> searches = new ConcurrentHashMap<>();
        JSONObject nav = s.seed.getJSONObject("navigation");

        s.on("/CarNavigation/queryNavigation", c -> {
            JSONObject r = new JSONObject(true);
            r.put("fromaddress", c.query.get("fromaddress"));
            r.put("toaddress", c.query.get("toaddress"));
            double[] from = lngLat(c.query.get("fromLocation"));
            double[] to = lngLat(c.query.get("toLocation"));
            if (from == null || to == null) {
                r.put("searchId", "");
                r.put("message", "起点或终点坐标无效");
                return raw(r);
            }
            int drage = (int) number(c.query.get("drage"), 1);
            int fuelType = (int) number(c.query.get("fuelType"), 0);
            double oilWear = number(c.query.get("oilWear"), nav.getDoubleValue("oilWear"));
            JSONArray lines = new JSONArray();
            // 1: the direct road (toll road), 2: a free road bending off the straight line.
            double[] mid = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
            double share = nav.getDoubleValue("detourShare");
            double[] bend = {mid[0] - (to[1] - from[1]) * share, mid[1] + (to[0] - from[0]) * share};
            double toll = nav.getJSONArray("tollPerKm").getDoubleValue(Math.max(1, Math.min(5, drage)) - 1);
            lines.add(line(s, nav, new double[][]{from, to}, toll, oilWear, fuelType));
            lines.add(line(s, nav, new double[][]{from, bend, to}, 0, oilWear, fuelType));
            r.put("lines", lines);
            String id = String.valueOf(s.newId());
            r.put("searchId", id);
            searches.put(id, r);
            return raw(r);
        });
        s.on("/CarNavigation/showNavigation", c -> {
            JSONObject r = searches.get(c.query.get("searchId"));
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>路线</title></head><body>");
            if (r == null) {
                h.append("<p>未找到该路线，请重新规划</p>");
            } else {
                JSONArray lines = r.getJSONArray("lines");
                int best = 0;
                for (int i = 0; i < lines.size(); i++) {
                    if (total(lines.getJSONObject(i)) < total(lines.getJSONObject(best))) best = i;
                }
                h.append("<p>").append(esc(r.getString("fromaddress"))).append(" → ").append(esc(r.getString("toaddress"))).append("</p>");
                h.append("<select id=\"strategy\">");
                for (int i = 0; i < lines.size(); i++) {
                    JSONObject l = lines.getJSONObject(i);
                    h.append("<option value=\"").append(i + 1).append('"').append(i == best ? " selected" : "").append(">路线").append(i + 1)
                            .append("：").append(l.getString("distance")).append("公里，油耗").append(l.getString("fuel"))
                            .append("升，油费").append(l.getString("fee")).append("元，路费").append(l.getString("roadFee")).append("元</option>");
                }
                h.append("</select>");
                for (int i = 0; i < lines.size(); i++) {
                    h.append("<h4>路线").append(i + 1).append("途经加油站</h4><ul>");
                    for (Object o : lines.getJSONObject(i).getJSONArray("point")) {
                        JSONObject p = (JSONObject) o;
                        if (p.getBooleanValue("isstation")) {
                            h.append("<li>").append(esc(p.getString("stationname"))).append(" ").append(p.getString("price")).append("元/升 ")
                                    .append(esc(p.getString("address"))).append("</li>");
                        }
                    }
                    h.append("</ul>");
                }
            }
            return new StubServer.Raw("text/html;charset=UTF-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        s.on("/trip/saveinfo", c -> {
            String memberId = c.member().getString("id");
            if (!searches.containsKey(c.body.getString("searchId"))) throw StubServer.fail("路线已失效，请重新规划");
            JSONObject t = new JSONObject(true);
            t.putAll(c.body);
            t.put("id", s.newId());
            t.put("memberId", memberId);
            t.put("createTime", System.currentTimeMillis());
            t.put("roadCost", new BigDecimal(c.body.getString("roadCost")));
            t.put("fuelCost", new BigDecimal(c.body.getString("fuelCost")));
            if (t.getJSONArray("savePathList") == null) t.put("savePathList", new JSONArray());
            synchronized (s.trips) {
                s.trips.add(t);
            }
            return null;
        });
        s.on("/trip/fetchdesc", c -> {
            String memberId = c.member().getString("id");
            long first = Long.MAX_VALUE;
            BigDecimal road = BigDecimal.ZERO, fuel = BigDecimal.ZERO;
            synchronized (s.trips) {
                for (JSONObject t : s.trips) {
                    if (!memberId.equals(t.getString("memberId"))) continue;
                    first = Math.min(first, t.getLongValue("createTime"));
                    road = road.add(t.getBigDecimal("roadCost"));
                    fuel = fuel.add(t.getBigDecimal("fuelCost"));
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("startDate", first == Long.MAX_VALUE ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(first)));
            r.put("totalFuelCost", fuel);
            r.put("totalRoadCost", road);
            return r;
        });
    }

    /** One line through the way points: its road length, fuel, costs and the stations near it that sell the car's fuel. */
    static JSONObject line(StubServer s, JSONObject nav, double[][] way, double tollPerKm, double oilWear, int fuelType) {
        double corridor = nav.getDoubleValue("corridorKm");
        if (fuelType < 1 || fuelType > 4) fuelType = 4;   // no car: gasoline
        String tag = nav.getJSONArray("fuelTags").getString(fuelType);
        String priceKey = new String[]{"", "cngPrice", "lngPrice", "dieselPrice", "gasolinePrice"}[fuelType];
        List<double[]> found = new ArrayList<>();   // {station index, km along the line}
        JSONArray stations = s.seed.getJSONArray("stations");
        double along = 0;
        for (int k = 0; k + 1 < way.length; k++) {
            for (int i = 0; i < stations.size(); i++) {
                JSONObject st = stations.getJSONObject(i);
                if (!st.getString("tags").contains(tag)) continue;
                double[] d = offSegment(way[k], way[k + 1], new double[]{st.getDoubleValue("longitude"), st.getDoubleValue("latitude")});
                boolean seen = false;
                for (double[] f : found) seen |= f[0] == i;
                if (d[0] <= corridor && !seen) found.add(new double[]{i, along + d[1]});
            }
            along += km(way[k], way[k + 1]);
        }
        found.sort((a, b) -> Double.compare(a[1], b[1]));
        double distance = along * nav.getDoubleValue("roadFactor");
        double fuel = distance * oilWear / 100;
        double price = found.isEmpty() ? nav.getDoubleValue("fuelPrice") : Double.MAX_VALUE;
        JSONArray points = new JSONArray();
        points.add(point(way[0]));
        for (double[] f : found) {
            JSONObject st = stations.getJSONObject((int) f[0]);
            JSONObject p = point(new double[]{st.getDoubleValue("longitude"), st.getDoubleValue("latitude")});
            p.put("isstation", true);
            p.put("stationname", st.getString("title"));
            p.put("address", st.getString("address"));
            p.put("price", st.getBigDecimal(priceKey));
            price = Math.min(price, st.getDoubleValue(priceKey));
            points.add(p);
        }
        points.add(point(way[way.length - 1]));
        JSONObject l = new JSONObject(true);
        l.put("distance", round(distance));
        l.put("fuel", round(fuel));
        l.put("roadFee", round(distance * tollPerKm));
        l.put("fee", round(fuel * price));
        l.put("point", points);
        return l;
    }

    static JSONObject point(double[] lngLat) {
        JSONObject p = new JSONObject(true);
        p.put("isstation", false);
        p.put("lon", lngLat[0]);
        p.put("lat", lngLat[1]);
        return p;
    }

    /** Great-circle distance in km between two {lng, lat} points. */
    static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** {km from p to the segment a-b, km from a to the foot of p on it}, in a flat projection around the segment. */
    static double[] offSegment(double[] a, double[] b, double[] p) {
        double kx = Math.cos(Math.toRadians((a[1] + b[1]) / 2)) * 111.32, ky = 110.57;
        double bx = (b[0] - a[0]) * kx, by = (b[1] - a[1]) * ky, px = (p[0] - a[0]) * kx, py = (p[1] - a[1]) * ky;
        double len2 = bx * bx + by * by;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        return new double[]{Math.hypot(px - t * bx, py - t * by), t * Math.sqrt(len2)};
    }

    /** "lng,lat" as sent by the app; null when either part is not a number. */
    static double[] lngLat(String s) {
        if (s == null) return null;
        String[] f = s.split(",");
        try {
            return f.length == 2 ? new double[]{Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A query number, or the default when absent or "null". */
    static double number(String s, double dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static BigDecimal round(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP); }

    static double total(JSONObject line) { return line.getDoubleValue("fee") + line.getDoubleValue("roadFee"); }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static StubServer.Raw raw(JSONObject o) {
        return new StubServer.Raw("application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
