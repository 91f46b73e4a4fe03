/*
 * Application subclass that, on creation, stores the application context in a static field and
 * makes Glide fetch GlideUrl images through ZHttp's shared OkHttpClient.
 */
package com.pelvolin.frame.app;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.pelvolin.frame.http.ZHttp;

import java.io.InputStream;

/**
 * 框架的Application基类，保存全局的ApplicationContext，让图片（Glide）经ZHttp的OkHttpClient加载
 */
public class BaseApp extends Application {

    /**
     * 全局的ApplicationContext，onCreate中赋值
     */
    public static Context APP_CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        // APP_CONTEXT stays null until this line runs, so code that reads it before
        // Application.onCreate gets null.
        APP_CONTEXT = getApplicationContext();
        // 图片与接口请求走同一个OkHttpClient，设置lighthouse.server时同样改发
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ZHttp.getClient()));
    }
}
