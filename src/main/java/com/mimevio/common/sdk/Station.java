/*
 * Serializable record of one station: name and logo, address with longitude and latitude, the
 * user's attention type, a default price with its change, and a contact number.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Station implements Serializable {
    private Integer id;

    /**
     * 名称
     */
    private String brand;

    /**
     * logo
     */
    private String logoUrl;

    /**
     * 地址
     */
    private String address;

    /**
     * 经度
     */
    private Double  longitude;

    /**
     * 纬度
     */
    private Double  latitude;

    /**
     * 用户关注此站点的类型
     */
    private Integer attentionType;

    /**
     * 默认油价
     */
    private BigDecimal price;

    /**
     * 默认油价涨跌
     */
    private BigDecimal fluctuate;

    /**
     *  联系方式
     */
    private String telephoneNo;
    /**
     * Declaring any constructor removes Java's implicit one, so this empty constructor restores
     * no-argument creation.
     */
    public Station() { }
}
