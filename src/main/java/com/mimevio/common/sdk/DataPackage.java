/*
 * Lombok @Data generates the accessors; amount is a BigDecimal, so prices stay exact.
 */
package com.mimevio.common.sdk;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 一个流量包：商品ID、流量（如 "100M"）、价格（元）。DataPkInfo.list 的元素。
 */
@Data
public class DataPackage {
    private String itemId;

    private String dataFlows;

    private BigDecimal amount;
}
