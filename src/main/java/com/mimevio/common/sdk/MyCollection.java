package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * A member's favourite (收藏): the fields shared by station and topic favourites.
 */
@Data
public class MyCollection implements Serializable {
    private int id;

    private Integer memberId;

    private Date createTime;

    private Integer attentionType;//收藏的气站类型 1 CNG, 2 LNG, 3 柴油, 4 汽油
}
