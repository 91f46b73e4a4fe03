/*
 * Maps ReaderHistory objects to the READER_HISTORY table for greenDAO. createTable declares
 * seventeen columns whose order matches the Property ordinals. bindValues writes an entity into a
 * prepared statement in that order, and readEntity reads a cursor row back the same way, so all
 * three must change together. The key is a primitive long in an INTEGER PRIMARY KEY column named
 * _id, which SQLite treats as the rowid.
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
 * DAO for table "READER_HISTORY".
*/
public class ReaderHistoryDao extends AbstractDao<ReaderHistory, Long> {

    /**
     * Must match the quoted table name used in the create and drop statements.
     */
    public static final String TABLENAME = "READER_HISTORY";

    /**
     * Properties of entity ReaderHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property BookTypeName = new Property(1, String.class, "bookTypeName", false, "BOOK_TYPE_NAME");
        public final static Property ResourceType = new Property(2, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourceId = new Property(3, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceCode = new Property(4, String.class, "resourceCode", false, "RESOURCE_CODE");
        public final static Property ResourceName = new Property(5, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property IssueId = new Property(6, int.class, "issueId", false, "ISSUE_ID");
        public final static Property IssueNo = new Property(7, int.class, "issueNo", false, "ISSUE_NO");
        public final static Property IssueName = new Property(8, String.class, "issueName", false, "ISSUE_NAME");
        public final static Property OriginalCover = new Property(9, String.class, "originalCover", false, "ORIGINAL_COVER");
        public final static Property LinkUrl = new Property(10, String.class, "linkUrl", false, "LINK_URL");
        public final static Property ViewCount = new Property(11, String.class, "viewCount", false, "VIEW_COUNT");
        public final static Property IsCollection = new Property(12, int.class, "isCollection", false, "IS_COLLECTION");
        public final static Property Start = new Property(13, int.class, "start", false, "START");
        public final static Property Count = new Property(14, int.class, "count", false, "COUNT");
        /**
         * Ordinal 15 means cursor offset+15 in readEntity and bind index 16 in bindValues, since
         * statement indices start at 1.
         */
        public final static Property CurrentPage = new Property(15, int.class, "currentPage", false, "CURRENT_PAGE");
        /**
         * The last column, ordinal 16, so a row spans offsets 0 through 16 from the given offset.
         */
        public final static Property Current_timemillis = new Property(16, long.class, "current_timemillis", false, "CURRENT_TIMEMILLIS");
    }


    public ReaderHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_TYPE_NAME\" TEXT," + // 1: bookTypeName
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 2: resourceType
                "\"RESOURCE_ID\" TEXT," + // 3: resourceId
                "\"RESOURCE_CODE\" TEXT," + // 4: resourceCode
                "\"RESOURCE_NAME\" TEXT," + // 5: resourceName
                "\"ISSUE_ID\" INTEGER NOT NULL ," + // 6: issueId
                "\"ISSUE_NO\" INTEGER NOT NULL ," + // 7: issueNo
                "\"ISSUE_NAME\" TEXT," + // 8: issueName
                "\"ORIGINAL_COVER\" TEXT," + // 9: originalCover
                "\"LINK_URL\" TEXT," + // 10: linkUrl
                "\"VIEW_COUNT\" TEXT," + // 11: viewCount
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 12: isCollection
                "\"START\" INTEGER NOT NULL ," + // 13: start
                "\"COUNT\" INTEGER NOT NULL ," + // 14: count
                "\"CURRENT_PAGE\" INTEGER NOT NULL ," + // 15: currentPage
                "\"CURRENT_TIMEMILLIS\" INTEGER NOT NULL );"); // 16: current_timemillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderHistory entity) {
        // Statements are reused between entities; clearing first makes every skipped null string
        // column bind as NULL instead of keeping the last row's value.
        stmt.clearBindings();
        // The long id is always bound, so an entity built with the no-argument constructor inserts
        // with id 0.
        stmt.bindLong(1, entity.getId());
 
        String bookTypeName = entity.getBookTypeName();
        // Null strings are simply left unbound; the matching readEntity line turns the NULL back
        // into null.
        if (bookTypeName != null) {
            stmt.bindString(2, bookTypeName);
        }
        // Ints widen to long for binding and are read back with getInt, so the stored values stay
        // within int range.
        stmt.bindLong(3, entity.getResourceType());
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(4, resourceId);
        }
 
        String resourceCode = entity.getResourceCode();
        if (resourceCode != null) {
            stmt.bindString(5, resourceCode);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(6, resourceName);
        }
        stmt.bindLong(7, entity.getIssueId());
        stmt.bindLong(8, entity.getIssueNo());
 
        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(9, issueName);
        }
 
        String originalCover = entity.getOriginalCover();
        if (originalCover != null) {
            stmt.bindString(10, originalCover);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(11, linkUrl);
        }
 
        String viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindString(12, viewCount);
        }
        stmt.bindLong(13, entity.getIsCollection());
        stmt.bindLong(14, entity.getStart());
        stmt.bindLong(15, entity.getCount());
        stmt.bindLong(16, entity.getCurrentPage());
        // Bind index 17 is the last of the seventeen columns.
        stmt.bindLong(17, entity.getCurrent_timemillis());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String bookTypeName = entity.getBookTypeName();
        if (bookTypeName != null) {
            stmt.bindString(2, bookTypeName);
        }
        stmt.bindLong(3, entity.getResourceType());
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(4, resourceId);
        }
 
        String resourceCode = entity.getResourceCode();
        if (resourceCode != null) {
            stmt.bindString(5, resourceCode);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(6, resourceName);
        }
        stmt.bindLong(7, entity.getIssueId());
        stmt.bindLong(8, entity.getIssueNo());
 
        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(9, issueName);
        }
 
        String originalCover = entity.getOriginalCover();
        if (originalCover != null) {
            stmt.bindString(10, originalCover);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(11, linkUrl);
        }
 
        String viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindString(12, viewCount);
        }
        stmt.bindLong(13, entity.getIsCollection());
        stmt.bindLong(14, entity.getStart());
        stmt.bindLong(15, entity.getCount());
        stmt.bindLong(16, entity.getCurrentPage());
        stmt.bindLong(17, entity.getCurrent_timemillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because the _id column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ReaderHistory readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below, which can also fill an
        // existing instance.
        ReaderHistory entity = new ReaderHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReaderHistory entity, int offset) {
        // offset is where this entity's columns start in the row, and it is nonzero when other
        // columns come first; with offset 0, issueName is column 8.
        entity.setId(cursor.getLong(offset + 0));
        // The isNull checks keep a stored NULL as null; int and long columns need none, being NOT
        // NULL.
        entity.setBookTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceType(cursor.getInt(offset + 2));
        entity.setResourceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResourceCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResourceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssueId(cursor.getInt(offset + 6));
        entity.setIssueNo(cursor.getInt(offset + 7));
        entity.setIssueName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriginalCover(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLinkUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setViewCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsCollection(cursor.getInt(offset + 12));
        entity.setStart(cursor.getInt(offset + 13));
        entity.setCount(cursor.getInt(offset + 14));
        entity.setCurrentPage(cursor.getInt(offset + 15));
        entity.setCurrent_timemillis(cursor.getLong(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReaderHistory entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the id that was bound: an entity inserted
        // with id 42 returns rowId 42, and writing it back keeps entity and key in step.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReaderHistory entity) {
        if(entity != null) {
            // Autoboxed from the primitive, so a non-null entity never yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderHistory entity) {
        // With a primitive key there is no key-less state to report, so this throws
        // UnsupportedOperationException instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO it may write values into existing entity objects, as
        // updateKeyAfterInsert and the readEntity overload for an existing object do.
        return true;
    }
    
}
