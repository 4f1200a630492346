/*
 * Maps AdvertisementRecordVO objects to the ADVERTISEMENT_RECORD_VO table for greenDAO's
 * AbstractDao, which calls the methods here. Each Properties entry fixes one column's ordinal, and
 * that ordinal is used throughout: ordinal n is bound at statement index n+1 and read at cursor
 * position offset+n. Inserts go through bindValues and then updateKeyAfterInsert, and reads go
 * through readKey and readEntity. The key is the nullable Long pid stored in _id; the other three
 * columns are non-null ints.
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
 * DAO for table "ADVERTISEMENT_RECORD_VO".
*/
public class AdvertisementRecordVODao extends AbstractDao<AdvertisementRecordVO, Long> {

    public static final String TABLENAME = "ADVERTISEMENT_RECORD_VO";

    /**
     * Properties of entity AdvertisementRecordVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key column; a Long so an unsaved entity can carry null, which leaves the id for SQLite
         * to assign on insert.
         */
        public final static Property Pid = new Property(0, Long.class, "pid", true, "_id");
        public final static Property Lid = new Property(1, int.class, "lid", false, "LID");
        public final static Property Uid = new Property(2, int.class, "uid", false, "UID");
        /**
         * Stored as an int and compared in AppLocalDataSource against today's value from DateUtil.
         */
        public final static Property Show_time = new Property(3, int.class, "show_time", false, "SHOW_TIME");
    }


    public AdvertisementRecordVODao(DaoConfig config) {
        super(config);
    }
    
    public AdvertisementRecordVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists=true yields CREATE TABLE IF NOT EXISTS "ADVERTISEMENT_RECORD_VO"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT_RECORD_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pid
                "\"LID\" INTEGER NOT NULL ," + // 1: lid
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"SHOW_TIME\" INTEGER NOT NULL );"); // 3: show_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERTISEMENT_RECORD_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdvertisementRecordVO entity) {
        // Clearing first keeps a value from a previous entity from staying bound on a reused
        // statement; a null pid then stays NULL, and the INTEGER PRIMARY KEY column takes a new
        // rowid.
        stmt.clearBindings();
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getShow_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdvertisementRecordVO entity) {
        // Same binding order as the DatabaseStatement overload; both must change together when a
        // column changes.
        stmt.clearBindings();
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getShow_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, otherwise the stored id; offset is this entity's first column in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertisementRecordVO readEntity(Cursor cursor, int offset) {
        AdvertisementRecordVO entity = new AdvertisementRecordVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.getInt(offset + 1), // lid
            cursor.getInt(offset + 2), // uid
            cursor.getInt(offset + 3) // show_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertisementRecordVO entity, int offset) {
        // Refills an existing object; positions must match the constructor call above.
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLid(cursor.getInt(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
        entity.setShow_time(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdvertisementRecordVO entity, long rowId) {
        // Copies the new row id into the entity so later update or delete calls find its row.
        entity.setPid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdvertisementRecordVO entity) {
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
    public boolean hasKey(AdvertisementRecordVO entity) {
        return entity.getPid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
