package com.mimevio.app.tencentconversation;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

/**
 *  好友关系链消息接口
 */
public interface FriendshipMessageView {

    /**
     * 获取好友请求列表成功
     */
    void onGetFriendshipMessage(List<TIMFriendFutureItem> data);

    /**
     * 获取好友请求的最后一条消息成功
     */
    void onGetFriendshipLastMessage(TIMFriendFutureItem data,long unReadCnt);
}
