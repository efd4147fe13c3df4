/*
 * Holds a page of QuestionReviews entries in the same shape as the question list bean. The outer
 * object has int counts, an echo string, and message, type and token strings. Its inner Result
 * repeats the counts and the echo as strings beside the list. Setters store values unchecked, and
 * nothing keeps the two levels of counts in step.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.QuestionReviews;

import java.io.Serializable;
import java.util.List;

public class DriversAQReplyBean implements Serializable {
    /**
     * Both int counts read 0 until set, which cannot be told apart from a real total of zero.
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
     * As a non-static inner class, Result holds a reference to its outer bean, can be created only
     * through one, and pulls that bean along when serialized.
     */
    public class Result implements Serializable{
        private String itotaldisplayrecords;

        /**
         * The counts inside Result are strings, so a caller must parse them and handle null or
         * non-numeric text itself.
         */
        private String itotalrecords;

        private List<QuestionReviews> list;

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

        public List<QuestionReviews> getList() {
            return list;
        }

        public void setList(List<QuestionReviews> list) {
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
