/*
 * Maps ExamHistory objects to rows of the EXAM_HISTORY table for greenDAO. It creates and drops
 * the table, binds an entity's five fields to statement parameters for writes, and reads them back
 * from cursor columns. Property ordinals, column order in the CREATE statement, bind positions
 * (ordinal plus one) and cursor offsets (ordinal from the given offset) have to stay in step, or
 * values land in the wrong columns.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EXAM_HISTORY".
*/
public class ExamHistoryDao extends AbstractDao<ExamHistory, Long> {

    public static final String TABLENAME = "EXAM_HISTORY";

    /**
     * Properties of entity ExamHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property MillisUntilFinishedTime = new Property(4, long.class, "millisUntilFinishedTime", false, "MILLIS_UNTIL_FINISHED_TIME");
    }


    public ExamHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ExamHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY, which SQLite uses as the row id, so the row id an
        // insert reports is the _id value.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"CONTENT\" TEXT," + // 3: content
                "\"MILLIS_UNTIL_FINISHED_TIME\" INTEGER NOT NULL );"); // 4: millisUntilFinishedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamHistory entity) {
        // Null strings are skipped rather than bound, so clearing first makes such a slot NULL
        // instead of keeping the previous entity's value in a reused statement.
        stmt.clearBindings();
        // The id is bound on every write, so the entity's own id value is what gets stored.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Start time and remaining millis are bound on every write, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getStartTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMillisUntilFinishedTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamHistory entity) {
        // Same binding as the DatabaseStatement version, for the raw Android statement type; the
        // two have to change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getStartTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMillisUntilFinishedTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ExamHistory readEntity(Cursor cursor, int offset) {
        ExamHistory entity = new ExamHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExamHistory entity, int offset) {
        // Columns are read relative to offset, so if this entity's columns start at column 3 of a
        // joined query, userId comes from column 4; only the two text columns are checked for
        // null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMillisUntilFinishedTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExamHistory entity, long rowId) {
        // Stores the row id reported by the insert back in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExamHistory entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamHistory entity) {
        // Every call throws, so this DAO never reports whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
