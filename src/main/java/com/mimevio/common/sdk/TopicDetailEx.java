/*
 * Extends TopicDetail with a post's id, text, upvotes, first image, square images, reviews and
 * review count, and flags for the current user's upvote and collection.
 */
package com.mimevio.common.sdk;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Description 游戏详情帖包含评论
 */
@Data
@AllArgsConstructor
public class TopicDetailEx extends TopicDetail {
//    游戏帖ID
    private Integer topicId;
//    游戏帖内容
    private String topic;
//    点赞数
    private Long upvotes;
//    首图
    private String picUrl;
//    方形图列表
    private List<String> picUrlList = new ArrayList<>();
//    评论列表
    private List<TopicReviews> reviewList = new ArrayList<>();
//    评论数
    private Long reviewCounts;
//    当前用户是否点过赞
    private Integer isVotes;
//    当前用户是否收藏
    private Integer isCollect;

    /**
     * This constructor keeps both lists initialized empty, while the all-arguments constructor
     * overwrites them with whatever is passed, including null.
     */
    public TopicDetailEx() { }
}
