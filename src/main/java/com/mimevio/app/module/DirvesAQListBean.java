/*
 * Holds a page of QuestionDetailEx records. The outer object keeps int record counts, an echo
 * string, and message, type and token strings. Its inner Result repeats the counts and the echo as
 * strings, next to the list itself. Each setter stores its value as given and nothing ties the two
 * sets of counts together, so a caller must pick one level and parse the strings in Result itself.
 */
package com.mimevio.app.module;

import com.mimevio.common.sdk.QuestionDetailEx;

import java.io.Serializable;
import java.util.List;

public class DirvesAQListBean implements Serializable{
    /**
     * The count fields are primitive ints, so an unset count reads as 0 rather than null.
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
     * Result is a non-static inner class, so each instance keeps a hidden reference to its
     * enclosing bean, can only be built through an outer instance, and is serialized together with
     * it.
     */
    public class Result implements Serializable{
        private String itotaldisplayrecords;

        private String itotalrecords;

        /**
         * The setter stores the caller's list reference, so later changes made through it by
         * either side are shared; it stays null until set.
         */
        private List<QuestionDetailEx> list;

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

        public List<QuestionDetailEx> getList() {
            return list;
        }

        public void setList(List<QuestionDetailEx> list) {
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
