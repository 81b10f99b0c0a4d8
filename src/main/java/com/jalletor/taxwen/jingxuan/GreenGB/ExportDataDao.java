// The app's greenDAO DAO for Bean.ExportData, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalletor.taxwen.jingxuan.Bean.ExportData;

/**
 * DAO for table "EXPORT_DATA", in the shape greenDAO 3's generator gives it for Bean.ExportData.
 * Column 0 is the row id "_id"; every other column is TEXT and may be null.
 */
public class ExportDataDao extends AbstractDao<ExportData, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal, so all three must agree.
     */
    public static final String TABLENAME = "EXPORT_DATA";

    /**
     * Properties of entity ExportData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Thirteen properties with ordinals 0 to 12, in table column order. Each ordinal is also
         * the step readEntity adds to the cursor offset, and is one below its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        /**
         * status, status1 and status2 are three separate TEXT columns, and nothing in this DAO
         * ties them together.
         */
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Status1 = new Property(3, String.class, "status1", false, "STATUS1");
        public final static Property Exportfardata = new Property(4, String.class, "exportfardata", false, "EXPORTFARDATA");
        public final static Property Exportneardata = new Property(5, String.class, "exportneardata", false, "EXPORTNEARDATA");
        public final static Property Status2 = new Property(6, String.class, "status2", false, "STATUS2");
        public final static Property Exportfardata2 = new Property(7, String.class, "exportfardata2", false, "EXPORTFARDATA2");
        public final static Property Exportneardata2 = new Property(8, String.class, "exportneardata2", false, "EXPORTNEARDATA2");
        /**
         * Money values are TEXT like every other non-key column, so ordering or range queries on
         * them compare strings, where "100" sorts before "20".
         */
        public final static Property Exportlowmoney = new Property(9, String.class, "exportlowmoney", false, "EXPORTLOWMONEY");
        public final static Property Exporthighmoney = new Property(10, String.class, "exporthighmoney", false, "EXPORTHIGHMONEY");
        public final static Property Exportsalesparty = new Property(11, String.class, "exportsalesparty", false, "EXPORTSALESPARTY");
        public final static Property Exportpurchaser = new Property(12, String.class, "exportpurchaser", false, "EXPORTPURCHASER");
    }

    public ExportDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used by DaoSession, which passes its own cloned config.
     */
    public ExportDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This column list, the Properties ordinals and the bind and cursor positions below must
        // all move together when a column is added or reordered.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every non-key column is nullable TEXT with no default, so a field left null in the
        // entity is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPORT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"STATUS\" TEXT," + // 2: status
                "\"STATUS1\" TEXT," + // 3: status1
                "\"EXPORTFARDATA\" TEXT," + // 4: exportfardata
                "\"EXPORTNEARDATA\" TEXT," + // 5: exportneardata
                "\"STATUS2\" TEXT," + // 6: status2
                "\"EXPORTFARDATA2\" TEXT," + // 7: exportfardata2
                "\"EXPORTNEARDATA2\" TEXT," + // 8: exportneardata2
                "\"EXPORTLOWMONEY\" TEXT," + // 9: exportlowmoney
                "\"EXPORTHIGHMONEY\" TEXT," + // 10: exporthighmoney
                "\"EXPORTSALESPARTY\" TEXT," + // 11: exportsalesparty
                "\"EXPORTPURCHASER\" TEXT);"); // 12: exportpurchaser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPORT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExportData entity) {
        // Statements are reused across rows, so clearing first is needed: a null field is then
        // left unbound and stored as NULL, rather than carrying the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id null on insert, _id stays unbound and SQLite picks the next rowid, because an
        // INTEGER PRIMARY KEY column is the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            // The bind index is the ordinal plus one, so userid, with ordinal 1, binds at 2.
            stmt.bindString(2, userid);
        }

        String status = entity.getStatus();
        // Strings are bound exactly as they are held in the entity, with no trimming or format
        // check here.
        if (status != null) {
            stmt.bindString(3, status);
        }

        String status1 = entity.getStatus1();
        if (status1 != null) {
            stmt.bindString(4, status1);
        }

        String exportfardata = entity.getExportfardata();
        if (exportfardata != null) {
            stmt.bindString(5, exportfardata);
        }

        String exportneardata = entity.getExportneardata();
        if (exportneardata != null) {
            stmt.bindString(6, exportneardata);
        }

        String status2 = entity.getStatus2();
        if (status2 != null) {
            // status2 has ordinal 6, so it binds at 7 and is read back from offset + 6.
            stmt.bindString(7, status2);
        }

        String exportfardata2 = entity.getExportfardata2();
        if (exportfardata2 != null) {
            stmt.bindString(8, exportfardata2);
        }

        String exportneardata2 = entity.getExportneardata2();
        if (exportneardata2 != null) {
            stmt.bindString(9, exportneardata2);
        }

        String exportlowmoney = entity.getExportlowmoney();
        if (exportlowmoney != null) {
            // exportlowmoney, with ordinal 9, goes to index 10. The value stays a string, so
            // "1000.00" is stored as that text.
            stmt.bindString(10, exportlowmoney);
        }

        String exporthighmoney = entity.getExporthighmoney();
        if (exporthighmoney != null) {
            stmt.bindString(11, exporthighmoney);
        }

        String exportsalesparty = entity.getExportsalesparty();
        if (exportsalesparty != null) {
            stmt.bindString(12, exportsalesparty);
        }

        String exportpurchaser = entity.getExportpurchaser();
        if (exportpurchaser != null) {
            // The highest bind index, 13, equals the table's column count.
            stmt.bindString(13, exportpurchaser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExportData entity) {
        // Copy of the DatabaseStatement version for android's SQLiteStatement, so any column
        // change has to be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        // An id set by the caller is bound too, so a plain insert with an id that already exists
        // conflicts with that row, while greenDAO's insertOrReplace replaces it.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }

        String status1 = entity.getStatus1();
        if (status1 != null) {
            stmt.bindString(4, status1);
        }

        String exportfardata = entity.getExportfardata();
        if (exportfardata != null) {
            stmt.bindString(5, exportfardata);
        }

        String exportneardata = entity.getExportneardata();
        if (exportneardata != null) {
            stmt.bindString(6, exportneardata);
        }

        String status2 = entity.getStatus2();
        if (status2 != null) {
            stmt.bindString(7, status2);
        }

        String exportfardata2 = entity.getExportfardata2();
        if (exportfardata2 != null) {
            stmt.bindString(8, exportfardata2);
        }

        String exportneardata2 = entity.getExportneardata2();
        if (exportneardata2 != null) {
            stmt.bindString(9, exportneardata2);
        }

        String exportlowmoney = entity.getExportlowmoney();
        if (exportlowmoney != null) {
            stmt.bindString(10, exportlowmoney);
        }

        String exporthighmoney = entity.getExporthighmoney();
        if (exporthighmoney != null) {
            stmt.bindString(11, exporthighmoney);
        }

        String exportsalesparty = entity.getExportsalesparty();
        if (exportsalesparty != null) {
            stmt.bindString(12, exportsalesparty);
        }

        String exportpurchaser = entity.getExportpurchaser();
        if (exportpurchaser != null) {
            stmt.bindString(13, exportpurchaser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExportData readEntity(Cursor cursor, int offset) {
        // Passes the 13 values in column order, so ExportData's constructor must take them in this
        // order. Swapping two String arguments would still compile but put values in the wrong
        // fields.
        ExportData entity = new ExportData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // exportfardata
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // exportneardata
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exportfardata2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // exportneardata2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // exportlowmoney
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // exporthighmoney
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // exportsalesparty
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // exportpurchaser
        );
        // With offset 3, as when these columns follow three others in the cursor, exportpurchaser
        // comes from cursor column 15.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExportData entity, int offset) {
        // Refills an existing object in place. Every field is overwritten, and a NULL column sets
        // the field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The column order here matches the bind order above, shifted down by one.
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExportfardata(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExportneardata(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExportfardata2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExportneardata2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExportlowmoney(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // exporthighmoney is read from offset + 10, the slot that was bound at index 11.
        entity.setExporthighmoney(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExportsalesparty(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExportpurchaser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExportData entity, long rowId) {
        // Stores the rowid SQLite assigned into the entity, so after inserting one with id null,
        // getId returns 42 if that row became 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExportData entity) {
        // Null-safe for the entity itself, and an unsaved entity also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExportData entity) {
        // An id of null means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on ExportData, matched by _id.
        return true;
    }

}
