package com.mimevio.app.module;

/**
 * A car brand (or a fixed vehicle class) in the brand picker; select marks the chosen row.
 */
public class BeansBrand {
    private int id;
    private String brand;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
