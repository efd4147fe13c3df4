/*
 * Shares a web link to WeChat. The two public methods differ only in the scene they pass. Both
 * build the message in share, which wraps the URL, title and description, adds the launcher icon
 * as a thumbnail, and hands the request to the IWXAPI the caller gives.
 */
package com.mimevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mimevio.app.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享：把一个网页链接分享给微信好友或朋友圈，缩略图用应用图标。
 */
public class SharUtils {

    /**
     * 分享到微信好友
     */
    public static boolean shar_wx(IWXAPI api, Context context, String title, String description, String url) {
        // WXSceneSession sends the link to a chat picked in WeChat; the next method uses
        // WXSceneTimeline, which posts it to Moments.
        return share(api, context, title, description, url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到朋友圈
     */
    public static boolean shar_wxcircle(IWXAPI api, Context context, String title, String description, String url) {
        return share(api, context, title, description, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static boolean share(IWXAPI api, Context context, String title, String description, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // If decoding fails, thumb is null and the link is sent without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (thumb != null) {
            msg.setThumbImage(thumb);
            // setThumbImage has already turned the bitmap into the message's thumbnail bytes, so
            // the pixels can be freed here.
            thumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock makes the transaction tag differ between shares made at different
        // moments.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The caller gets back whatever sendReq reports; the share itself then goes on inside
        // WeChat.
        return api.sendReq(req);
    }
}
