/*
 * Serializable review holding a member nickname and its content, with no accessors declared.
 */
package com.mimevio.common.sdk;

import java.io.Serializable;

public class Review implements Serializable {
    private String memberNickname;
    private String content;
}
