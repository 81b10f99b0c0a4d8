// The app's greenDAO DAO for Bean.CheckData, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalletor.taxwen.jingxuan.Bean.CheckData;

/**
 * DAO for table "CHECK_DATA", in the shape greenDAO 3's generator gives it for Bean.CheckData.
 * Column 0 is the row id "_id"; every other column is TEXT and may be null.
 */
public class CheckDataDao extends AbstractDao<CheckData, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "CHECK_DATA";

    /**
     * Properties of entity CheckData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position in the table and the step readEntity adds to
         * the cursor offset. The column names must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Updatatime = new Property(2, String.class, "updatatime", false, "UPDATATIME");
        public final static Property Invoicechoose = new Property(3, String.class, "invoicechoose", false, "INVOICECHOOSE");
    }

    public CheckDataDao(DaoConfig config) {
        super(config);
    }

    public CheckDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if CHECK_DATA already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"UPDATATIME\" TEXT," + // 2: updatatime
                "\"INVOICECHOOSE\" TEXT);"); // 3: invoicechoose
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckData entity) {
        // Bind positions are 1-based, one above each property ordinal. Clearing first matters
        // because statements are reused: a field that is null now is left unbound, which SQLite
        // stores as NULL, instead of keeping the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound _id on insert makes SQLite assign the next rowid, because an INTEGER PRIMARY
        // KEY column is the rowid. updateKeyAfterInsert then writes that rowid back into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String updatatime = entity.getUpdatatime();
        if (updatatime != null) {
            stmt.bindString(3, updatatime);
        }

        String invoicechoose = entity.getInvoicechoose();
        if (invoicechoose != null) {
            stmt.bindString(4, invoicechoose);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckData entity) {
        // Same bindings as the DatabaseStatement version, for the plain SQLite statement type, so
        // the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String updatatime = entity.getUpdatatime();
        if (updatatime != null) {
            stmt.bindString(3, updatatime);
        }

        String invoicechoose = entity.getInvoicechoose();
        if (invoicechoose != null) {
            stmt.bindString(4, invoicechoose);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CheckData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each null column stays null instead of becoming 0 or
        // an empty string.
        CheckData entity = new CheckData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updatatime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // invoicechoose
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CheckData entity, int offset) {
        // Refills an existing entity in place, column for column, in the same way as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdatatime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInvoicechoose(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CheckData entity, long rowId) {
        // For example, a CheckData inserted with id null that gets rowid 7 has id 7 after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CheckData entity) {
        // Null-safe for the entity itself, and an entity whose id is null also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CheckData entity) {
        // An entity with no id yet counts as not stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run UPDATE statements for this entity by key.
        return true;
    }

}
