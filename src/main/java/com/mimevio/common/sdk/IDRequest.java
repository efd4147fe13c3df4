/*
 * Lombok data holder carrying a single Integer id, which is null until set.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IDRequest implements Serializable {
    private Integer id;
}
