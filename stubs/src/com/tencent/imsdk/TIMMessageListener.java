// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMMessageListener (IM messaging service).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the messages from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
