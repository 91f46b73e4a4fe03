/*
 * Replaces click handling on a view tree for users who are not cadres, so tapping shows an
 * explanatory alert instead. The check runs once per call on the current user, and the listener
 * walk recurses through nested ViewGroups.
 */
package com.pelvolin.lighthouse.ebranch.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.zcolin.gui.ZAlert;

/**
 * 类的用途:让非干部用户点击控件时弹出提示的工具类
 */
public class UnClickAbleUtil {

    /**
     * One listener is shared by every view; it only shows the alert and takes no other action.
     */
    private static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ZAlert.instance(v.getContext())
                  .setMessage("1.非干部学习网使用对象的党员登录“党员教育网”进行网络学习。\n2.干部学习网使用对象的党员进入电脑端“个人专区-个人资料-用户认证”进行账号认证后开展网络学习。")
                  .show();
        }
    };

    /**
     * Only ViewGroups are changed. A plain View passed in directly gets no listener, though plain
     * children inside a group do.
     */
    private static void setUnClickAble(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setOnClickListener(UnClickAbleUtil.onClickListener);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                // The toolbar left button keeps its own listener, so back navigation still works;
                // the recursion below still enters it.
                if (childView.getId() != R.id.toolbar_btn_left) {
                    childView.setOnClickListener(UnClickAbleUtil.onClickListener);
                }
                setUnClickAble(childView);
            }
        }
    }

    /**
     * 不是干部的用户点击某些控件无效,弹出提示
     */
    public static void setUnClickDigui(View view) {
        UserInfo userInfo = UserMgr.getCurUserInfo();
        // Anything other than exactly "1" counts as a non-cadre, including null or empty values.
        if (TextUtils.isEmpty(userInfo.is_cadre) || !"1".equals(userInfo.is_cadre)) {
            setUnClickAble(view);
        }
    }
}
