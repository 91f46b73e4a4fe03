/*
 * Fixed string keys for stored settings and flags. Several values differ from their constant
 * names, for example MY_APPS_SETTING holds "apps_mart_setting", so match stored data by value.
 */
package com.pelvolin.lighthouse.master.consts;

public class SharedFileKey {
    public static final String CHANNEL_CHECKED = "channel_checked";
    public static final String CONTENT_FONT_SIZE = "content_font_size";
    public static final String SETTING_NOPIC = "setting_nopic";
    public static final String SETTING_PUSH = "setting_push";
    public static final String MY_APPS_SETTING = "apps_mart_setting";
    public static final String ISHAVE_NEWVERSION = "ishave_newversion";
}
