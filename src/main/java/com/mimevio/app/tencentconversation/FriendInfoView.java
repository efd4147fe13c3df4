/*
 * Single callback that delivers a list of fetched user profiles.
 */
package com.mimevio.app.tencentconversation;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {
    /**
     * 获取用户资料成功
     */
    void showUserInfo(List<TIMUserProfile> infos);

}
