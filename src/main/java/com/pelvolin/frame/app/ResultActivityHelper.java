/*
 * Maps request codes to callbacks for one host, either an activity or a fragment.
 * startActivityForResult draws a code from a process-wide counter, stores the listener under it
 * and launches. The host's onActivityResult passes each result here, and a matching listener is
 * removed and invoked once.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * 带回调的startActivityForResult：为每次启动分配一个requestCode，结果返回时交给对应的监听
 * <p>
 * requestCode在整个进程内唯一（所有Activity和Fragment共用一个计数），
 * 这样转发给其他Fragment的结果不会误触发别的监听。
 */
public class ResultActivityHelper {

    /**
     * 分配的requestCode范围：0x8000 ~ 0xFFFF（Fragment的requestCode只能用低16位）
     */
    private static final int CODE_START = 0x8000;
    private static final int CODE_END   = 0xFFFF;
    /**
     * Shared by all helpers and advanced only inside the synchronized newRequestCode, which keeps
     * codes distinct between hosts until the counter wraps.
     */
    private static int nextCode = CODE_START;

    private final Activity activity;
    private final Fragment fragment;
    private final SparseArray<ResultActivityListener> listeners = new SparseArray<>();

    public ResultActivityHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ResultActivityHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private static synchronized int newRequestCode() {
        int code = nextCode;
        // Wraps after the last code: 0xFFFF is handed out, and the next call returns 0x8000 again,
        // giving 32768 codes per cycle.
        nextCode = nextCode >= CODE_END ? CODE_START : nextCode + 1;
        return code;
    }

    /**
     * 启动Activity，结果通过listener返回
     */
    public void startActivityForResult(Intent intent, ResultActivityListener listener) {
        int requestCode = newRequestCode();
        // Registered before launching, so the result cannot arrive ahead of its listener.
        listeners.put(requestCode, listener);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 在宿主的onActivityResult中调用
     *
     * @return 是否由本helper处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultActivityListener listener = listeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        // Removed before the callback runs, so each listener fires at most once and may itself
        // start another request.
        listeners.remove(requestCode);
        listener.onResult(resultCode, data);
        return true;
    }

    public interface ResultActivityListener {
        void onResult(int resultCode, Intent data);
    }
}
