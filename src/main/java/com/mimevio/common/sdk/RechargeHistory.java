/*
 * Records one recharge: charge type, bill numbers, payment type, amount, time, member and two
 * statuses. It is Serializable, and Lombok supplies the accessors, equals, hashCode and toString.
 */
package com.mimevio.common.sdk;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class RechargeHistory implements Serializable  {
    private String chargeType;

    private String zlBillNo;

    private String uniqueNo;

    private String payType;

    /**
     * The amount is stored as text, so any sum or comparison must parse it first.
     */
    private String chargeMoney;

    private Date createTime;

    private Integer memberId;

    /**
     * The search status is an Integer while the charge status is a String, so the two cannot be
     * compared directly.
     */
    private Integer searchStatus;

    private String chargeStatus;

    /**
     * The names must stay in the same order as the parameters, because bean tools match them by
     * position.
     */
    @ConstructorProperties({"chargeType", "zlBillNo", "uniqueNo", "payType", "chargeMoney", "createTime", "memberId", "searchStatus", "chargeStatus"})
    public RechargeHistory(String chargeType, String zlBillNo, String uniqueNo, String payType, String chargeMoney, Date createTime, Integer memberId, Integer searchStatus, String chargeStatus) {
        this.chargeType = chargeType;
        this.zlBillNo = zlBillNo;
        this.uniqueNo = uniqueNo;
        this.payType = payType;
        this.chargeMoney = chargeMoney;
        this.createTime = createTime;
        this.memberId = memberId;
        this.searchStatus = searchStatus;
        this.chargeStatus = chargeStatus;
    }
    /**
     * Empty constructor for frameworks that build the object and then call setters.
     */
    public RechargeHistory(){}
}
