/*
 * Gathers paging input in either of two styles, page number and size or start offset and length,
 * together with sort, filter, state and free-form query parameters. Callers run
 * convertInternalPage first so both styles agree. After counting rows they call setTotalRecord,
 * which derives totalPage, and then convertPage or convertDataPage wraps the fetched rows with
 * those totals. If setTotalRecord is skipped, the wrappers carry null totals.
 */
package com.mimevio.common.page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:
 * 1. iDisplayStart 起始位置
 * 2. iDisplayLength 每页条数
 */
public class PageParam<T>
{
    /* 页号。从1开始算。 */
    private Integer pageNo;

    /* 页面大小。 */
    private Integer pageSize;

    /* 总记录条数。 */
    private Integer totalRecord;

    /* 总页数 */
    private Integer totalPage;

    /* 原样回传给 DataPage 的 sEcho */
    private String sEcho;

    /* 查出的结果。 */
    private List<T> results;

    /* 查询的其他参数 */
    private Map<String, Object> params = new HashMap<>();

    /* 全局搜索过滤关键字 */
    private String condition;

    /* 针对某个字段排序 */
    private String sort;

    /* 排序方式 */
    private String order;

    /* 需要的数据状态，默认 "1" */
    private String desiredDataState = "1";

    private Integer state = 0;

    private Integer iDisplayStart;

    private Integer iDisplayLength;

    private String lastIdInPreviousPage;

    private Boolean enable = true;

    //构造器
    public PageParam()
    {
        // These defaults mean that when no display length is set, convertInternalPage copies the
        // size of 10 into iDisplayLength.
        pageNo = 1;
        pageSize = 10;
        params = new HashMap<String, Object>();
        desiredDataState = "1";
        state = 0;
        enable = true;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDesiredDataState(String desiredDataState) {
        this.desiredDataState = desiredDataState;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setIDisplayLength(Integer iDisplayLength) {
        this.iDisplayLength = iDisplayLength;
    }

    public void setIDisplayStart(Integer iDisplayStart) {
        this.iDisplayStart = iDisplayStart;
    }

    public void setLastIdInPreviousPage(String lastIdInPreviousPage) {
        this.lastIdInPreviousPage = lastIdInPreviousPage;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public void setSEcho(String sEcho) {
        this.sEcho = sEcho;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        // The string includes the whole results list, so its length grows with the number of rows
        // held.
        return "PageParam(pageNo=" + this.getPageNo() + ", pageSize=" + this.getPageSize() + ", totalRecord=" + this.getTotalRecord() + ", totalPage=" + this.getTotalPage() + ", sEcho=" + this.getSEcho() + ", results=" + this.getResults() + ", params=" + this.getParams() + ", condition=" + this.getCondition() + ", sort=" + this.getSort() + ", order=" + this.getOrder() + ", desiredDataState=" + this.getDesiredDataState() + ", state=" + this.getState() + ", iDisplayStart=" + this.getIDisplayStart() + ", iDisplayLength=" + this.getIDisplayLength() + ", lastIdInPreviousPage=" + this.getLastIdInPreviousPage() + ", enable=" + this.getEnable() + ")";
    }

    public Integer getPageNo(){
        return pageNo;
    }

    public Integer getPageSize(){
        return pageSize;
    }

    public Integer getTotalRecord(){
        return totalRecord;
    }

    public Integer getTotalPage(){
        return totalPage;
    }
    public String getSEcho(){
        return sEcho;
    }

    public List<T>  getResults(){
        return results;
    }

    public Map<String, Object> getParams(){
        return params;
    }

    public String getCondition(){
        return condition;
    }

    public String getSort(){
        return sort;
    }

    public String getOrder(){
        return order;
    }

    public String getDesiredDataState(){
        return desiredDataState;
    }

    public Integer getState(){
        return state;
    }

    public Integer getIDisplayStart(){
        return iDisplayStart;
    }

    public Integer getIDisplayLength(){
        return iDisplayLength;
    }

    public String getLastIdInPreviousPage(){
        return lastIdInPreviousPage;
    }

    public Boolean getEnable(){
        return enable;
    }

    /* 由 iDisplayStart / iDisplayLength 推算 pageSize 和 pageNo。 */
    public void convertInternalPage()
    {
        // The explicit display length takes precedence. Otherwise pageSize is copied into
        // iDisplayLength so the two fields agree afterwards.
        if(getIDisplayLength() != null)
        {
            setPageSize(getIDisplayLength());
        }else if(getPageSize() != null){
            setIDisplayLength(getPageSize());
        }
        // Skipped when the start is negative, the length is zero or below, or either is null, in
        // which case pageNo keeps its earlier value.
        if(getIDisplayStart() != null && getIDisplayLength() != null
                && getIDisplayStart() >= 0 && getIDisplayLength() > 0)
        {
            // Integer division maps the offset to a 1-based page: a start of 20 with a length of
            // 10 gives 20/10+1 = 3. A start of 25 also gives 3, because an offset that is not on a
            // page boundary is rounded down.
            setPageNo(getIDisplayStart() / getIDisplayLength() + 1);
        }
    }

    public Page<T> convertPage(List<T> list)
    {
        // totalPage and totalRecord stay null unless setTotalRecord or setTotalPage ran before
        // this call.
        return new Page<T>(list, this.totalPage, getTotalRecord(), getPageSize());
    }

    public DataPage<T> convertDataPage(List<T> list)
    {
        // sEcho is passed through unchanged, so the response carries the same token the request
        // supplied.
        return new DataPage<T>(convertPage(list), sEcho);
    }

    public void setPageNo(Integer pageNo)
    {
        // Values of zero or below are ignored and the previous page number is kept. The argument
        // is unboxed for the comparison, so it must be non-null.
        if(pageNo > 0)
        {
            this.pageNo = pageNo;
        }
    }

    /* 设置总记录数，自动设置总页数。 */
    public void setTotalRecord(Integer totalRecord)
    {
        // Both totalRecord and pageSize are unboxed below, so both must be non-null and pageSize
        // must be non-zero. Set the size, or run convertInternalPage, before calling this.
        this.totalRecord = totalRecord;


        // Ceiling division: 25 records with a size of 10 gives 25%10 = 5, so 2+1 = 3 pages. 20
        // records gives exactly 2 pages, and 0 records gives 0.
        setTotalPage(totalRecord % pageSize == 0

          ? totalRecord / pageSize
          : (totalRecord / pageSize + 1));

    }

}
