/*
 * Keeps a static list of weak references to Activities. The list is fed by lifecycle callbacks
 * (created, resumed, destroyed) and by remember when a start call comes from an Activity. Every
 * access to the list goes through synchronized methods, and the finish methods take a snapshot
 * through liveActivities and call finish outside the lock. Registration is lazy: each public
 * method calls ensureRegistered, which does nothing until BaseApp.APP_CONTEXT is set. Activities
 * created before that point are known only if they are resumed later or are used to start another
 * screen.
 */
package com.pelvolin.frame.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.pelvolin.frame.app.BaseApp;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 启动和关闭 Activity。
 * 记录运行中的 Activity（向 Application 注册生命周期回调，首次使用本类时注册；
 * 经本类启动其它界面的 Activity 也会记下），供 finishActivity / finishAllActivity 使用。
 */
public class ActivityUtil {

    /**
     * Weak references keep the list from holding destroyed Activities alive. Cleared entries are
     * pruned in remove.
     */
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    /**
     * The Application the callbacks are currently registered on, compared by identity.
     */
    private static Application registeredApp;

    public static void startActivity(Context context, Class<?> cls) {
        remember(context);
        context.startActivity(newIntent(context, cls));
    }

    /**
     * 带一个参数启动，value 按类型放入 Intent（String、Bundle、Parcelable、Serializable、基本类型等）
     */
    public static void startActivity(Context context, Class<?> cls, String key, Object value) {
        remember(context);
        Intent intent = newIntent(context, cls);
        putExtra(intent, key, value);
        context.startActivity(intent);
    }

    /**
     * 关闭所有该类的 Activity
     */
    public static void finishActivity(Class<?> cls) {
        ensureRegistered();
        for (Activity activity : liveActivities()) {
            // Matches the exact class, so subclasses of cls are left open. Activities already
            // finishing are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有记录的 Activity
     */
    public static void finishAllActivity() {
        ensureRegistered();
        for (Activity activity : liveActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context has no task for the new Activity to join, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // null goes through the String overload, so the key is present with a null value. Bundle
        // is tested before Parcelable, String before CharSequence, and Parcelable before
        // Serializable, because the earlier types are also the later ones. Boxed numbers are
        // unboxed so the receiver can read them with getIntExtra and similar calls. Any other
        // object is stored as its String.valueOf text.
        if (value == null || value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
    }

    private static synchronized void remember(Context context) {
        ensureRegistered();
        if (context instanceof Activity) {
            add((Activity) context);
        }
    }

    /**
     * The identity check keeps an Activity that is recorded at creation and again on each resume
     * down to a single entry.
     */
    private static synchronized void add(Activity activity) {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            if (ref.get() == activity) {
                return;
            }
        }
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    /**
     * Drops the given Activity and also any references already cleared by the garbage collector.
     */
    private static synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    private static synchronized List<Activity> liveActivities() {
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity a = ref.get();
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * 向当前的 Application 注册生命周期回调（Application 换了（如测试中）时重新注册）
     */
    private static synchronized void ensureRegistered() {
        // While this is null nothing is registered and the list is left untouched.
        Context context = BaseApp.APP_CONTEXT;
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Prefers the application context and falls back to the context itself when that is an
        // Application.
        Application app = appContext instanceof Application ? (Application) appContext
                : context instanceof Application ? (Application) context : null;
        if (app == null || app == registeredApp) {
            return;
        }
        registeredApp = app;
        // Entries recorded under the previous Application are discarded when registration moves to
        // a new one.
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recording on resume picks up Activities created before registration once they
                // return to the foreground.
                add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }
}
