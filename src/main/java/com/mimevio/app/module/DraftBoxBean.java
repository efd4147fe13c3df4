/*
 * Defines a Realm-persisted draft with a timestamp key, a type code, topic fields, text fields and
 * a list of Pic objects. Every public getter and setter forwards to a realmGet$ or realmSet$
 * method. On a plain instance those methods read and write the fields here, while a
 * RealmObjectProxy subclass can override them to reach the database. The constructor injects the
 * proxy's object context before any accessor is used.
 */
package com.mimevio.app.module;

import io.realm.DraftBoxBeanRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class DraftBoxBean extends RealmObject implements DraftBoxBeanRealmProxyInterface {
    /**
     * createTime is the primary key, so Realm accepts only one draft per distinct value in this
     * table; two drafts that share the same string collide.
     */
    @PrimaryKey
    private String createTime;
    private int aqType;
    private String topic;
    private int topicid;

    /**
     * The list is public, but code should go through getPicUrlList and setPicUrlList, because
     * direct field access skips any override of the realm accessors.
     */
    public RealmList<Pic> picUrlList;

    private String content;
    private String title;
    private String location;
    private String type;

    /**
     * The instanceof check is false for a plain new DraftBoxBean, so unmanaged objects skip
     * context injection and keep using their own fields.
     */
    public DraftBoxBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$aqType rather than the field lets a proxy subclass supply the
     * stored value; every getter and setter below follows the same pattern.
     */
    public int getAqType() {
        return realmGet$aqType();
    }

    public void setAqType(int aqType) {
        realmSet$aqType(aqType);
    }

    public String getTopic() {
        return realmGet$topic();
    }

    public void setTopic(String topic) {
        realmSet$topic(topic);
    }

    public int getTopicid() {
        return realmGet$topicid();
    }

    public void setTopicid(int topicid) {
        realmSet$topicid(topicid);
    }

    public RealmList<Pic> getPicUrlList() {
        return realmGet$picUrlList();
    }

    public void setPicUrlList(RealmList<Pic> picUrlList) {
        realmSet$picUrlList(picUrlList);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    /**
     * These realm$ methods implement DraftBoxBeanRealmProxyInterface and here touch only the
     * fields; aqType and topicid read 0 until set.
     */
    @Override
    public int realmGet$aqType() {
        return aqType;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public RealmList realmGet$picUrlList() {
        return picUrlList;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$topic() {
        return topic;
    }

    @Override
    public int realmGet$topicid() {
        return topicid;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$aqType(int aqType) {
        this.aqType = aqType;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$picUrlList(RealmList picUrlList) {
        this.picUrlList = picUrlList;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$topic(String topic) {
        this.topic = topic;
    }

    @Override
    public void realmSet$topicid(int topicid) {
        this.topicid = topicid;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
