/*
 * Carries one gas station: name, address, position, distance, four fuel prices each with a
 * matching price cut, logo, phone, business id, creation time and a lowest-price flag. Both this
 * class and StationLogo are Serializable, so a whole station can go through Java serialization,
 * for example as an Intent extra. Any field added later must be Serializable too.
 */
package com.mimevio.app.module;

import java.io.Serializable;
import java.util.List;

/**
 * 一个气站（百度云检索气站表的一条，或由收藏拼出）。location 为 [经度, 纬度]，distance 单位米，
 * 价格单位元；*_resize 为降价额。lowest 由列表页标出（本批最低价）。
 */
public class GasContents implements Serializable {
    private String title;
    private String address;
    private List<Double> location;
    private int distance;
    /**
     * None of the four prices is ever null. A fuel whose price was never set reads as 0.0, so
     * callers cannot tell it apart from a real price of zero.
     */
    private double lng_price;
    private double cng_price;
    private double diesel_price;
    private double gas_oline_price;
    /**
     * Each *_resize value belongs to the price with the same prefix. For example, cng_price 4.2
     * with cng_price_resize 0.3 describes a 0.3 cut on the CNG price.
     */
    private double lng_price_resize;
    private double cng_price_resize;
    private double diesel_price_resize;
    private double gas_oline_price_resize;
    /**
     * Stays null unless set, so callers must check it before calling getMid().
     */
    private StationLogo station_logo;
    private String station_tel;
    private int biz_id;
    private long create_time;
    /**
     * Defaults to false. A station counts as cheapest only after the list code has compared its
     * batch and called setLowest(true).
     */
    private boolean lowest;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * The accessor names keep the fields' underscores, so under JavaBeans naming the properties
     * are called lng_price, cng_price and so on, matching the field names.
     */
    public double getLng_price() {
        return lng_price;
    }

    public void setLng_price(double lng_price) {
        this.lng_price = lng_price;
    }

    public double getCng_price() {
        return cng_price;
    }

    public void setCng_price(double cng_price) {
        this.cng_price = cng_price;
    }

    public double getDiesel_price() {
        return diesel_price;
    }

    public void setDiesel_price(double diesel_price) {
        this.diesel_price = diesel_price;
    }

    public double getGas_oline_price() {
        return gas_oline_price;
    }

    public void setGas_oline_price(double gas_oline_price) {
        this.gas_oline_price = gas_oline_price;
    }

    public double getLng_price_resize() {
        return lng_price_resize;
    }

    public void setLng_price_resize(double lng_price_resize) {
        this.lng_price_resize = lng_price_resize;
    }

    public double getCng_price_resize() {
        return cng_price_resize;
    }

    public void setCng_price_resize(double cng_price_resize) {
        this.cng_price_resize = cng_price_resize;
    }

    public double getDiesel_price_resize() {
        return diesel_price_resize;
    }

    public void setDiesel_price_resize(double diesel_price_resize) {
        this.diesel_price_resize = diesel_price_resize;
    }

    public double getGas_oline_price_resize() {
        return gas_oline_price_resize;
    }

    public void setGas_oline_price_resize(double gas_oline_price_resize) {
        this.gas_oline_price_resize = gas_oline_price_resize;
    }

    public StationLogo getStation_logo() {
        return station_logo;
    }

    public void setStation_logo(StationLogo station_logo) {
        this.station_logo = station_logo;
    }

    public String getStation_tel() {
        return station_tel;
    }

    public void setStation_tel(String station_tel) {
        this.station_tel = station_tel;
    }

    public int getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(int biz_id) {
        this.biz_id = biz_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isLowest() {
        return lowest;
    }

    public void setLowest(boolean lowest) {
        this.lowest = lowest;
    }

    /** 气站图标，mid 为中图地址 */
    public static class StationLogo implements Serializable {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
