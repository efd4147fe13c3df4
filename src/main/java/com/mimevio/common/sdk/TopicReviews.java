/*
 * A Serializable comment; Lombok @Data generates its accessors and equality.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 话题帖的一条评论。头像字段名为 memberportrait（getMemberportrait），与问答评论的 memberPortrait 不同。
 */
@Data
public class TopicReviews implements Serializable {

    private Integer id;

    //评论人
    private Integer memberId;

    private String memberNickname;

    /**
     * Lombok names the accessors after this exact spelling, so renaming the field also renames
     * getMemberportrait and breaks its callers.
     */
    private String memberportrait;

    private String content;

    //被回复人，直接评论时为空
    private Integer replyMemberId;

    private String replyMemberNickname;

    private Date createTime;

}
