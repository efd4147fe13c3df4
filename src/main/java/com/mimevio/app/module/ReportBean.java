package com.mimevio.app.module;

import java.util.ArrayList;

/**
 * 百度云检索（geosearch v3 nearby）路况上报表的返回。
 */
public class ReportBean {
    private ArrayList<ReportContents> contents;

    public ArrayList<ReportContents> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ReportContents> contents) {
        this.contents = contents;
    }
}
