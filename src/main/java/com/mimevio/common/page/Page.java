/*
 * Holds one page of query rows with the total page count, total row count and page size.
 * PageParam.convertPage fills it, and DataPage reads its list and totalRow. There is no
 * no-argument constructor, so the four-argument one is the only way to create it, and
 * @ConstructorProperties names its parameters for JavaBeans-aware tools.
 */
package com.mimevio.common.page;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页类。<br>
 * @param <T>
 */
public class Page<T> implements Serializable{
    private List<T> list = new ArrayList<T>();
    /**
     * 总页数。
     */
    private Integer totalPage;
    /**
     * 总记录数。
     */
    private Integer totalRow;
    /**
     * 页面大小。
     */
    private Integer pageSize;

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRow(Integer totalRow) {
        this.totalRow = totalRow;
    }

    @ConstructorProperties({"list", "totalPage", "totalRow", "pageSize"})
    public Page(List<T> list, Integer totalPage, Integer totalRow, Integer pageSize) {
        // This replaces the empty default list, so passing null leaves getList returning null.
        this.list = list;
        this.totalPage = totalPage;
        this.totalRow = totalRow;
        this.pageSize = pageSize;
    }

    public List<T> getList() {
        return this.list;
    }

    public Integer getTotalPage() {
        return this.totalPage;
    }

    public Integer getTotalRow() {
        return this.totalRow;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

}
