// Part of the backend stand-in (see StubServer): the community tab's posts, topics, questions, reviews and likes.
package com.mimevio.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CommunityApi {

    static final String[] QUESTION_TYPES = {"想买车", "想卖车", "我有货", "我找货", "打听事", "车故障", "法律咨询", "其它"};

    /** Topics (id, topic, recommend), reviews by post/question id, and the members who liked each post. */
    final StubServer s;
    final List<JSONObject> managed = new ArrayList<>();
    final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
    final Map<Integer, List<JSONObject>> topicReviews = new LinkedHashMap<>();
    final Map<Integer, List<JSONObject>> questionReviews = new LinkedHashMap<>();
    final Map<Integer, Set<String>> votes = new LinkedHashMap<>();

    CommunityApi(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        CommunityApi a = new CommunityApi(s);
        a.seed();
        s.on("/topic/fetchrecommend", c -> {
            JSONArray r = new JSONArray();
            for (JSONObject t : a.managed) if (t.getBooleanValue("recommend")) r.add(a.topicRow(t));
            return r;
        });
        s.on("/topic/fetchmanagerlist", c -> {
            String q = a.params(c).getString("topic");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : a.managed) if (q == null || t.getString("topic").contains(q)) l.add(a.topicRow(t));
            return StubServer.page(c, l);
        });
        s.on("/topic/fetchlist", c -> {
            JSONObject p = a.params(c);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : a.sorted(s.topics.values())) {
                boolean in = p.containsKey("topicId") ? p.getIntValue("topicId") == t.getIntValue("topicId")
                        : p.getIntValue("locationType") == t.getIntValue("locationType");
                if (in) l.add(a.postView(t, c.member));
            }
            return StubServer.page(c, l);
        });
        s.on("/topic/fetchdetail", c -> a.postView(a.post(c.body.getIntValue("id")), c.member));
        s.on("/topic/adddetail", c -> {
            JSONObject m = c.member();
            JSONObject t = a.newEntry(c, m);
            JSONObject topic = null;
            if (c.body.getInteger("topicId") != null) {
                topic = a.findTopic(c.body.getIntValue("topicId"), null);
                if (topic == null) throw StubServer.fail("话题不存在");
            } else if (c.body.getString("topic") != null && !c.body.getString("topic").trim().isEmpty()) {
                topic = a.findTopic(null, c.body.getString("topic").trim());
                if (topic == null) topic = a.addTopic(c.body.getString("topic").trim(), false);
            }
            t.put("topicId", topic == null ? null : topic.getInteger("id"));
            t.put("topic", topic == null ? null : topic.getString("topic"));
            t.put("locationType", 2);
            t.put("isTop", 0);
            t.put("origin", 1);
            t.put("upvotes", 0);
            a.store(t);
            return null;
        });
        s.on("/topic/fetchreviews", c -> StubServer.page(c, a.reviews(a.topicReviews, a.post(a.params(c).getIntValue("id")))));
        s.on("/topic/addreview", c -> {
            JSONObject t = a.post(c.body.getIntValue("topicDetailId"));
            a.addReview(c, a.topicReviews, t);
            return null;
        });
        s.on("/topic/deletereview", c -> {
            a.deleteReview(c, a.topicReviews);
            return null;
        });
        s.on("/topic/addupvote", c -> {
            String memberId = c.member().getString("id");
            JSONObject t = a.post(c.body.getIntValue("topicDetailId"));
            Set<String> v = a.votes.computeIfAbsent(t.getInteger("id"), k -> new HashSet<>());
            if (!v.add(memberId)) throw StubServer.fail("您已点过赞");
            t.put("upvotes", t.getIntValue("upvotes") + 1);
            return null;
        });
        s.on("/topic/deletedetail", c -> {
            JSONObject t = a.own(c, a.post(c.body.getIntValue("id")), "只能删除自己发布的话题");
            s.topics.remove(t.getInteger("id"));
            a.topicReviews.remove(t.getInteger("id"));
            return null;
        });
        s.on("/question/fetchlist", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject q : a.sorted(a.questions.values())) l.add(a.questionView(q));
            return StubServer.page(c, l);
        });
        s.on("/question/adddetail", c -> {
            JSONObject q = a.newEntry(c, c.member());
            int type = c.body.getIntValue("type");
            if (type < 1 || type > QUESTION_TYPES.length) throw StubServer.fail("请选择问题类型");
            q.put("type", type);
            q.put("typeName", QUESTION_TYPES[type - 1]);
            a.questions.put(q.getInteger("id"), q);
            return null;
        });
        s.on("/question/fetchdetail", c -> a.questionView(a.question(c.body.getIntValue("id"))));
        s.on("/question/fetchreviews", c -> StubServer.page(c, a.reviews(a.questionReviews, a.question(a.params(c).getIntValue("id")))));
        s.on("/question/addreview", c -> {
            a.addReview(c, a.questionReviews, a.question(c.body.getIntValue("questionDetailId")));
            return null;
        });
        s.on("/question/deletereview", c -> {
            a.deleteReview(c, a.questionReviews);
            return null;
        });
        s.on("/question/deletedetail", c -> {
            JSONObject q = a.own(c, a.question(c.body.getIntValue("id")), "只能删除自己的提问");
            a.questions.remove(q.getInteger("id"));
            a.questionReviews.remove(q.getInteger("id"));
            return null;
        });
    }

    void seed() {
        JSONObject seed = s.seed.getJSONObject("community");
        for (Object o : seed.getJSONArray("topics")) {
            addTopic(((JSONObject) o).getString("topic"), ((JSONObject) o).getBooleanValue("recommend"));
        }
        for (Object o : seed.getJSONArray("posts")) {
            JSONObject t = seeded((JSONObject) o);
            JSONObject topic = findTopic(null, t.getString("topic"));
            t.put("topicId", topic == null ? null : topic.getInteger("id"));
            if (t.getIntValue("origin") != 2) t.put("memberId", s.newId());
            store(t);
        }
        for (Object o : seed.getJSONArray("questions")) {
            JSONObject q = seeded((JSONObject) o);
            q.put("memberId", s.newId());
            q.put("typeName", QUESTION_TYPES[q.getIntValue("type") - 1]);
            questions.put(q.getInteger("id"), q);
        }
    }

    JSONObject seeded(JSONObject o) {
        JSONObject t = new JSONObject(true);
        t.putAll(o);
        t.put("id", s.newId());
        t.put("memberPortrait", "");
        JSONArray pics = new JSONArray();
        for (Object p : o.getJSONArray("picUrlList")) pics.add(s.url((String) p));
        t.put("picUrlList", pics);
        return t;
    }

    JSONObject params(StubServer.Call c) {
        JSONObject p = c.body.getJSONObject("params");
        return p == null ? new JSONObject() : p;
    }

    JSONObject addTopic(String name, boolean recommend) {
        JSONObject t = new JSONObject(true);
        t.put("id", s.newId());
        t.put("topic", name);
        t.put("recommend", recommend);
        managed.add(t);
        return t;
    }

    JSONObject findTopic(Integer id, String name) {
        for (JSONObject t : managed) {
            if (id != null ? id.equals(t.getInteger("id")) : t.getString("topic").equals(name)) return t;
        }
        return null;
    }

    JSONObject topicRow(JSONObject t) {
        JSONObject r = new JSONObject(true);
        r.put("id", t.get("id"));
        r.put("topic", t.get("topic"));
        return r;
    }

    /** Pinned first, then newest first. */
    List<JSONObject> sorted(java.util.Collection<JSONObject> all) {
        List<JSONObject> l = new ArrayList<>(all);
        l.sort(Comparator.comparingInt((JSONObject t) -> -t.getIntValue("isTop")).thenComparing(t -> -t.getLongValue("createTime")));
        return l;
    }

    /** A post or question from the request: title, content, location and pictures (kept as sent), by the member. */
    JSONObject newEntry(StubServer.Call c, JSONObject m) {
        String title = c.body.getString("title"), content = c.body.getString("content");
        if (title == null || title.trim().isEmpty()) throw StubServer.fail("请输入标题");
        if (content == null || content.trim().isEmpty()) throw StubServer.fail("请输入正文");
        JSONObject t = new JSONObject(true);
        t.put("id", s.newId());
        t.put("memberId", m.getIntValue("id"));
        t.put("memberNickname", m.getString("nickname"));
        t.put("memberPortrait", m.getString("portrait"));
        t.put("title", title.trim());
        t.put("content", content.trim());
        t.put("location", c.body.getString("location") == null ? "" : c.body.getString("location"));
        JSONArray pics = c.body.getJSONArray("picUrlList");
        t.put("picUrlList", pics == null ? new JSONArray() : pics);
        t.put("createTime", System.currentTimeMillis());
        return t;
    }

    /** Keeps a post in the shared store with the fields the favourites read (abstracts, picUrl, topicDetailId). */
    void store(JSONObject t) {
        String content = t.getString("content");
        t.put("abstracts", content.length() > 50 ? content.substring(0, 50) : content);
        JSONArray pics = t.getJSONArray("picUrlList");
        t.put("picUrl", pics.isEmpty() ? "" : pics.getString(0));
        t.put("topicDetailId", t.get("id"));
        s.topics.put(t.getInteger("id"), t);
    }

    JSONObject post(int id) {
        JSONObject t = s.topics.get(id);
        if (t == null) throw StubServer.fail("该话题已删除");
        return t;
    }

    JSONObject question(int id) {
        JSONObject q = questions.get(id);
        if (q == null) throw StubServer.fail("该问题已删除");
        return q;
    }

    JSONObject own(StubServer.Call c, JSONObject entry, String message) {
        if (!c.member().getString("id").equals(entry.getString("memberId"))) throw StubServer.fail(message);
        return entry;
    }

    /** A post as the member sees it: isVotes and isCollect are 0 when already liked / collected. */
    JSONObject postView(JSONObject t, JSONObject member) {
        JSONObject r = new JSONObject(true);
        r.putAll(t);
        int id = t.getIntValue("id");
        String memberId = member == null ? null : member.getString("id");
        Set<String> v = votes.get(id);
        r.put("isVotes", memberId != null && v != null && v.contains(memberId) ? 0 : 1);
        boolean collected = false;
        synchronized (s.collections) {
            for (JSONObject o : s.collections) {
                collected |= o.getString("memberId").equals(memberId) && o.getIntValue("bizType") == 2 && o.getIntValue("bizRecodeId") == id;
            }
        }
        r.put("isCollect", collected ? 0 : 1);
        r.put("status", 0);   // 1 would be a removed post; a removed post is gone from the stand-in
        if (r.get("memberId") == null) r.put("memberId", "");   // a post by the operators has no publisher
        withReviews(r, topicReviews.get(id));
        r.put("reviewCounts", r.remove("reviewCount"));
        return r;
    }

    JSONObject questionView(JSONObject q) {
        JSONObject r = new JSONObject(true);
        r.putAll(q);
        withReviews(r, questionReviews.get(q.getIntValue("id")));
        return r;
    }

    /** The count and the newest three reviews, as the feeds show them. */
    void withReviews(JSONObject r, List<JSONObject> l) {
        List<JSONObject> all = l == null ? new ArrayList<>() : l;
        r.put("reviewCount", all.size());
        JSONArray newest = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && newest.size() < 3; i--) newest.add(all.get(i));
        r.put("reviewList", newest);
    }

    /** An entry's reviews, newest first. */
    List<JSONObject> reviews(Map<Integer, List<JSONObject>> store, JSONObject entry) {
        List<JSONObject> l = new ArrayList<>(store.getOrDefault(entry.getInteger("id"), new ArrayList<>()));
        java.util.Collections.reverse(l);
        return l;
    }

    void addReview(StubServer.Call c, Map<Integer, List<JSONObject>> store, JSONObject entry) {
        JSONObject m = c.member();
        String content = c.body.getString("content");
        if (content == null || content.trim().isEmpty()) throw StubServer.fail("发送内容不能为空");
        List<JSONObject> l = store.computeIfAbsent(entry.getInteger("id"), k -> new ArrayList<>());
        JSONObject r = new JSONObject(true);
        r.put("id", s.newId());
        r.put("memberId", m.getIntValue("id"));
        r.put("memberNickname", m.getString("nickname"));
        r.put("memberPortrait", m.getString("portrait"));
        r.put("content", content);
        String reply = c.body.getString("replyMemberId");
        if (reply != null && !reply.isEmpty()) {
            r.put("replyMemberId", Integer.parseInt(reply));
            r.put("replyMemberNickname", nickname(reply, entry, l));
        }
        r.put("createTime", System.currentTimeMillis());
        l.add(r);
    }

    /** The nickname of a member who wrote the entry or one of its reviews. */
    String nickname(String memberId, JSONObject entry, List<JSONObject> reviews) {
        for (JSONObject r : reviews) if (memberId.equals(r.getString("memberId"))) return r.getString("memberNickname");
        if (memberId.equals(entry.getString("memberId"))) return entry.getString("memberNickname");
        throw StubServer.fail("回复的用户不存在");
    }

    void deleteReview(StubServer.Call c, Map<Integer, List<JSONObject>> store) {
        String memberId = c.member().getString("id");
        int id = c.body.getIntValue("id");
        for (List<JSONObject> l : store.values()) {
            for (JSONObject r : l) {
                if (r.getIntValue("id") != id) continue;
                if (!memberId.equals(r.getString("memberId"))) throw StubServer.fail("只能删除自己的评论");
                l.remove(r);
                return;
            }
        }
        throw StubServer.fail("该评论已删除");
    }
}
