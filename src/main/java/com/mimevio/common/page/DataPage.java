/*
 * Wraps a Page into a response shape that holds the row list, a token echoed back from the
 * request, and two record totals. PageParam.convertDataPage builds it from the Page made by
 * convertPage and the stored sEcho. Setters exist for frameworks that fill the fields one by one.
 */
package com.mimevio.common.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description
 * <p>
 * 由 PageParam 生成：DataPage dataPage = pageParam.convertDataPage(resultList);
 */
public class DataPage<T> implements Serializable {
    private List<T> list = new ArrayList<T>();
    private String sEcho;
    private Integer iTotalRecords;
    private Integer iTotalDisplayRecords;

    public void setITotalDisplayRecords(Integer iTotalDisplayRecords) {
        this.iTotalDisplayRecords = iTotalDisplayRecords;
    }

    public void setITotalRecords(Integer iTotalRecords) {
        this.iTotalRecords = iTotalRecords;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setSEcho(String sEcho) {
        this.sEcho = sEcho;
    }

    public DataPage(Page<T> page, String secho){
        if(page != null){
            this.list = page.getList();
        }
        this.sEcho = secho;
        // Both totals come from the same totalRow, so they are always equal when built this way. A
        // null page leaves both totals null and keeps list as the empty ArrayList, but sEcho is
        // still stored.
        this.iTotalDisplayRecords = page != null ? page.getTotalRow() : null;
        this.iTotalRecords = page != null ? page.getTotalRow() : null;
    }

    public List<T> getList(){
        return list;
    }

    public String getSEcho(){
        return sEcho;
    }

    public Integer getITotalRecords(){
        return iTotalRecords;
    }

    public Integer getITotalDisplayRecords(){
        return iTotalDisplayRecords;
    }
}
