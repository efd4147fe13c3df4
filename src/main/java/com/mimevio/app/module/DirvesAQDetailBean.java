/*
 * Wraps a single QuestionDetailEx as its result, alongside message, type and token strings, with
 * getters and setters that check nothing.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.QuestionDetailEx;

import java.io.Serializable;

/**
 * Default serialization writes every non-transient field, so writing an instance succeeds only
 * when result is null or a serializable QuestionDetailEx.
 */
public class DirvesAQDetailBean implements Serializable{

    private QuestionDetailEx result;
    private String resultmessage;
    private String resulttype;
    private String token;

    public QuestionDetailEx getResult() {
        return result;
    }

    public void setResult(QuestionDetailEx result) {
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
