/*
 * Callbacks a chat screen implements so other code can show messages and drafts, clear history,
 * report send success or failure, and trigger voice, photo, image, file, text and video sending.
 */
package com.mimevio.app.tencentconversation;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.List;

public interface ChatView extends MvpView {
    void cancelSendVoice();

    void clearAllMessage();

    void endSendVoice();

    /**
     * Receives the SDK error code and description together with the message that failed.
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);

    void onSendMessageSuccess(TIMMessage msg);

    void sendPhoto();

    void sendImage();

    void sendFile();

    void sendText();

    void sendVideo(String data);

    void sending();

    void showDraft(TIMMessageDraft draft);

    void showMessage(List<TIMMessage> msgs);

    void showMessage(TIMMessage msg);

    void startSendVoice();

    void videoAction();
}
