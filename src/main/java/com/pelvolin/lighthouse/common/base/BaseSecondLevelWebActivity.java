package com.pelvolin.lighthouse.common.base;

/**
 * 二级网页的基类（带标题栏的网页页面）
 */
public class BaseSecondLevelWebActivity extends BaseActivity {
}
