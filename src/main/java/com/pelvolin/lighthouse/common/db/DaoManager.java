/*
 * Keeps one greenDAO session and its DaoHelper in static fields. init must run before either
 * getter, because both return null until then.
 */
package com.pelvolin.lighthouse.common.db;

import android.content.Context;

import com.pelvolin.lighthouse.dyjy.entity.DaoMaster;
import com.pelvolin.lighthouse.dyjy.entity.DaoSession;

/**
 * greenDAO数据库的入口：App启动时init，之后通过getDaoHelper()/getDaoSession()使用
 */
public class DaoManager {

    private static final String DB_NAME = "lighthouse.db";

    private static DaoSession daoSession;
    private static DaoHelper  daoHelper;

    /**
     * 打开数据库（DaoOpenHelper负责建表和升级）
     */
    public static synchronized void init(Context context) {
        // Calling init again closes the previous database before opening a new one, so sessions
        // and helpers obtained earlier are left on a closed database.
        if (daoSession != null) {
            daoSession.getDatabase().close();
        }
        DaoOpenHelper openHelper = new DaoOpenHelper(context.getApplicationContext(), DB_NAME, null);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        daoHelper = new DaoHelper(daoSession);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static DaoHelper getDaoHelper() {
        return daoHelper;
    }
}
