// Stand-in for Realm Java's generated io.realm.DraftBoxBeanRealmProxyInterface (Realm's native library does not load on this JVM).
package io.realm;

/** Accessors of com.mimevio.app.module.DraftBoxBean; the list is raw, as the model implements it. */
public interface DraftBoxBeanRealmProxyInterface {
    String realmGet$createTime();

    void realmSet$createTime(String createTime);

    int realmGet$aqType();

    void realmSet$aqType(int aqType);

    String realmGet$topic();

    void realmSet$topic(String topic);

    int realmGet$topicid();

    void realmSet$topicid(int topicid);

    RealmList realmGet$picUrlList();

    void realmSet$picUrlList(RealmList picUrlList);

    String realmGet$content();

    void realmSet$content(String content);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$location();

    void realmSet$location(String location);

    String realmGet$type();

    void realmSet$type(String type);
}
