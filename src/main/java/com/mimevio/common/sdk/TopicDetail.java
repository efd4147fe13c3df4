/*
 * Lombok @Data generates the accessors. isTop and origin are boxed Integers, so they may be null,
 * and comparing one with an int unboxes it and throws on null.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 话题帖（车行天下 / 热门推荐）的基本信息，TopicDetailEx 在此之上加上话题、图片、评论和点赞。
 */
@Data
public class TopicDetail implements Serializable {

    private Integer id;

    //发帖人
    private Integer memberId;

    private String memberNickname;

    private String memberPortrait;

    private String title;

    private String content;

    //发帖位置
    private String location;

    //是否置顶，1 为置顶
    private Integer isTop;

    //来源，2 为后台发布
    private Integer origin;

    private Date createTime;

}
