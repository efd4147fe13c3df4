/*
 * Holds a paged list of TopicReviews items in the same two-level shape as the topic list bean. The
 * int record counts, echo, message, type and token sit on the outer bean, and String counts and an
 * echo sit beside the list in the nested Result. No code here parses the String counts or keeps
 * them equal to the int ones. The accessors only store and return references, with no copies or
 * checks.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.TopicReviews;

import java.io.Serializable;
import java.util.List;

public class HotTopicReplyBean implements Serializable {

    /**
     * Left at 0 when no value is set, whereas the matching String fields in Result stay null.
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
     * Because it is non-static, a Result needs an enclosing HotTopicReplyBean to exist (bean.new
     * Result()), and serializing it carries that enclosing bean along.
     */
    public class Result implements Serializable{

        private String itotaldisplayrecords;
        private String itotalrecords;
        /**
         * Stays null until setList is called. getList returns the same list, so edits to it show
         * through this bean.
         */
        private List<TopicReviews> list;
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

        public List<TopicReviews> getList() {
            return list;
        }

        public void setList(List<TopicReviews> list) {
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
