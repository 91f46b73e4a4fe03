/*
 * Base activity that records itself and its launch extras and offers a casting findViewById.
 * Results of activities started with a callback go through a lazily created ResultActivityHelper,
 * whose pending listeners live as long as this activity instance.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 框架的Activity基类
 * <p>
 * mActivity：当前Activity；mBundle：启动Intent的extras（没有extras时为null）；
 * getView：查找控件；startActivityWithCallback：带回调的startActivityForResult。
 */
public class BaseFrameActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Bundle   mBundle;

    private ResultActivityHelper resultActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Read once here, so later changes to the activity's intent are not reflected in mBundle.
        mBundle = getIntent().getExtras();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int resId) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned, not inside this method.
        return (T) findViewById(resId);
    }

    /**
     * 启动Activity，返回的结果交给listener
     */
    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        // Created on first use; one helper per activity lets onActivityResult find every listener
        // registered through it.
        if (resultActivityHelper == null) {
            resultActivityHelper = new ResultActivityHelper(this);
        }
        resultActivityHelper.startActivityForResult(intent, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper ignores request codes it did not issue, so a subclass can still handle its
        // own codes after calling super.
        if (resultActivityHelper != null) {
            resultActivityHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
