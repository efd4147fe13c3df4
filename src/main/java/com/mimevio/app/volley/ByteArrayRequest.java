/*
 * A Volley request whose body is fixed in the constructor from the params object and whose
 * response is the raw bytes. A multipart body is built with OkHttp's MultipartBuilder and written
 * at once into mBody, and its content type, with the boundary, goes into mBodyContentType. getBody
 * and getBodyContentType then return these two, and getHeaders adds the stored tokens each time it
 * is called.
 */
package com.mimevio.app.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mimevio.app.utils.SharedPreferencesUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

/**
 * 返回原始字节的请求。params 为 RequestParams 时以 multipart/form-data 发送其中的文件和字段，
 * 为 JSONObject 时以 JSON 发送，为 null 时没有请求体。
 * 请求头带用户的 OPERATOR_TOKEN 和 Submit_token，与 RequestJsonManager 相同。
 */
public class ByteArrayRequest extends Request<byte[]> {

    /**
     * The content type sent with JSONObject bodies.
     */
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private final Response.Listener<byte[]> mListener;
    private final byte[] mBody;
    private final String mBodyContentType;

    /**
     * @param params RequestParams、JSONObject 或 null
     */
    public ByteArrayRequest(int method, String url, Object params, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        // Because the body is built here, an empty RequestParams or an unreadable file throws from
        // the constructor, before the request is queued.
        if (params instanceof RequestParams) {
            RequestBody body = buildMultipart((RequestParams) params);
            // The multipart content type carries the random boundary written into the bytes, so
            // both must come from this same body object.
            mBodyContentType = body.contentType().toString();
            mBody = toBytes(body);
        } else if (params instanceof JSONObject) {
            mBodyContentType = JSON_CONTENT_TYPE;
            mBody = utf8(params.toString());
        } else if (params == null) {
            // With no params, the base Request's content type is kept and no body is sent.
            mBodyContentType = super.getBodyContentType();
            mBody = null;
        } else {
            throw new IllegalArgumentException("params must be RequestParams, JSONObject or null");
        }
    }

    private static RequestBody buildMultipart(RequestParams params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Text fields are added before files, and each kind keeps its insertion order, so the
        // parts follow the order of the put calls within each kind.
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // For "a.jpg" the guess is image/jpeg; a name with no known extension is sent as
            // application/octet-stream.
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        if (params.getUrlParams().isEmpty() && params.getFileParams().isEmpty()) {
            // OkHttp refuses a multipart body without parts
            throw new IllegalArgumentException("RequestParams is empty");
        }
        return builder.build();
    }

    private static byte[] toBytes(RequestBody body) {
        Buffer buffer = new Buffer();
        try {
            // Writing to the buffer reads each file into memory in full.
            body.writeTo(buffer);
        } catch (IOException e) {
            // e.g. a file that cannot be read
            throw new IllegalArgumentException("cannot read request body: " + e.getMessage(), e);
        }
        return buffer.readByteArray();
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // The tokens are read from the preferences on every call, so a token saved after the
        // request was built is still sent.
        headers.put("OPERATOR_TOKEN", SharedPreferencesUtils.getShareData("userToken"));
        headers.put("Submit_token", SharedPreferencesUtils.getShareData("submitToken"));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return mBodyContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBody;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The bytes pass through unchanged; only the cache headers are parsed.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // With a null listener, delivery does nothing.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
