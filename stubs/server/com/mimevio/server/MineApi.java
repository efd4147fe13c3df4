// Part of the backend stand-in (see StubServer): the member's own area.
package com.mimevio.server;

import com.alibaba.fastjson.JSONObject;

class MineApi {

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
    }
}
