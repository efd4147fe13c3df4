// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMElemType (IM messaging service).
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
