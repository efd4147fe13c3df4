/*
 * Lombok getters, setters and toString for an attribution plus a list of DataPackage entries.
 */
package com.mimevio.common.sdk;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class DataPkInfo {
    /**
     * 归属地
     */
    private String attribution;

    /**
     * 流量包信息列表
     */
    private List<DataPackage> list;
}
