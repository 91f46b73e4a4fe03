/*
 * Maps ReaderSearchHistory onto the READER_SEARCH_HISTORY table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods write an entity's two columns in
 * Properties order, and readEntity rebuilds an entity from a cursor row starting at a column
 * offset. The key is the entity's own text, so an insert hands back that text and not the SQLite
 * row id.
 */
package com.pelvolin.lighthouse.reader.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "READER_SEARCH_HISTORY".
*/
public class ReaderSearchHistoryDao extends AbstractDao<ReaderSearchHistory, String> {

    public static final String TABLENAME = "READER_SEARCH_HISTORY";

    /**
     * Properties of entity ReaderSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets read below, and are one less than the 1-based
         * bind positions; Key is flagged as the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
    }


    public ReaderSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table alone; with false, it
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_SEARCH_HISTORY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 1: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderSearchHistory entity) {
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so KEY (column 0) binds at 1 and TIMESTAMP at 2.
        stmt.bindString(1, entity.getKey());
        stmt.bindLong(2, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderSearchHistory entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        stmt.bindLong(2, entity.getTimestamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same layout reads
        // correctly when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReaderSearchHistory readEntity(Cursor cursor, int offset) {
        ReaderSearchHistory entity = new ReaderSearchHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReaderSearchHistory entity, int offset) {
        // KEY is read here without the null check that readKey makes, relying on its NOT NULL
        // constraint.
        entity.setKey(cursor.getString(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReaderSearchHistory entity, long rowId) {
        // KEY is a TEXT primary key, not an alias of the rowid, so rowId is ignored and the entity
        // keeps the key it already had.
        return entity.getKey();
    }
    
    @Override
    public String getKey(ReaderSearchHistory entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderSearchHistory entity) {
        // Precondition: entity must not be null; unlike getKey, a null entity throws here.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by their key.
        return true;
    }
    
}
