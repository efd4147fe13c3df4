/*
 * Carries the three values a client submits to bind a card. Lombok generates equals, hashCode,
 * toString and the no-argument and three-argument constructors, with the parameters named in field
 * order.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * @Description: 添加卡片 字段
 */
@Data
@NoArgsConstructor
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"cardType", "cardNo", "smsCode"}))
@Getter
public class BindCardRequest implements Serializable{
    private Integer cardType;   //类别编号
    private String cardNo;      //卡号
    private String smsCode;     //验证码

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    // Lombok skips generating getters that already exist, so these hand-written ones are the ones
    // callers use.
    public Integer getCardType(){
        return cardType;
    }
    public String getCardNo(){
        return cardNo;
    }
    public String getSmsCode(){
        return smsCode;
    }
}
