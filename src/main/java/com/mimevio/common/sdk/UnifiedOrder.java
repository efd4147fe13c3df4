/*
 * Serializable holder for order-placement results; Lombok adds accessors and a constructor taking
 * every field in declaration order.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一下单返回信息
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UnifiedOrder implements Serializable {

    /**
     * Fields stay package-private, and the timestamp is held as text.
     */
    String appid;
    String partnerid;
    String prepayid;
    String packagevalue;
    String noncestr;
    String timestamp;
    String sign;

    String billNo;

    Integer status;

}
