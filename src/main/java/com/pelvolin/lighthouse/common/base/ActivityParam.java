package com.pelvolin.lighthouse.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * BaseActivity子类的页面参数，写在Activity类上，BaseActivity.onCreate中读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityParam {

    /**
     * 是否显示BaseActivity的标题栏（全屏时不显示）
     */
    boolean isShowToolBar() default true;

    /**
     * 是否沉浸式状态栏（内容延伸到状态栏下，标题栏自动加上状态栏的高度）
     */
    boolean isImmerse() default true;

    /**
     * 是否全屏（隐藏状态栏和标题栏）
     */
    boolean isFullScreen() default false;

    /**
     * 是否自动统计页面（以类名为页面名）
     */
    boolean isAnalyzeAutoStart() default true;
}
