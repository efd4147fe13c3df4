package com.mimevio.common.sdk;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Generated constructor takes only this class's fields in declaration order; equals and hashCode
 * also ignore inherited MyCollection fields.
 */
@Data
@AllArgsConstructor
public class MyStationCollection extends MyCollection {//继承自收藏

    private String brand;//加油站品牌

    private String logoUrl;//图标

    private String location;//位置

    private Double longitude;//加油站经度

    private Double latitude;//加油站纬度

    private BigDecimal cngPrice;//cng价格

    private BigDecimal cngFluctuate;//cng涨幅

    private BigDecimal lngPrice;//lng价格

    private BigDecimal lngFluctuate;//lng涨幅

    private BigDecimal dieselPrice;//柴油价格

    private BigDecimal dieselFluctuate;//柴油涨幅

    private BigDecimal gasolinePrice;//汽油价格

    private BigDecimal gasolineFluctuate;//汽油涨幅

    private String telephoneNo;//电话

    private String name;//加油站名称

    private String stationId;

    public MyStationCollection() {
    }
}
