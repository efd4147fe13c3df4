/*
 * Serializable bean describing an advertisement: identity and name, image and link addresses, a
 * display type, six further address slots, a start and end time, a status, the operator and the
 * create and update timestamps. Lombok supplies equals, hashCode, toString and both constructors.
 * Every getter and setter is written out explicitly, so Lombok skips generating those.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"id", "name", "picUrl", "advUrl", "showType", "url1",
        "url2", "url3", "url4", "url5", "url6", "startTime", "endTime", "status", "operatorId", "updateTime",
        "createTime", "byCompany"}))
@Getter
public class Advertisement implements Serializable{
    private Integer id;

    private String name;

    private String picUrl;

    private String advUrl;

    private Integer showType;

    private String url1;

    private String url2;

    private String url3;

    private String url4;

    private String url5;

    private String url6;

    // startTime and endTime are plain strings and are not parsed here, unlike updateTime and
    // createTime, which are Date objects.
    private String startTime;

    private String endTime;

    private Integer status;

    private Integer operatorId;

    private Date updateTime;

    private Date createTime;

    private String byCompany;

    // Because each setter already exists, @Data does not generate another, so any check added here
    // applies to every caller.
    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public void setByCompany(String byCompany) {
        this.byCompany = byCompany;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setUrl4(String url4) {
        this.url4 = url4;
    }

    public void setUrl5(String url5) {
        this.url5 = url5;
    }

    public void setUrl6(String url6) {
        this.url6 = url6;
    }

    // These explicit getters take the place of the ones @Data and @Getter would otherwise
    // generate, and serializers that read bean properties see them directly.
    public Integer getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getPicUrl(){
        return picUrl;
    }

    public String getAdvUrl(){
        return advUrl;
    }

    public Integer getShowType(){
        return showType;
    }

    public String getUrl1(){
        return url1;
    }

    public String getUrl2(){
        return url2;
    }

    public String getUrl3(){
        return url3;
    }

    public String getUrl4(){
        return url4;
    }

    public String getUrl5(){
        return url5;
    }

    public String getUrl6(){
        return url6;
    }

    public String getStartTime(){
        return startTime;
    }

    public String getEndTime(){
        return endTime;
    }

    public Integer getStatus(){
        return status;
    }

    public Integer getOperatorId(){
        return operatorId;
    }

    public Date getUpdateTime(){
        return updateTime;
    }

    public Date getCreateTime(){
        return createTime;
    }

    public String getByCompany(){
        return byCompany;
    }
}
