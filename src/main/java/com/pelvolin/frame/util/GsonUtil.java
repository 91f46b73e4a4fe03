/*
 * Converts between JSON text and objects with one shared Gson instance, for a single object, a
 * typed list, or object to text.
 */
package com.pelvolin.frame.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象的转换（Gson）；格式不符时抛出 Gson 的异常，空字符串得到 null
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T stringToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        // The element type is built at run time as List<clazz>, so the elements come back as
        // instances of clazz and not as generic maps.
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String beanToString(Object obj) {
        return GSON.toJson(obj);
    }
}
