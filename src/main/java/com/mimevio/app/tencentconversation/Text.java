/*
 * Empty interface that adds no members to the MvpView marker.
 */
package com.mimevio.app.tencentconversation;

public interface Text extends MvpView {
}
