/*
 * Stores and loads ParameterPassVO entities in the PARAMETER_PASS_VO SQLite table through
 * greenDAO, with an autoincrement "_id" key and three text columns: msgid, spm and time_line.
 * DaoMaster calls createTable when it creates the database and dropTable when it clears it.
 * Inserts and updates go through bindValues, and queries come back through readEntity and readKey.
 * Each column keeps one position throughout the file: its Properties ordinal, its place in the
 * CREATE statement, its bind index minus one, and its distance from the cursor offset.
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
 * DAO for table "PARAMETER_PASS_VO".
*/
public class ParameterPassVODao extends AbstractDao<ParameterPassVO, Long> {

    public static final String TABLENAME = "PARAMETER_PASS_VO";

    /**
     * Properties of entity ParameterPassVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * queries built with these name the columns without spelling them out.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msgid = new Property(1, String.class, "msgid", false, "MSGID");
        public final static Property Spm = new Property(2, String.class, "spm", false, "SPM");
        public final static Property Time_line = new Property(3, String.class, "time_line", false, "TIME_LINE");
    }


    public ParameterPassVODao(DaoConfig config) {
        super(config);
    }
    
    public ParameterPassVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE fail if the table exists, which is what
        // OpenHelper.onCreate expects for a new file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text columns may hold null, so the bind methods below skip null values.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMETER_PASS_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSGID\" TEXT ," + // 1: msgid
                "\"SPM\" TEXT ," + // 2: spm
                "\"TIME_LINE\" TEXT);"); // 3: time_line
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws and would abort the upgrade in
        // DevOpenHelper.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMETER_PASS_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParameterPassVO entity) {
        // Old bindings stay on a reused statement, and null fields are not bound below. Clearing
        // first makes a null msgid, spm or time_line reach the row as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT id.
        // updateKeyAfterInsert then writes that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgid = entity.getMsgid();
        if (msgid != null) {
            // msgid has ordinal 1, so it fills parameter 2; time_line with ordinal 3 fills
            // parameter 4.
            stmt.bindString(2, msgid);
        }

        String spm = entity.getSpm();
        if (spm != null) {
            stmt.bindString(3, spm);
        }

        String time_line = entity.getTime_line();
        if (time_line != null) {
            stmt.bindString(4, time_line);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParameterPassVO entity) {
        // Same parameters as the DatabaseStatement version above; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(2, msgid);
        }

        String spm = entity.getSpm();
        if (spm != null) {
            stmt.bindString(3, spm);
        }

        String time_line = entity.getTime_line();
        if (time_line != null) {
            stmt.bindString(4, time_line);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0, which lets a row's key be looked up without
        // building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ParameterPassVO readEntity(Cursor cursor, int offset) {
        // The constructor's argument order must follow the column order id, msgid, spm, time_line.
        ParameterPassVO entity = new ParameterPassVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time_line
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParameterPassVO entity, int offset) {
        // Fills an entity that already exists instead of creating one; a NULL column sets that
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime_line(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ParameterPassVO entity, long rowId) {
        // Copies SQLite's new row id into the entity, so a later update or delete can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ParameterPassVO entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ParameterPassVO entity) {
        // Calling this with a null entity throws, because getId is called on it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets stored rows be changed through update calls keyed by id.
        return true;
    }
    
}
