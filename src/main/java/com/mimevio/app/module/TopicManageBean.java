/*
 * Holds TopicManage items directly as an ArrayList in result, with no nested wrapper and no paging
 * counts, next to message, type and token strings.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.TopicManage;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicManageBean implements Serializable{

    private String resultmessage;
    private String resulttype;
    private String token;
    /**
     * Declared as ArrayList rather than List, so setResult accepts only that type. The getter
     * returns the same list, so edits to it show in the bean.
     */
    private ArrayList<TopicManage> result;

    public ArrayList<TopicManage> getResult() {
        return result;
    }

    public void setResult(ArrayList<TopicManage> result) {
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
