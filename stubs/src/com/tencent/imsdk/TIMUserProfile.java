// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMUserProfile (IM messaging service); only named by the app's FriendInfoView.
package com.tencent.imsdk;

public class TIMUserProfile {
}
