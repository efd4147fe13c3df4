/*
 * Posts a system notification for each incoming IM message that MessageEvent reports to this
 * singleton; the constructor registers it as an observer. If the conversation peer is "pushNotice"
 * or "pushMsg", the title, summary, detail URL and notification id come from a JSON payload in the
 * first element, and tapping opens WebViewOne with that URL. Other messages use the sender and
 * summary and open ChatActivity. pushId holds the last notification id so that reset can cancel
 * it. Unless PushNotify returns early, it then sets the stored read flag and refreshes the unread
 * indicator.
 */
package com.mimevio.app.ui.uimessagecenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.mimevio.app.MyApplication;
import com.mimevio.app.R;
import com.mimevio.app.tencent.Message;
import com.mimevio.app.tencent.MessageEvent;
import com.mimevio.app.tencent.MessageFactory;
import com.mimevio.app.ui.uimine.WebViewOne;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.FastJsonUtils;
import com.mimevio.app.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class PushUtil implements Observer {

    private static final String TAG = PushUtil.class.getSimpleName();
    private static int pushNum = 0;
    /**
     * Filled from the payload and read only while building that same notification; a value of 4
     * chooses the "ChatActivity" source.
     */
    int msgBizType;
    // 通知id
    private int pushId = -1;
    /**
     * Eager creation means the observer is registered as soon as the class is first used.
     */
    private static PushUtil instance = new PushUtil();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void PushNotify(TIMMessage message) {
        if (message == null) {
            return;
        }
        if (message.isSelf()){
            return;
        }
        String detailUrl ="";
        String id = message.getConversation().getPeer();

        try{
            String title;
            String content;
            if("pushNotice".equals(id) || "pushMsg".equals(id)){
                // Expects element 0 to be a custom element. Any other type throws
                // ClassCastException, which the catch absorbs, so no notification appears but the
                // read flag is still set.
                TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                byte[] data = elem.getData();
                String pushData = new String(data, "UTF-8");
                JSONObject jsonObj = new JSONObject(pushData);
                // getInt and getString throw JSONException when a key is missing, and that also
                // ends in the catch.
                msgBizType = jsonObj.getInt("msgBizType");
                pushId = jsonObj.getInt("msgBizRecordId");
                BeansPublishHistory push = FastJsonUtils.toBean(jsonObj.getString("detail"), BeansPublishHistory.class);
                title = push.getTitle();
                content = push.getSummary();
                detailUrl = jsonObj.getString("detailUrl");
            }else{
                // Every chat message uses id -1, so each new chat notification replaces the
                // previous one.
                pushId = -1;
                final Message msg = MessageFactory.getMessage(message);
                if (msg == null) {
                    return;
                }
                title = msg.getSender();
                content = msg.getSummary();
            }

            NotificationManager mgr = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
            Intent notificationIntent;
            if("pushNotice".equals(id) || "pushMsg".equals(id)){
                notificationIntent =  new Intent(MyApplication.getInstance(), WebViewOne.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Bundle bundle = new Bundle();
                bundle.putString("url", detailUrl);
                if("pushNotice".equals(id)){
                    bundle.putString("title", "平台公告");
                    bundle.putString("source", "ChatActivity");
                }else if("pushMsg".equals(id)){
                    bundle.putString("title", "消息提醒");
                    if(msgBizType==4){
                        bundle.putString("source", "ChatActivity");
                    }else{
                        bundle.putString("source", "balance");
                    }
                }
                builder.setAutoCancel(true);
                notificationIntent.putExtras(bundle);
            }else{
                notificationIntent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            }

            // Applies NO_HISTORY to the chat intent too; for push intents it repeats the flag set
            // above.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // The request code is pushId and FLAG_UPDATE_CURRENT is set. So two pushes that both
            // carry msgBizRecordId 7 share one PendingIntent, and both open the second URL.
            PendingIntent pI = PendingIntent.getActivity(MyApplication.getInstance(), pushId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pI)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher);
            Notification notify = builder.build();
            // Sets auto-cancel on the built notification as well, which covers chat notifications
            // where the builder call was skipped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // id作为Key来保证每个id对应一个通知
            mgr.notify(pushId, notify);
        }catch (Exception e){
        }

            // Reached after a notification is posted and after any exception, but not after the
            // early returns.
            SharedPreferencesUtils.putBooleanShareData("IMitemIsRead",true);
            Constants_utils.setUnreadMsgImg();

    }

    /**
     * 重置推送计数
     */
    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * Cancels only the notification whose id is currently in pushId; notifications posted earlier
     * under other ids stay.
     */
    public void reset() {
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().
                getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.cancel(pushId);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data from other observables is ignored. A MessageEvent payload must be a TIMMessage, or
        // the cast throws.
        if (observable instanceof MessageEvent) {
            TIMMessage message = (TIMMessage) data;

            if (message == null) return;
            PushNotify(message);

        }
    }


}
