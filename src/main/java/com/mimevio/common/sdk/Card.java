/*
 * Lombok data holder for a card: numeric id and type code, card number, and the type's display
 * name.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Card implements Serializable {
    private Integer id;
    private Integer cardType;
    private String cardNo;
    private String cardTypeName;
}
