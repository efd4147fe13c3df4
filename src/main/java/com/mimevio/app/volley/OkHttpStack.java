/*
 * Volley's network layer on OkHttp 2. executeRequest clones the shared client to set this
 * request's timeouts and copies Volley's headers into an OkHttp request. setMethodAndBody then
 * sets the method and body. The call runs on the calling thread, and the result becomes Volley's
 * HttpResponse, with the body stream handed to Volley only when the method and status allow a
 * body.
 */
package com.mimevio.app.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley的网络层，用OkHttp发送请求。每个请求使用它自己的超时时间（Request.getTimeoutMs）。
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * The shared base client; each request works on a clone, so per-request timeouts never change
     * it.
     */
    private final OkHttpClient mClient;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        // Rejecting null here lets executeRequest assume a client.
        if (client == null) {
            throw new IllegalArgumentException("client can not be null");
        }
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The clone copies the client's settings, so the three timeouts below apply only to this
        // call; with Volley's default 2500 ms, connecting, reading and writing each get 2.5 s.
        OkHttpClient client = mClient.clone();
        client.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // header replaces a value of the same name, so an additional header, such as a cache
        // validator Volley adds, overrides the request's own.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // execute blocks until the response headers arrive; Volley calls this from its network
        // thread.
        Response response = client.newCall(builder.build()).execute();
        int code = response.code();
        List<Header> headers = new ArrayList<Header>();
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        // contentLength is -1 when the server sends no length, and Volley receives that -1 as it
        // is.
        ResponseBody body = response.body();
        // In these cases the body is closed at once so the connection is released, and only the
        // code and headers are returned.
        if (!hasResponseBody(request.getMethod(), code) || body == null) {
            if (body != null) {
                body.close();
            }
            return new HttpResponse(code, headers);
        }
        // Volley reads the stream and closes it, which releases the connection.
        return new HttpResponse(code, headers, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // 有请求体时为POST，否则为GET
                byte[] postBody = request.getBody();
                // A null body means GET, as for a request built without params; otherwise the
                // request goes as POST with the request's own content type.
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                byte[] deleteBody = request.getBody();
                // OkHttp accepts DELETE without a body, so a null body stays null instead of
                // becoming an empty one.
                builder.method("DELETE", deleteBody == null ? null : createBody(request, deleteBody));
                break;
            case Request.Method.POST:
                builder.post(createBody(request, request.getBody()));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request, request.getBody()));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE are sent without a body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request, request.getBody()));
                break;
            default:
                // Any method constant not listed here ends the request with this exception.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /** POST/PUT/PATCH need a body in OkHttp, so a request without one sends an empty body. */
    private static RequestBody createBody(Request<?> request, byte[] body) {
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }

    private static boolean hasResponseBody(int method, int code) {
        // HEAD never has a body, and neither do 1xx, 204 or 304 responses; for example, a GET
        // answered with 200 has one, and a GET answered with 304 does not.
        return method != Request.Method.HEAD
                && !(100 <= code && code < 200)
                && code != 204
                && code != 304;
    }
}
