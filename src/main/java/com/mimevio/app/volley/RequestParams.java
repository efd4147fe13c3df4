/*
 * Collects text fields and files for a multipart request; ByteArrayRequest reads both maps through
 * the getters.
 */
package com.mimevio.app.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ByteArrayRequest 的表单参数：文件和文字字段，按 multipart/form-data 发送。
 */
public class RequestParams {

    /**
     * The maps keep insertion order, so parts go out in the order they were put; putting a key
     * again replaces its value but keeps its first position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        // A null key or value is dropped without any error.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * The map itself is returned, so changes made through it reach the request.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
