/*
 * Holds the reply for one topic: a TopicDetailEx payload plus result message, result type and
 * token strings. It has no logic, each getter returns the stored reference as is and each setter
 * overwrites it, so fields stay null until set.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.TopicDetailEx;

import java.io.Serializable;

public class HotTopicDetailBean implements Serializable{

    private TopicDetailEx result;
    private String resultmessage;
    private String resulttype;
    private String token;


    public TopicDetailEx getResult() {
        return result;
    }

    public void setResult(TopicDetailEx result) {
        this.result = result;
    }

    public String getResultmessage() {
        return resultmessage;
    }

    public void setResultmessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public String getResulttype() {
        return resulttype;
    }

    public void setResulttype(String resulttype) {
        this.resulttype = resulttype;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
