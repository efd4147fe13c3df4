// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMConversationType (IM messaging service).
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
