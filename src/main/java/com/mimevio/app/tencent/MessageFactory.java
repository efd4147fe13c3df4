package com.mimevio.app.tencent;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps IM messages for display.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * Null for a null message or one without elements, which has nothing to show.
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        return new Message(message);
    }
}
