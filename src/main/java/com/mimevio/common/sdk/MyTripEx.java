/*
 * Extends MyTrip with trip totals, an id list and saved paths, for results that need more than the
 * base trip.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.Data;

@Data
public class MyTripEx extends MyTrip {
    /**
     * The start date is kept as text, so any parsing or format check is left to callers.
     */
    private String startDate;
    private double totalRoadCost;//公路费用
    private double totalFuelCost;//燃油费
    private List<Integer> idList;
    List<SavePath> savePathList;

    /**
     * The named parameters let bean tools bind properties to this constructor; inherited trip
     * fields are not set by it.
     */
    @ConstructorProperties({"startDate", "totalRoadCost", "totalFuelCost", "idList", "savePathList"})
    public MyTripEx(String startDate, double totalRoadCost, double totalFuelCost, List<Integer> idList, List<SavePath> savePathList) {
        this.startDate = startDate;
        this.totalRoadCost = totalRoadCost;
        this.totalFuelCost = totalFuelCost;
        this.idList = idList;
        this.savePathList = savePathList;
    }
    public MyTripEx(){
        super();
    }
}
