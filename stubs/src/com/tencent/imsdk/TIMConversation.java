// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMConversation (IM messaging service).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A chat with one peer (a user id, or a system account such as "pushMsg"); made by TIMManager. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Messages filed here by TIMManager.deliver, oldest first. */
    public final List<TIMMessage> messages = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }
}
