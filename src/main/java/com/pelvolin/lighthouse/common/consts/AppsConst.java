/*
 * Holds the shared list page size and a mutable refresh flag.
 */
package com.pelvolin.lighthouse.common.consts;

public class AppsConst {
    public static final int PAGE_SIZE = 20;

    public static boolean FRESH_CHANGE = false;//刷新标志——用于在别的界面修改了之后需要刷新界面时
}
