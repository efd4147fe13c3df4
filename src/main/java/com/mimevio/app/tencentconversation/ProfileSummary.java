/*
 * Avatar URL or resource, name, description and identifier for a user summary, plus a Context
 * click handler.
 */
package com.mimevio.app.tencentconversation;

import android.content.Context;

/**
 * 用户摘要
 */
public interface ProfileSummary {

    String getAvatarUrl();

    int getAvatarRes();

    String getName();

    String getDescription();

    String getIdentify();

    void onClick(Context context);
}
