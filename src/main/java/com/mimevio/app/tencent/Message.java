package com.mimevio.app.tencent;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;

/**
 * An IM message as the app shows it: who sent it and a one-line text made from its elements.
 * Made by MessageFactory.
 */
public class Message {

    private final TIMMessage message;

    Message(TIMMessage message) {
        this.message = message;
    }

    /**
     * The sender's identifier, or the conversation's peer when the sender is not known.
     */
    public String getSender() {
        if (message.getSender() != null) {
            return message.getSender();
        }
        return message.getConversation() == null ? "" : message.getConversation().getPeer();
    }

    /**
     * The text of the text elements and the UTF-8 payload of the custom elements, in order.
     */
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                String text = ((TIMTextElem) elem).getText();
                if (text != null) {
                    summary.append(text);
                }
            } else if (elem instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) elem).getData();
                if (data != null) {
                    summary.append(new String(data, Charset.forName("UTF-8")));
                }
            }
        }
        return summary.toString();
    }
}
