// Stand-in for Realm Java's generated io.realm.RouteLineRealmProxyInterface (Realm's native library does not load on this JVM).
package io.realm;

/** Accessors of com.mimevio.app.module.RouteLine. */
public interface RouteLineRealmProxyInterface {
    String realmGet$fromaddress();

    void realmSet$fromaddress(String fromaddress);

    String realmGet$toaddress();

    void realmSet$toaddress(String toaddress);

    String realmGet$fromLat();

    void realmSet$fromLat(String fromLat);

    String realmGet$fromLot();

    void realmSet$fromLot(String fromLot);

    String realmGet$endLat();

    void realmSet$endLat(String endLat);

    String realmGet$endLot();

    void realmSet$endLot(String endLot);
}
