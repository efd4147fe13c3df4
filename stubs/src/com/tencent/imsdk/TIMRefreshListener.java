// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMRefreshListener (IM messaging service).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    /** After login, once the conversation list is ready. */
    void onRefresh();

    /** Conversations that changed, e.g. because a message arrived. */
    void onRefreshConversation(List<TIMConversation> conversations);
}
