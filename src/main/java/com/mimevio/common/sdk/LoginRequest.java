/*
 * Serializable login payload carrying phone number, SMS code, device details and location; Lombok
 * generates its accessors.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LoginRequest implements Serializable {
    private String phoneNo;//手机号

    private String smsCode;//短信验证码

    private String appVersion;//app版本

    private String phoneType;//手机类型

    private String phoneBrand;//手机品牌

    private String osVersion;//系统版本

    private String city;//城市

    private Double longitude;//经度

    private Double latitude;//纬度

    public LoginRequest() {
    }
}
