/*
 * Empty marker interface that several view contracts here extend.
 */
package com.mimevio.app.tencentconversation;

public interface MvpView {
}
