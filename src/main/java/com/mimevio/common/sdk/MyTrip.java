package com.mimevio.common.sdk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * One saved trip (行程) of the member.
 */
@Data
public class MyTrip implements Serializable {
    private int id;

    private Date createTime;

    private BigDecimal roadCost;//行程路费

    private BigDecimal fuelCost;//行程油费

    private String fromLocation;//起点

    private String toLocation;//终点
}
