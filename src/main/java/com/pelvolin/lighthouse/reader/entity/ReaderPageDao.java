/*
 * Maps ReaderPage objects to the READER_PAGE table for greenDAO. Property ordinals, the columns in
 * createTable, the bind indices in bindValues and the cursor offsets in readEntity all follow one
 * order (id, content, bookName, issueName), so a change to one must be made in all four. The key
 * is the page's own string id.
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
 * DAO for table "READER_PAGE".
*/
public class ReaderPageDao extends AbstractDao<ReaderPage, String> {

    public static final String TABLENAME = "READER_PAGE";

    /**
     * Properties of entity ReaderPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        /**
         * Ordinal 3: read at offset+3 and bound at index 4.
         */
        public final static Property IssueName = new Property(3, String.class, "issueName", false, "ISSUE_NAME");
    }


    public ReaderPageDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_PAGE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"BOOK_NAME\" TEXT," + // 2: bookName
                "\"ISSUE_NAME\" TEXT);"); // 3: issueName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderPage entity) {
        // The statement is reused, so clearing first makes each skipped null field bind as NULL
        // instead of the previous page's value.
        stmt.clearBindings();
        // No null check on the id; it must be set before saving, matching the NOT NULL key column.
        stmt.bindString(1, entity.getId());
 
        String content = entity.getContent();
        // A null content is left unbound and is read back as null.
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(4, issueName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderPage entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(3, bookName);
        }
 
        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(4, issueName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Unlike readEntity, this checks for NULL and then yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReaderPage readEntity(Cursor cursor, int offset) {
        ReaderPage entity = new ReaderPage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReaderPage entity, int offset) {
        // No isNull check, because the id column is NOT NULL.
        entity.setId(cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIssueName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReaderPage entity, long rowId) {
        // A TEXT key is not the rowid, so rowId is ignored and the id the entity already had is
        // the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(ReaderPage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderPage entity) {
        // A null id means the page has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO fill existing ReaderPage objects in place.
        return true;
    }
    
}
