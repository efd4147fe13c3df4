/*
 * Serializable order object for a recharge: what is charged (charge type, card, phone, amount),
 * how it is paid (paid amount, balance portion, pay type, bill number), and the member, IP,
 * description and item id.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * With no constructor declared, the implicit no-argument one remains for setter-based filling.
 */
@Data
public class ThirdOrder implements Serializable {
    /**
     * 充值类型
     */
    private Integer chargeType;
    /**
     * 卡类型
     */
    private Integer cardType;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 手机号码
     */
    private String phoneNo;
    /**
     * 充值金额
     */
    private BigDecimal chargeMoney;
    /**
     * 支付金额
     */
    private BigDecimal moneyPay;
    /**
     * 余额支付金额
     */
    private BigDecimal balancePay;
    /**
     * 支付类型
     */
    private Integer payType;
    /**
     * 支付订单号
     */
    private String billNo;
    /**
     * 会员ID
     */
    private Integer memberId;
    /**
     * ip
     */
    private String ip;
    /**
     * 商品描述
     */
    private String body;
    /**
     * 商品id
     */
    private String itemId;

}
