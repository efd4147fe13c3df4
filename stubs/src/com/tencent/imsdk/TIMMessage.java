// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMMessage (IM messaging service).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Elements in order; conversation and sender are set when TIMManager delivers the message. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    TIMConversation conversation;
    String sender;
    boolean self;

    /** Appends the element; 0 on success, 1 when elem is null. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The element at index i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return self;
    }
}
