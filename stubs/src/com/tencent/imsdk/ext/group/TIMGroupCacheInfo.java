// Stand-in for the Tencent IM SDK's com.tencent.imsdk.ext.group.TIMGroupCacheInfo (IM messaging service); only named by the app's ConversationView.
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
}
