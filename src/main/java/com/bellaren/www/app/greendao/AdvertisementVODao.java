/*
 * Maps AdvertisementVO objects to the twelve-column ADVERTISEMENT_VO table for greenDAO's
 * AbstractDao. The Properties ordinals tie the pieces together: createTable lists the columns in
 * ordinal order, bindValues binds ordinal n at index n+1, and readEntity reads it at cursor
 * position offset+n, so all three must move together when a column changes. The key is a nullable
 * Long pid in _id, assigned by SQLite and copied back after insert. AppLocalDataSource filters
 * this table by uid, show_page, start_time and end_time and orders it by level.
 */
package com.bellaren.www.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADVERTISEMENT_VO".
*/
public class AdvertisementVODao extends AbstractDao<AdvertisementVO, Long> {

    public static final String TABLENAME = "ADVERTISEMENT_VO";

    /**
     * Properties of entity AdvertisementVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key column; a null pid on insert lets SQLite choose the id.
         */
        public final static Property Pid = new Property(0, Long.class, "pid", true, "_id");
        public final static Property Lid = new Property(1, int.class, "lid", false, "LID");
        public final static Property Uid = new Property(2, int.class, "uid", false, "UID");
        /**
         * Six String columns follow, ordinals 3 to 8, all declared NOT NULL in the table.
         */
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
        public final static Property Show_page = new Property(7, String.class, "show_page", false, "SHOW_PAGE");
        public final static Property Frequency = new Property(8, String.class, "frequency", false, "FREQUENCY");
        /**
         * level, start_time and end_time are longs; AppLocalDataSource stores level as start_time
         * plus a parsed offset, so sorting by level reflects both.
         */
        public final static Property Level = new Property(9, long.class, "level", false, "LEVEL");
        public final static Property Start_time = new Property(10, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(11, long.class, "end_time", false, "END_TIME");
    }


    public AdvertisementVODao(DaoConfig config) {
        super(config);
    }
    
    public AdvertisementVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so an entity with a null string field cannot be
        // stored.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pid
                "\"LID\" INTEGER NOT NULL ," + // 1: lid
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"TITLE\" TEXT NOT NULL ," + // 3: title
                "\"IMG\" TEXT NOT NULL ," + // 4: img
                "\"TYPE\" TEXT NOT NULL ," + // 5: type
                "\"DATA\" TEXT NOT NULL ," + // 6: data
                "\"SHOW_PAGE\" TEXT NOT NULL ," + // 7: show_page
                "\"FREQUENCY\" TEXT NOT NULL ," + // 8: frequency
                "\"LEVEL\" INTEGER NOT NULL ," + // 9: level
                "\"START_TIME\" INTEGER NOT NULL ," + // 10: start_time
                "\"END_TIME\" INTEGER NOT NULL );"); // 11: end_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a table that does not exist raises an SQL error instead of
        // being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERTISEMENT_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdvertisementVO entity) {
        // Clear first so no value from a previous entity stays bound; a null pid then stays NULL
        // and receives a new rowid.
        stmt.clearBindings();
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getUid());
        // Example of the index rule: title has ordinal 3, so it binds at index 4; end_time,
        // ordinal 11, binds at 12.
        stmt.bindString(4, entity.getTitle());
        stmt.bindString(5, entity.getImg());
        stmt.bindString(6, entity.getType());
        stmt.bindString(7, entity.getData());
        stmt.bindString(8, entity.getShow_page());
        stmt.bindString(9, entity.getFrequency());
        stmt.bindLong(10, entity.getLevel());
        stmt.bindLong(11, entity.getStart_time());
        stmt.bindLong(12, entity.getEnd_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdvertisementVO entity) {
        // Same layout as the DatabaseStatement overload; Android's SQLiteStatement.bindString
        // throws IllegalArgumentException for a null string, so every string getter must return a
        // value here.
        stmt.clearBindings();
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getUid());
        stmt.bindString(4, entity.getTitle());
        stmt.bindString(5, entity.getImg());
        stmt.bindString(6, entity.getType());
        stmt.bindString(7, entity.getData());
        stmt.bindString(8, entity.getShow_page());
        stmt.bindString(9, entity.getFrequency());
        stmt.bindLong(10, entity.getLevel());
        stmt.bindLong(11, entity.getStart_time());
        stmt.bindLong(12, entity.getEnd_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL; offset points at this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertisementVO readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order to match the constructor's parameter order, e.g.
        // frequency from offset+8 and level from offset+9.
        AdvertisementVO entity = new AdvertisementVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.getInt(offset + 1), // lid
            cursor.getInt(offset + 2), // uid
            cursor.getString(offset + 3), // title
            cursor.getString(offset + 4), // img
            cursor.getString(offset + 5), // type
            cursor.getString(offset + 6), // data
            cursor.getString(offset + 7), // show_page
            cursor.getString(offset + 8), // frequency
            cursor.getLong(offset + 9), // level
            cursor.getLong(offset + 10), // start_time
            cursor.getLong(offset + 11) // end_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertisementVO entity, int offset) {
        // Refills an existing object; positions must match the constructor call above.
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLid(cursor.getInt(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
        entity.setTitle(cursor.getString(offset + 3));
        entity.setImg(cursor.getString(offset + 4));
        entity.setType(cursor.getString(offset + 5));
        entity.setData(cursor.getString(offset + 6));
        entity.setShow_page(cursor.getString(offset + 7));
        entity.setFrequency(cursor.getString(offset + 8));
        entity.setLevel(cursor.getLong(offset + 9));
        entity.setStart_time(cursor.getLong(offset + 10));
        entity.setEnd_time(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdvertisementVO entity, long rowId) {
        // Copies the new row id into the entity so later update or delete calls can find its row.
        entity.setPid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdvertisementVO entity) {
        // A null entity yields null; otherwise this returns the pid, which is still null before
        // the first insert.
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdvertisementVO entity) {
        // True once a pid is set, either by insert or by reading the row from the table.
        return entity.getPid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored rows of this type.
        return true;
    }
    
}
