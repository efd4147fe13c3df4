/*
 * A Realm model for a route: start and end address strings plus start and end coordinates. Each
 * coordinate is kept as a pair of Lat and Lot strings, with no parsing. The fields are public, but
 * a managed proxy can override the realmGet$ and realmSet$ pairs, and reading the fields directly
 * skips those overrides.
 */
package com.mimevio.app.module;

import io.realm.RealmObject;
import io.realm.RouteLineRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RouteLine extends RealmObject implements RouteLineRealmProxyInterface {

    public String fromaddress;
    public String toaddress;
    public String fromLat;
    public String fromLot;
    public String endLat;
    public String endLot;

    /**
     * Only an instance that is a RealmObjectProxy injects its object context here; an unmanaged
     * RouteLine built with new skips the block.
     */
    public RouteLine() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Unlike Pic, this class has no plain getters, so these accessors are the only methods for
     * reading the fields.
     */
    @Override
    public String realmGet$endLat() {
        return endLat;
    }

    @Override
    public String realmGet$endLot() {
        return endLot;
    }

    @Override
    public String realmGet$fromLat() {
        return fromLat;
    }

    @Override
    public String realmGet$fromLot() {
        return fromLot;
    }

    @Override
    public String realmGet$fromaddress() {
        return fromaddress;
    }

    @Override
    public String realmGet$toaddress() {
        return toaddress;
    }

    @Override
    public void realmSet$endLat(String endLat) {
        this.endLat = endLat;
    }

    @Override
    public void realmSet$endLot(String endLot) {
        this.endLot = endLot;
    }

    @Override
    public void realmSet$fromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    @Override
    public void realmSet$fromLot(String fromLot) {
        this.fromLot = fromLot;
    }

    @Override
    public void realmSet$fromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    @Override
    public void realmSet$toaddress(String toaddress) {
        this.toaddress = toaddress;
    }
}
