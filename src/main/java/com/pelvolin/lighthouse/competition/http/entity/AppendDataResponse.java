/*
 * Extends ZResponse so a caller can attach any object when creating the callback and receive it
 * again on success. The two-argument onSuccess override forwards to the abstract three-argument
 * version, passing that object along. Only the (Class, Object) constructor stores it, so with the
 * other constructors the object arrives as null.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import android.app.Activity;

import com.pelvolin.frame.http.ZReply;
import com.pelvolin.frame.http.response.ZResponse;

import okhttp3.Response;

public abstract class AppendDataResponse<T extends ZReply> extends ZResponse<T> {
    private Object obj;

    public AppendDataResponse(Class clazz) {
        super(clazz);
    }

    public AppendDataResponse(Class clazz, Activity placeholderView) {
        super(clazz, placeholderView);
    }

    public AppendDataResponse(Class clazz, Activity placeholderView, String loadingTip) {
        super(clazz, placeholderView, loadingTip);
    }

    public AppendDataResponse(Class clazz, Object obj) {
        super(clazz);
        this.obj = obj;
    }

    @Override
    public void onSuccess(Response httpResponse, T reply) {
        onSuccess(httpResponse, reply, obj);
    }

    public abstract void onSuccess(Response httpResponse, T reply, Object obj);
}
