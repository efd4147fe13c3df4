package com.mimevio.app.ui.uimine;

import java.util.ArrayList;

/**
 * One province of the hometown picker with its cities, read from res/raw/province_city.json by
 * Constants_utils.getProvinceCity().
 */
public class BeansProvinceCity {
    private String province;
    private ArrayList<String> city = new ArrayList<String>();

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<String> getCity() {
        return city;
    }

    public void setCity(ArrayList<String> city) {
        this.city = city;
    }
}
