/*
 * Forwards each OkHttp request to the next interceptor unchanged and returns its response as
 * received, reading or recording nothing along the way.
 */
package com.pelvolin.lighthouse.newebranch.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }

}
