// Stand-in for the Tencent IM SDK's com.tencent.imsdk.ext.message.TIMMessageDraft (IM messaging service); only named by the app's ChatView.
package com.tencent.imsdk.ext.message;

public class TIMMessageDraft {
}
