/*
 * Maps ReaderCatalogue objects to the READER_CATALOGUE table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity's fields into a prepared statement by
 * position, and readEntity reads them back from a cursor row; both use the column order declared
 * in Properties. The key is the entity's own string id, so inserts never assign one.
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
 * DAO for table "READER_CATALOGUE".
*/
public class ReaderCatalogueDao extends AbstractDao<ReaderCatalogue, String> {

    public static final String TABLENAME = "READER_CATALOGUE";

    /**
     * Properties of entity ReaderCatalogue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and the ordinal plus one is the statement bind index:
         * Start is ordinal 2, so it is read at offset+2 and bound at index 3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Catalogue = new Property(1, String.class, "catalogue", false, "CATALOGUE");
        public final static Property Start = new Property(2, int.class, "start", false, "START");
    }


    public ReaderCatalogueDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderCatalogueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_CATALOGUE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATALOGUE\" TEXT," + // 1: catalogue
                "\"START\" INTEGER NOT NULL );"); // 2: start
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_CATALOGUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderCatalogue entity) {
        // Statements are reused, so clearing matters: a null catalogue is skipped below and must
        // read as NULL, not as the previous entity's value.
        stmt.clearBindings();
        // Bound without a null check; the column is NOT NULL, so the id must be set before saving.
        stmt.bindString(1, entity.getId());
 
        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(2, catalogue);
        }
        stmt.bindLong(3, entity.getStart());
    }

    /**
     * Same binding as above for the platform statement type; the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderCatalogue entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
 
        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(2, catalogue);
        }
        stmt.bindLong(3, entity.getStart());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReaderCatalogue readEntity(Cursor cursor, int offset) {
        ReaderCatalogue entity = new ReaderCatalogue();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReaderCatalogue entity, int offset) {
        // The id column is NOT NULL, so no isNull check is needed here, unlike for catalogue.
        entity.setId(cursor.getString(offset + 0));
        entity.setCatalogue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReaderCatalogue entity, long rowId) {
        // A text primary key is not the SQLite rowid, so rowId is ignored and the entity keeps its
        // own id.
        return entity.getId();
    }
    
    @Override
    public String getKey(ReaderCatalogue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderCatalogue entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
