/*
 * Holds a list of TopicManage items under result.list, alongside int record counts, message, type
 * and token. Unlike the hot-topic beans, the nested Results has only the list, with no String
 * counts or echo, so the counts exist only on the outer bean.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.TopicManage;

import java.io.Serializable;
import java.util.List;

public class SelectTopicBean implements Serializable {

        /**
         * These default to 0 if never set, and no code here checks them against the list size.
         */
        private int itotaldisplayrecords;
        private int itotalrecords;
        private Results result;
        private String resultmessage;
        private String resulttype;
        private String token;



    public int getItotaldisplayrecords() {
        return itotaldisplayrecords;
    }

    public void setItotaldisplayrecords(int itotaldisplayrecords) {
        this.itotaldisplayrecords = itotaldisplayrecords;
    }

    public int getItotalrecords() {
        return itotalrecords;
    }

    public void setItotalrecords(int itotalrecords) {
        this.itotalrecords = itotalrecords;
    }

    public Results getResult() {
        return result;
    }

    public void setResult(Results result) {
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

    /**
     * Results is non-static, so each instance is tied to an enclosing SelectTopicBean. It needs
     * bean.new Results() to be created and is serialized together with that bean.
     */
    public class Results implements Serializable{
            private List<TopicManage> list;

        public List<TopicManage> getList() {
            return list;
        }

        public void setList(List<TopicManage> list) {
            this.list = list;
        }
    }

}
