/*
 * Holds the road reports from a nearby search of the report table. contents stays null until set.
 */
package com.mimevio.app.module;

import java.util.List;

/**
 * 百度云检索（geosearch v3 nearby）路况上报表的返回。
 */
public class ReportBean {
    private List<ReportContents> contents;

    public List<ReportContents> getContents() {
        return contents;
    }

    public void setContents(List<ReportContents> contents) {
        this.contents = contents;
    }
}
