/*
 * Serializable member-level record with name, weight and two icon fields; Lombok @Data generates
 * accessors, equals and hashCode.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.Data;

@Data
public class MemberLevel implements Serializable {

    private Integer id;

    private String level; //级别

    private String name;

    private Integer prestige;//权重

    private String bigIcon;

    private String smallIcon;
}
