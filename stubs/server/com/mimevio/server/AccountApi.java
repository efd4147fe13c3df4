// Part of the backend stand-in (see StubServer): sign-in, member info, phone-number change, device
// and location uploads, version check, adverts, and the files (pictures, update package) they name.
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class AccountApi {

    static void register(StubServer s) {
        s.on("/card/sendbindsmscode", c -> sms(s, c.body.getString("phoneNo"), c.body.getString("smsType")));
        s.on("/login/login", c -> {
            String phone = c.body.getString("phoneNo");
            String code = s.smsCodes.get(phone + ":1");
            if (code == null || !code.equals(c.body.getString("smsCode"))) throw StubServer.fail("验证码错误");
            s.smsCodes.remove(phone + ":1");
            JSONObject m = s.members.get(phone);
            if (m == null) {
                m = newMember(s, phone);
                s.members.put(phone, m);
            }
            String userToken = java.util.UUID.randomUUID().toString();
            s.userTokens.put(userToken, phone);
            if (c.body.containsKey("city")) m.put("city", c.body.getString("city"));
            JSONObject r = new JSONObject();
            r.put("userId", m.getString("id"));
            r.put("userToken", userToken);
            r.put("submitToken", c.token);
            r.put("member", m);
            return r;
        });
        s.on("/member/fetchinfo", c -> c.member());
        s.on("/member/sendmobilecode", c -> sms(s, c.body.getString("receiveMobileNo"), c.body.getString("codeType")));
        s.on("/member/changemobile", c -> {
            JSONObject m = c.member();
            String phone = c.body.getString("receiveMobileNoNew");
            String key = phone + ":" + c.body.getString("codeType");
            String code = s.smsCodes.get(key);
            if (code == null || !code.equals(c.body.getString("smsCode"))) throw StubServer.fail("验证码错误");
            if (s.members.containsKey(phone)) throw StubServer.fail("该手机号已被其他用户使用");
            s.smsCodes.remove(key);
            // The member moves to the new number; its sign-ins under the old one end.
            String old = null;
            for (java.util.Map.Entry<String, JSONObject> e : s.members.entrySet()) if (e.getValue() == m) old = e.getKey();
            s.members.remove(old);
            s.members.put(phone, m);
            s.userTokens.values().removeIf(old::equals);
            m.put("phoneNo", masked(phone));
            return null;
        });
        s.on("/system/uploaddeviceinfo", c -> {
            StubServer.log("device " + c.body.getString("deviceId") + " type " + c.body.getString("phoneType"));
            return null;
        });
        s.on("/system/uploadlocation", c -> {
            JSONObject m = c.member();
            m.put("city", c.body.getString("cityName"));
            m.put("longitude", c.body.get("longitude"));
            m.put("latitude", c.body.get("latitude"));
            return null;
        });
        s.on("/system/versioncheck", c -> {
            JSONObject v = s.seed.getJSONObject("version");
            JSONObject r = new JSONObject();
            r.putAll(v);
            r.put("updateUrl", s.url(v.getString("updateUrl")));
            return r;
        });
        s.on("/adv/fetchhomepage", c -> {
            JSONObject r = new JSONObject();
            r.put("advertisementList", adverts(s, "home"));
            return r;
        });
        s.on("/adv/fetchstart", c -> {
            List<JSONObject> l = adverts(s, "start");
            if (l.isEmpty()) throw StubServer.fail("暂无启动图");
            return l.get(0);
        });
    }

    /** Texts a new code of this type to the phone: the SMS gateway's stand-in logs it. */
    static Object sms(StubServer s, String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) throw StubServer.fail("手机号码格式不正确");
        String code = s.randomDigits(6);
        s.smsCodes.put(phone + ":" + type, code);
        StubServer.log("SMS to " + phone + ": code " + code);
        return null;
    }

    /** The seed's adverts of one place, with this server's address in their links. */
    static List<JSONObject> adverts(StubServer s, String place) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray all = s.seed.getJSONArray("adverts");
        for (int i = 0; i < all.size(); i++) {
            JSONObject a = (JSONObject) all.getJSONObject(i).clone();
            if (!place.equals(a.getString("place"))) continue;
            for (String k : new String[]{"picUrl", "advUrl", "url1"}) a.put(k, s.url(a.getString(k)));
            l.add(a);
        }
        return l;
    }

    static JSONObject newMember(StubServer s, String phone) {
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(s.newId()));
        m.put("uniqueId", "m" + phone);
        m.put("password", s.randomDigits(8));
        m.put("phoneNo", masked(phone));
        m.put("nickname", "车友" + phone.substring(7));
        m.put("sex", 0);
        m.put("years", "");
        m.put("hometown", "");
        m.put("balance", "0.00");
        m.put("points", "0");
        m.put("prestige", "0");
        m.put("portrait", "");
        m.put("inviteCode", s.randomDigits(6));
        JSONObject level = new JSONObject();
        level.put("level", "1");
        level.put("name", "新手");
        level.put("bigIcon", s.base + "/files/level1.png");
        m.put("level", level);
        return m;
    }

    /** The member's number as the app shows it: the middle four digits hidden. */
    static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A small solid-colour PNG, for the picture links the seed names. */
    static byte[] png(int rgb) throws Exception {
        int w = 32, h = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
