package com.mimevio.app.ui.uimine;

import java.io.Serializable;

/**
 * A picked place (search result or map centre) handed back to the route screen under "beans":
 * name, address and Baidu coordinates.
 */
public class BeansNearGasStation implements Serializable {
    private String stationName;
    private String stationAddress;
    private double latitude;
    private double longitude;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
