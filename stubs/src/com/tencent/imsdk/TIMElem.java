// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMElem (IM messaging service).
package com.tencent.imsdk;

/** One part of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
