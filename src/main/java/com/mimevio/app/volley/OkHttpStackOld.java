/*
 * The same stack as OkHttpStack, but it offers only the constructor that takes a client.
 */
package com.mimevio.app.volley;

import com.squareup.okhttp.OkHttpClient;

/**
 * RequestManager（字节数组请求）的网络层：使用调用者给的OkHttpClient。
 */
public class OkHttpStackOld extends OkHttpStack {

    public OkHttpStackOld(OkHttpClient client) {
        super(client);
    }
}
