/*
 * Lombok @Data generates the accessors and equality. Every field is an object type, so id and
 * memberId may be null.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 车友问答帖的基本信息，QuestionDetailEx 在此之上加上类型名、图片和回答。
 */
@Data
public class QuestionDetail implements Serializable {

    private Integer id;

    //提问人
    private Integer memberId;

    private String memberNickname;

    private String memberPortrait;

    private String title;

    private String content;

    //提问位置
    private String location;

    private Date createTime;

}
