// Stand-in for the Tencent IM SDK's message extension (TIMConversationExt): reads a conversation's messages.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The last count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> all = conversation.messages;
        List<TIMMessage> out = new ArrayList<TIMMessage>();
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) out.add(all.get(i));
        return out;
    }
}
