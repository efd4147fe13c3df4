package com.mimevio.app.tencent;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hears every new IM message and passes each one on to the observers (PushUtil) as the
 * notification argument.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
    }

    /**
     * Also (re)registers with the IM SDK, so a call after clear() resumes delivery to the same
     * observers.
     */
    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        TIMManager.getInstance().addMessageListener(instance);
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            setChanged();
            notifyObservers(item);
        }
        // Other listeners still get the messages.
        return false;
    }

    /**
     * Stops delivery after a sign-out: messages are no longer heard until getInstance runs again.
     */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
    }
}
