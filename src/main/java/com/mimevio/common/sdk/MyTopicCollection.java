/*
 * Holds one topic-type collection entry, adding a title, a summary, a picture URL, a topic and a
 * topic detail id to MyCollection. Lombok @Data generates the accessors, equals, hashCode and
 * toString; by default its equals ignores inherited fields.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class MyTopicCollection extends MyCollection {
    private String title;
    private String abstracts;//摘要
    private String picUrl;//图片url
    private String topic;//短文专题
    private Integer topicDetailId;

    /**
     * The annotation names the parameters so bean tools can map properties to this constructor;
     * the implicit super() leaves the inherited fields unset here.
     */
    @ConstructorProperties({"title", "abstracts", "picUrl", "topic", "topicDetailId"})
    public MyTopicCollection(String title, String abstracts, String picUrl, String topic, Integer topicDetailId) {
        this.title = title;
        this.abstracts = abstracts;
        this.picUrl = picUrl;
        this.topic = topic;
        this.topicDetailId = topicDetailId;
    }
    /**
     * No-arg form for frameworks that create the object and then fill it through setters.
     */
    public MyTopicCollection(){
        super();
    }
}
