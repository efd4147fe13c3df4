// Stand-in for the Tencent IM SDK's com.tencent.imsdk.ext.sns.TIMFriendFutureItem (IM messaging service); only named by the app's FriendshipMessageView.
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
}
