/*
 * Lombok-generated data holder describing one vehicle: brand, plate number, fuel type, two weights
 * and an oil-wear figure.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CarDetail implements Serializable {
    /**
     * 品牌ID
     */
    private Integer brandId;

    /**
     * 品牌名称
     */
    private String brandName;

    /**
     * 车牌号
     */
    private String vehicleNumber;

    /**
     * 燃油类型
     */
    private String fuelType;

    /**
     * Weights and oil wear use BigDecimal, so decimal values keep exact precision.
     */
    private BigDecimal vehicleWeight;

    private BigDecimal drivingWeight;

    private BigDecimal oilWear;
}
