// Stand-in for Realm Java's generated io.realm.PicRealmProxyInterface (Realm's native library does not load on this JVM).
package io.realm;

/** Accessors of com.mimevio.app.module.Pic. */
public interface PicRealmProxyInterface {
    String realmGet$picUrl();

    void realmSet$picUrl(String picUrl);
}
