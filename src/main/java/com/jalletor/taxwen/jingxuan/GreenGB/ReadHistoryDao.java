// The app's greenDAO DAO for Bean.ReadHistory, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalletor.taxwen.jingxuan.Bean.ReadHistory;

/**
 * DAO for table "READ_HISTORY", in the shape greenDAO 3's generator gives it for Bean.ReadHistory.
 * Column 0 is the row id "_id"; every other column is TEXT and may be null.
 */
public class ReadHistoryDao extends AbstractDao<ReadHistory, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "READ_HISTORY";

    /**
     * Properties of entity ReadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It must equal the cursor offset used in
         * readEntity and be one less than the bind index in bindValues. For example, ActicleId is
         * position 1, so it is read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActicleId = new Property(1, String.class, "acticleId", false, "ACTICLE_ID");
        public final static Property Userid = new Property(2, String.class, "userid", false, "USERID");
    }

    public ReadHistoryDao(DaoConfig config) {
        super(config);
    }

    public ReadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with no id gets the
        // next rowid assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTICLE_ID\" TEXT," + // 1: acticleId
                "\"USERID\" TEXT);"); // 2: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is absent is not an error. Without it, SQLite
        // reports the missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistory entity) {
        // The statement is reused for each entity. Clearing first resets every parameter to NULL,
        // so a null field below is stored as NULL instead of keeping the userid bound for the
        // previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, letting SQLite pick the rowid, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String acticleId = entity.getActicleId();
        if (acticleId != null) {
            stmt.bindString(2, acticleId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistory entity) {
        // Same bindings as the DatabaseStatement overload, for statements that are plain Android
        // SQLiteStatements. Both must bind the same indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String acticleId = entity.getActicleId();
        if (acticleId != null) {
            stmt.bindString(2, acticleId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL becomes a null Long rather than the 0 that getLong
        // alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadHistory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The three values are read
        // from offset, offset + 1 and offset + 2, in the order createTable declares them.
        ReadHistory entity = new ReadHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // acticleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadHistory entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadHistory entity, long rowId) {
        // Stores the rowid SQLite assigned, so the in-memory entity and its row share one key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadHistory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadHistory entity) {
        // True only when the entity already carries an id. A null id means no key is set on it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values, such as a new rowid, back into
        // entities.
        return true;
    }

}
