/*
 * Carries one Advertisement as its result, together with message, type and token strings, behind
 * plain getters and setters that check nothing. Every field stays null until set. Java
 * serialization of an instance also writes the held Advertisement, so that object must be
 * serializable too.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.Advertisement;

import java.io.Serializable;

public class AdvertisingBean implements Serializable{
    private Advertisement result;
    private String resultmessage;
    private String resulttype;
    private String token;

    public Advertisement getResult() {
        return result;
    }

    public void setResult(Advertisement result) {
        this.result = result;
    }

    public void setResultmessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public void setResulttype(String resulttype) {
        this.resulttype = resulttype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResultmessage() {
        return resultmessage;
    }

    public String getResulttype() {
        return resulttype;
    }

    public String getToken() {
        return token;
    }
}
