package com.mimevio.common.sdk;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * One of the member's cars, as listed by /vehicle/fetchvehiclelist and passed between the car
 * screens as the "data" / "myCar" extra.
 */
@Data
public class MyVehicle implements Serializable {
    private Integer id;

    private String vehicleNumber;//车牌号

    private Integer brandId;//品牌id

    private String brandName;//品牌

    private Integer vehicleType;//车型 1-5类车

    private Integer fuelType;//燃料 1 CNG, 2 LNG, 3 柴油, 4 汽油

    private BigDecimal vehicleWeight;//车重(吨)

    private BigDecimal oilWear;//油耗

    private BigDecimal fuelCapacity;//油箱容量
}
