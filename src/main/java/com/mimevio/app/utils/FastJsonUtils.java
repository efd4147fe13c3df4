package com.mimevio.app.utils;

import com.alibaba.fastjson.JSON;

/**
 * Turns a JSON object text into a bean through fastjson.
 */
public class FastJsonUtils {

    public static <T> T toBean(String jsonString, Class<T> cls) {
        return JSON.parseObject(jsonString, cls);
    }
}
