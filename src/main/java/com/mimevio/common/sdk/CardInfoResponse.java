/*
 * Lombok data holder for a card query result; card number, owner phone and both balances are
 * carried as strings.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CardInfoResponse implements Serializable {
    private String cardNo;
    private String ownerPhoneNo;
    private String cardBalance;
    private String transferBalance;
}
