package com.pelvolin.frame.app;

import android.app.Application;
import android.content.Context;

/**
 * 框架的Application基类，保存全局的ApplicationContext
 */
public class BaseApp extends Application {

    /**
     * 全局的ApplicationContext，onCreate中赋值
     */
    public static Context APP_CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        APP_CONTEXT = getApplicationContext();
    }
}
