/*
 * Maps HeatDegreeVO entities to rows of the HEAT_DEGREE_VO SQLite table for greenDAO. DaoMaster
 * calls createTable and dropTable to build or clear the table, bindValues copies an entity's four
 * fields into statement parameters, and the two readEntity methods and readKey read them back from
 * a cursor. The column order must match everywhere: Properties ordinals, the CREATE statement,
 * bind indices (ordinal + 1) and cursor offsets (offset + ordinal). Shifting one of them without
 * the others swaps fields silently.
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
 * DAO for table "HEAT_DEGREE_VO".
*/
public class HeatDegreeVODao extends AbstractDao<HeatDegreeVO, Long> {

    public static final String TABLENAME = "HEAT_DEGREE_VO";

    /**
     * Properties of entity HeatDegreeVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a row, so Goods_id at ordinal 1 is read at
         * offset + 1 and bound at index 2; only Id is marked as the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_id = new Property(1, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
    }


    public HeatDegreeVODao(DaoConfig config) {
        super(config);
    }
    
    public HeatDegreeVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating an existing table does nothing instead of failing;
        // DaoMaster.OpenHelper.onCreate passes false because the database file is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns may hold null, so the bind methods below skip null values.
        db.execSQL("CREATE TABLE " + constraint + "\"HEAT_DEGREE_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GOODS_ID\" TEXT ," + // 1: goods_id
                "\"TYPE\" TEXT ," + // 2: type
                "\"UID\" TEXT);"); // 3: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes true, so an upgrade still works when the table was never
        // created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEAT_DEGREE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeatDegreeVO entity) {
        // Compiled statements are reused between entities, and null fields are skipped rather than
        // bound. Without clearing, a null goods_id would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT id.
        // updateKeyAfterInsert then writes that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            // SQLite parameters count from 1, so each index is the Properties ordinal plus one.
            stmt.bindString(2, goods_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    /**
     * Repeats the binding above for a raw android SQLiteStatement; any change to the columns must
     * be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeatDegreeVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(2, goods_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and column 0 is "_id".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HeatDegreeVO readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL column as null instead of relying on what getLong or
        // getString return for NULL.
        HeatDegreeVO entity = new HeatDegreeVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goods_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HeatDegreeVO entity, int offset) {
        // Overwrites every field of an existing entity in place, including fields that are NULL in
        // the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HeatDegreeVO entity, long rowId) {
        // The row id SQLite assigned becomes the entity's key. For example, an entity inserted
        // with a null id that lands in row 7 then has getId() == 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HeatDegreeVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HeatDegreeVO entity) {
        // Unlike getKey, this expects a non-null entity; a null id means the entity has not been
        // stored yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
