/*
 * Serializable record of a topic entry holding its member, origin, placement, display order,
 * status and timestamps, with Lombok-generated accessors.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode compare only the fields declared here, ignoring anything inherited.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class TopicManage implements Serializable {

    private Integer id;


    private Integer memberId;

    private Integer origin;


    private String topic;

    private Integer locationType;

    private Integer displayIndex;

    private String relationConnt;

    private Integer status;

    private Date createTime;

    private Date updateTime;

}
