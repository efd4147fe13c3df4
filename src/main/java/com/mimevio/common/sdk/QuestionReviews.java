/*
 * A Serializable answer; Lombok @Data generates its accessors and equality.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 车友问答的一条回答。
 */
@Data
public class QuestionReviews implements Serializable {

    /**
     * Like every id here, this is boxed, so a missing value reads as null.
     */
    private Integer id;

    //回答人
    private Integer memberId;

    private String memberNickname;

    private String memberPortrait;

    private String content;

    //被回复人，直接回答时为空
    private Integer replyMemberId;

    private String replyMemberNickname;

    private Date createTime;

}
