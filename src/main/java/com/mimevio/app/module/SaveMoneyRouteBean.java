package com.mimevio.app.module;

import java.io.Serializable;
import java.util.List;

/**
 * 节能路线规划结果 (GetNavigtion). Parsed whole from the response by FastJson and handed to
 * ShowSaveMoneyLindActivity as a Serializable extra. An empty searchId means the plan failed.
 */
public class SaveMoneyRouteBean implements Serializable {
    private String searchId;
    private String fromaddress;//起点
    private String toaddress;//终点
    private List<Lines> lines;//可选路线

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public List<Lines> getLines() {
        return lines;
    }

    public void setLines(List<Lines> lines) {
        this.lines = lines;
    }

    /**
     * One line of the plan. The values are kept as the server sent them and passed on unchanged
     * when the line is saved as a trip.
     */
    public static class Lines implements Serializable {
        private String distance;//距离
        private String fuel;//油耗
        private String roadFee;//路费
        private String fee;//油费
        private List<Point> point;//途经点

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getFuel() {
            return fuel;
        }

        public void setFuel(String fuel) {
            this.fuel = fuel;
        }

        public String getRoadFee() {
            return roadFee;
        }

        public void setRoadFee(String roadFee) {
            this.roadFee = roadFee;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public List<Point> getPoint() {
            return point;
        }

        public void setPoint(List<Point> point) {
            this.point = point;
        }

        /**
         * A point on the line; isstation marks a gas station to stop at.
         */
        public static class Point implements Serializable {
            private boolean isstation;
            private String price;
            private String stationname;
            private String address;
            private String lon;
            private String lat;

            public boolean isstation() {
                return isstation;
            }

            public void setIsstation(boolean isstation) {
                this.isstation = isstation;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getStationname() {
                return stationname;
            }

            public void setStationname(String stationname) {
                this.stationname = stationname;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }
    }
}
