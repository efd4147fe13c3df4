/*
 * Carries the status code and the list of stations returned by the station search. It has no logic
 * of its own, and contents stays null until set.
 */
package com.mimevio.app.module;

import java.util.List;

/**
 * 百度云检索（geosearch v3 nearby）气站表的返回：status 与气站列表。
 */
public class GasBean {
    private int status;
    private List<GasContents> contents;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GasContents> getContents() {
        return contents;
    }

    public void setContents(List<GasContents> contents) {
        this.contents = contents;
    }
}
