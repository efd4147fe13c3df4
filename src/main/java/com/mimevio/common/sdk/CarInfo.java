/*
 * Lombok data holder pairing a car identifier with its picture URL, plate number and brand name,
 * all as strings.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CarInfo implements Serializable {
    private String carId;
    private String picUrl;
    private String carNo;
    private String carBrand;
}
