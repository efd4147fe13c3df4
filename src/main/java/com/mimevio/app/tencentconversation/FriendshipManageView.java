package com.mimevio.app.tencentconversation;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

/**
 *  好友管理接口
 */
public interface FriendshipManageView {

    /**
     * 加好友
     */
    void onAddFriend(TIMFriendStatus status);

    /**
     * 删除好友
     */
    void onDelFriend(TIMFriendStatus status);

    /**
     * 修改好友分组
     */
    void onChangeGroup(TIMFriendStatus status, String group);

}
