/*
 * Carries one road report: its type title, the tags text, address, position, the reporter's
 * portrait and creation time. Unlike GasContents it is not Serializable, so it cannot be put into
 * an Intent as a Serializable extra.
 */
package com.mimevio.app.module;

import java.util.List;

/**
 * 一条路况上报：类型标题（施工/事故/封路/查车/拥堵）、描述、地址、位置 [经度, 纬度]、上报人头像、上报时间（秒）。
 */
public class ReportContents {
    private String title;
    private String tags;
    private String address;
    private List<Double> location;
    /**
     * Stays null unless set, so check it before calling getSml().
     */
    private Portrait portrait;
    /**
     * Seconds rather than milliseconds, so multiply by 1000 before comparing with
     * System.currentTimeMillis() or building a Date. For example, 1,500,000 s becomes
     * 1,500,000,000 ms.
     */
    private long create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public Portrait getPortrait() {
        return portrait;
    }

    public void setPortrait(Portrait portrait) {
        this.portrait = portrait;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /** 上报人头像，sml 为小图地址 */
    public static class Portrait {
        private String sml;

        public String getSml() {
            return sml;
        }

        public void setSml(String sml) {
            this.sml = sml;
        }
    }
}
