/*
 * Walks the target's class hierarchy from its own class up to, but not including, stopAt. For each
 * declared method with @ZClick, it sets a click listener on every matching view under root, and
 * the listener calls that method reflectively with the clicked view.
 */
package com.pelvolin.lighthouse.common.base;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 把target中带@ZClick的方法绑定到root中对应id的控件的点击事件上
 */
class ZClickBinder {

    /**
     * @param target   带@ZClick方法的对象（Activity或Fragment）
     * @param stopAt   查找方法到这个类为止（不含）
     * @param root     在其中查找控件的View
     */
    static void bind(final Object target, Class<?> stopAt, View root) {
        if (root == null) {
            return;
        }
        // Stops at stopAt, or at the top of the hierarchy when stopAt is not an ancestor.
        // Annotated methods declared in stopAt itself or above it are never bound.
        for (Class<?> cls = target.getClass(); cls != null && cls != stopAt; cls = cls.getSuperclass()) {
            for (final Method method : cls.getDeclaredMethods()) {
                ZClick zClick = method.getAnnotation(ZClick.class);
                if (zClick == null) {
                    continue;
                }
                // Needed so that private annotated methods can be invoked.
                method.setAccessible(true);
                for (int id : zClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(target, method, v);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object target, Method method, View v) {
        try {
            method.invoke(target, v);
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the annotated method so unchecked ones surface
            // unchanged; checked ones are wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
