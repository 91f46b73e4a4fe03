/*
 * Upgrades the schema by dropping all greenDAO tables and recreating them, so stored rows are lost
 * on any version change. Below old version 11 it also creates the ExamHistory table, passing true
 * so an existing table is left alone.
 */
package com.pelvolin.lighthouse.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvolin.lighthouse.dyjy.entity.DaoMaster;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;

import org.greenrobot.greendao.database.Database;

/**
 * Description：greenDAO的 SQLiteOpenHelper实现 <br>
 */
public class DaoOpenHelper extends DaoMaster.OpenHelper {

    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
        if (oldVersion < 11) {
            ExamHistoryDao.createTable(db, true);
        }
    }

}
