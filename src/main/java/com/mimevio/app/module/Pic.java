/*
 * A Realm model storing one picture URL string.
 */
package com.mimevio.app.module;

import io.realm.PicRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class Pic extends RealmObject implements PicRealmProxyInterface {
    private String picUrl;

    /**
     * Only a Realm proxy subclass passes the instanceof check and injects its object context; a
     * plain new Pic() skips the block.
     */
    public Pic() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$picUrl, so on managed objects a proxy override, not the local field,
     * supplies the value.
     */
    public String getPicUrl() {
        return realmGet$picUrl();
    }

    public void setPicUrl(String picUrl) {
        realmSet$picUrl(picUrl);
    }

    @Override
    public String realmGet$picUrl() {
        return picUrl;
    }

    @Override
    public void realmSet$picUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
