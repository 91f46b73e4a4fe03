/*
 * Runtime-retained method annotation that ZClickBinder reads by reflection; each id in value
 * becomes a click target for the method.
 */
package com.pelvolin.lighthouse.common.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法上（参数为View），点击value中这些id的控件时调用该方法。
 * BaseActivity在setContentView后、BaseFragment在创建布局后绑定。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ZClick {
    int[] value();
}
