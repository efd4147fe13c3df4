/*
 * A Serializable name and number pair, with accessors and equality generated by Lombok @Data.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.Data;

/**
 * 一个紧急电话：名称与号码。Emergency.itemList 的元素。
 */
@Data
public class EmergencyItem implements Serializable {
    private String name;

    private String phone;
}
