/*
 * Wraps an AdvertisementListEx result with message, type and token strings behind plain getters
 * and setters; every field starts null.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.AdvertisementListEx;

import java.io.Serializable;

public class HomeAdvertisingBean implements Serializable{
    /**
     * Unlike the single-advertisement bean, result here holds an AdvertisementListEx. Serializing
     * this bean writes that object too, so its type must be serializable whenever it is non-null.
     */
    private AdvertisementListEx result;
    private String resultmessage;
    private String resulttype;
    private String token;

    public void setResultmessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public void setResulttype(String resulttype) {
        this.resulttype = resulttype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AdvertisementListEx getResult() {
        return result;
    }

    public void setResult(AdvertisementListEx result) {
        this.result = result;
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
