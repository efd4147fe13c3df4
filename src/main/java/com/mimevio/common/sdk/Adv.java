/*
 * Bean pairing an image address with a link target. Lombok generates equals, hashCode, toString,
 * the getters and both constructors, but not these setters, because it skips any method that is
 * written explicitly.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 记录广告的图片地址和跳转url
 */
@Data
@NoArgsConstructor
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"picUrl", "advUrl"}))
@Getter
public class Adv implements Serializable{
    private String picUrl;
    private String advUrl;

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
