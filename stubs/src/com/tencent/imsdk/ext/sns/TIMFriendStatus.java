// Stand-in for the Tencent IM SDK's com.tencent.imsdk.ext.sns.TIMFriendStatus (IM messaging service); only named by the app's FriendshipManageView.
package com.tencent.imsdk.ext.sns;

public class TIMFriendStatus {
}
