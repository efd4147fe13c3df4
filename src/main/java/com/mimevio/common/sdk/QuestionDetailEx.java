/*
 * Adds a type name, pictures, reviews and a review count to a question detail.
 */
package com.mimevio.common.sdk;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class QuestionDetailEx extends QuestionDetail {
    private String typeName;
    private String picUrl;
    /**
     * Both lists start empty, not null.
     */
    private List<String> picUrlList = new ArrayList<>();
    private List<QuestionReviews> reviewList = new ArrayList<>();
    private Long reviewCount;
}
