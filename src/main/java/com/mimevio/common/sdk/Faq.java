/*
 * Lombok data holder for one FAQ entry: a question string and its answer.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Faq implements Serializable {
    private String question;
    private String answer;
}
