/*
 * Callbacks a conversation list view implements: filled with conversations, updated by messages or
 * group cache info, refreshed, or told to drop one by identifier.
 */
package com.mimevio.app.tencentconversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

public interface ConversationView extends MvpView {

    void updateMessage(TIMMessage data);

    void refresh();

    void updateFriendshipMessage();

    void initView(List<TIMConversation> data);

    void updateGroupInfo(TIMGroupCacheInfo data);

    void removeConversation(String identify);
}
