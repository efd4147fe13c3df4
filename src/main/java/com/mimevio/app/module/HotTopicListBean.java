/*
 * Holds a paged list of TopicDetailEx items in two levels. The outer bean carries int record
 * counts, an echo string, message, type and token. The nested Result carries its own String copies
 * of the counts and echo next to the list itself. Nothing here converts or syncs the two sets of
 * counts, so a reader must pick one. The getters and setters only store and return references.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.TopicDetailEx;

import java.io.Serializable;
import java.util.List;

public class HotTopicListBean implements Serializable {

    /**
     * The int counts stay at 0 when never set, unlike the String counts in Result, which stay
     * null.
     */
    private int itotaldisplayrecords;
    private int itotalrecords;
    private Result result;
    private String resultmessage;
    private String resulttype;
    private String secho;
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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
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

    public String getSecho() {
        return secho;
    }

    public void setSecho(String secho) {
        this.secho = secho;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Result is a non-static inner class, so each instance is bound to an enclosing
     * HotTopicListBean. Outside the bean it must be made as bean.new Result(), and Java
     * serialization of a Result writes the enclosing bean along with it.
     */
    public class Result implements Serializable{

        private String itotaldisplayrecords;
        private String itotalrecords;
        /**
         * Stays null until setList is called. getList hands back this same list, so changes made
         * through it show in the bean.
         */
        private List<TopicDetailEx> list;
        private String secho;

        public String getItotaldisplayrecords() {
            return itotaldisplayrecords;
        }

        public void setItotaldisplayrecords(String itotaldisplayrecords) {
            this.itotaldisplayrecords = itotaldisplayrecords;
        }

        public String getItotalrecords() {
            return itotalrecords;
        }

        public void setItotalrecords(String itotalrecords) {
            this.itotalrecords = itotalrecords;
        }

        public List<TopicDetailEx> getList() {
            return list;
        }

        public void setList(List<TopicDetailEx> list) {
            this.list = list;
        }

        public String getSecho() {
            return secho;
        }

        public void setSecho(String secho) {
            this.secho = secho;
        }

    }

}
