/*
 * Maps NewsHistory objects to rows of the NEWS_HISTORY SQLite table through greenDAO's
 * AbstractDao, keyed by a string id. createTable and dropTable manage the schema. bindValues
 * copies an entity into a statement, and readEntity copies a cursor row back into an entity. All
 * of these depend on one column order: Property ordinal N is cursor column offset+N and statement
 * parameter N+1. A column that is added or moved must therefore change Properties, the CREATE
 * statement, both bindValues variants and readEntity together.
 */
package com.pelvolin.lighthouse.master.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_HISTORY".
*/
public class NewsHistoryDao extends AbstractDao<NewsHistory, String> {

    /**
     * Same name that createTable and dropTable write out literally. Change all three together.
     */
    public static final String TABLENAME = "NEWS_HISTORY";

    /**
     * Properties of entity NewsHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, by the true argument. The last argument is the
         * column name used in the CREATE statement.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Channel_id = new Property(2, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Channel_name = new Property(3, String.class, "channel_name", false, "CHANNEL_NAME");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Current_timemillis = new Property(5, long.class, "current_timemillis", false, "CURRENT_TIMEMILLIS");
        public final static Property Media_type = new Property(6, String.class, "media_type", false, "MEDIA_TYPE");
        public final static Property Read_time = new Property(7, String.class, "read_time", false, "READ_TIME");
        public final static Property Share_url = new Property(8, String.class, "share_url", false, "SHARE_URL");
        public final static Property Image_url = new Property(9, String.class, "image_url", false, "IMAGE_URL");
        public final static Property City = new Property(10, String.class, "city", false, "CITY");
    }


    public NewsHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public NewsHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID, TITLE, CHANNEL_ID and CURRENT_TIMEMILLIS are NOT NULL. The other seven TEXT columns
        // may hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"CHANNEL_ID\" TEXT NOT NULL ," + // 2: channel_id
                "\"CHANNEL_NAME\" TEXT," + // 3: channel_name
                "\"TIME\" TEXT," + // 4: time
                "\"CURRENT_TIMEMILLIS\" INTEGER NOT NULL ," + // 5: current_timemillis
                "\"MEDIA_TYPE\" TEXT," + // 6: media_type
                "\"READ_TIME\" TEXT," + // 7: read_time
                "\"SHARE_URL\" TEXT," + // 8: share_url
                "\"IMAGE_URL\" TEXT," + // 9: image_url
                "\"CITY\" TEXT);"); // 10: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * Variant for greenDAO's Database statement wrapper. Its body must stay identical to the
     * SQLiteStatement variant below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsHistory entity) {
        // The statement is reused across rows. Clearing it first resets every parameter to null,
        // so a null field that is skipped stays null instead of keeping the previous row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // Id is ordinal 0 and so parameter 1. A null id leaves the parameter null, which the NOT
        // NULL primary key rejects on insert, so the id must be set beforehand.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Title and channel_id are bound unchecked to match their NOT NULL columns. Android's
        // bindString throws IllegalArgumentException for a null value.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getChannel_id());
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(4, channel_name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.getCurrent_timemillis());
 
        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(7, media_type);
        }
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(8, read_time);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(9, share_url);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(10, image_url);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsHistory entity) {
        // Same clearing and null-skipping steps as above, applied to a raw SQLiteStatement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getChannel_id());
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(4, channel_name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.getCurrent_timemillis());
 
        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(7, media_type);
        }
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(8, read_time);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(9, share_url);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(10, image_url);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column at offset+0. The offset allows reading from a cursor whose
        // columns for this entity do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsHistory readEntity(Cursor cursor, int offset) {
        // Creates an empty NewsHistory and fills it through the three-argument readEntity, so both
        // methods share one column mapping.
        NewsHistory entity = new NewsHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsHistory entity, int offset) {
        // Nullable columns are checked with isNull first, so a missing value, such as an absent
        // CITY, is set as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // TITLE and CHANNEL_ID are read without a null check, relying on their NOT NULL columns.
        entity.setTitle(cursor.getString(offset + 1));
        entity.setChannel_id(cursor.getString(offset + 2));
        entity.setChannel_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrent_timemillis(cursor.getLong(offset + 5));
        entity.setMedia_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRead_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShare_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NewsHistory entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId from the insert is ignored
        // and the key stays unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NewsHistory entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewsHistory entity) {
        // Unlike getKey, this method dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
