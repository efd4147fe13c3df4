// Stand-in for the Tencent IM SDK's com.tencent.imsdk.TIMCustomElem (IM messaging service).
package com.tencent.imsdk;

/** App-defined payload bytes (the app's push messages carry UTF-8 JSON). */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
