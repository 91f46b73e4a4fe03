/*
 * Collects one request's parameters in insertion order: op first, then each non-null put as its
 * String.valueOf text. A repeated key overwrites its value but keeps its first position, and build
 * returns this same map, not a copy.
 */
package com.pelvolin.lighthouse.reader.http.bookan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 博看接口（user.bookan.com.cn/index.php）的请求参数：op 为操作码，其余参数由 put 加入。
 * 例：instance(20003).put("resourceType", 1).put("categoryId", 7).build()
 * 得到 {op=20003, resourceType=1, categoryId=7}
 */
public class BookanHttpParamUtil {

    private final Map<String, String> params = new LinkedHashMap<>();

    private BookanHttpParamUtil(int op) {
        params.put("op", String.valueOf(op));
    }

    public static BookanHttpParamUtil instance(int op) {
        return new BookanHttpParamUtil(op);
    }

    /**
     * null 值不提交
     */
    public BookanHttpParamUtil put(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> build() {
        return params;
    }
}
