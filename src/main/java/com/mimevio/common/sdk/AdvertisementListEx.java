/*
 * The pop-up ad list; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 首页弹出广告列表（HomeAdvertisingBean.result）。
 */
@Data
public class AdvertisementListEx implements Serializable {
    private List<Advertisement> advertisementList;
}
