// The app's greenDAO DAO for Bean.ScreenData, written by hand in the form greenDAO 3's generator produces.
package com.jalletor.taxwen.jingxuan.GreenGB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalletor.taxwen.jingxuan.Bean.ScreenData;

/**
 * DAO for table "SCREEN_DATA", in the shape greenDAO 3's generator gives it for Bean.ScreenData.
 * Column 0 is the row id "_id"; every other column is TEXT and may be null.
 */
public class ScreenDataDao extends AbstractDao<ScreenData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SCREEN_DATA";

    /**
     * Properties of entity ScreenData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 10 follow the column order in createTable. Each column is read at offset
         * plus its position and bound at its position plus one. For example, Screenpurchaser is
         * position 10, so it is read at offset + 10 and bound at index 11. Adding or moving a
         * column means changing this list, createTable, both bindValues and both readEntity
         * methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Screenfardata = new Property(3, String.class, "screenfardata", false, "SCREENFARDATA");
        public final static Property Screenneardata = new Property(4, String.class, "screenneardata", false, "SCREENNEARDATA");
        public final static Property Screenfardata2 = new Property(5, String.class, "screenfardata2", false, "SCREENFARDATA2");
        public final static Property Screenneardata2 = new Property(6, String.class, "screenneardata2", false, "SCREENNEARDATA2");
        /**
         * These money columns hold TEXT, so SQL comparisons or ordering on them compare strings.
         * "9" therefore sorts after "10", and numeric ranges need parsing outside SQL.
         */
        public final static Property Screenlowmoney = new Property(7, String.class, "screenlowmoney", false, "SCREENLOWMONEY");
        public final static Property Screenhighmoney = new Property(8, String.class, "screenhighmoney", false, "SCREENHIGHMONEY");
        public final static Property Screensalesparty = new Property(9, String.class, "screensalesparty", false, "SCREENSALESPARTY");
        public final static Property Screenpurchaser = new Property(10, String.class, "screenpurchaser", false, "SCREENPURCHASER");
    }

    public ScreenDataDao(DaoConfig config) {
        super(config);
    }

    public ScreenDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with no id gets the next
        // rowid. The ten other columns are TEXT with no NOT NULL, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"STATUS\" TEXT," + // 2: status
                "\"SCREENFARDATA\" TEXT," + // 3: screenfardata
                "\"SCREENNEARDATA\" TEXT," + // 4: screenneardata
                "\"SCREENFARDATA2\" TEXT," + // 5: screenfardata2
                "\"SCREENNEARDATA2\" TEXT," + // 6: screenneardata2
                "\"SCREENLOWMONEY\" TEXT," + // 7: screenlowmoney
                "\"SCREENHIGHMONEY\" TEXT," + // 8: screenhighmoney
                "\"SCREENSALESPARTY\" TEXT," + // 9: screensalesparty
                "\"SCREENPURCHASER\" TEXT);"); // 10: screenpurchaser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping an absent table is not an error. Without it, SQLite reports the
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenData entity) {
        // The statement is reused across entities, and clearing first sets all eleven parameters
        // to NULL. Without it, inserting one entity with status "1" and then one with a null
        // status would store "1" for both.
        stmt.clearBindings();

        // Leaving parameter 1 unbound for a null id lets SQLite assign the rowid, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Indexes 2 to 11 follow the column order. Because every one of these columns is TEXT, a
        // wrong index would quietly store a value in the neighbouring column rather than fail.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }

        String screenfardata = entity.getScreenfardata();
        if (screenfardata != null) {
            stmt.bindString(4, screenfardata);
        }

        String screenneardata = entity.getScreenneardata();
        if (screenneardata != null) {
            stmt.bindString(5, screenneardata);
        }

        String screenfardata2 = entity.getScreenfardata2();
        if (screenfardata2 != null) {
            stmt.bindString(6, screenfardata2);
        }

        String screenneardata2 = entity.getScreenneardata2();
        if (screenneardata2 != null) {
            stmt.bindString(7, screenneardata2);
        }

        String screenlowmoney = entity.getScreenlowmoney();
        if (screenlowmoney != null) {
            stmt.bindString(8, screenlowmoney);
        }

        String screenhighmoney = entity.getScreenhighmoney();
        if (screenhighmoney != null) {
            stmt.bindString(9, screenhighmoney);
        }

        String screensalesparty = entity.getScreensalesparty();
        if (screensalesparty != null) {
            stmt.bindString(10, screensalesparty);
        }

        String screenpurchaser = entity.getScreenpurchaser();
        if (screenpurchaser != null) {
            stmt.bindString(11, screenpurchaser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenData entity) {
        // Binds exactly as the DatabaseStatement overload, for statements that are plain Android
        // SQLiteStatements. The two overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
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

        String screenfardata = entity.getScreenfardata();
        if (screenfardata != null) {
            stmt.bindString(4, screenfardata);
        }

        String screenneardata = entity.getScreenneardata();
        if (screenneardata != null) {
            stmt.bindString(5, screenneardata);
        }

        String screenfardata2 = entity.getScreenfardata2();
        if (screenfardata2 != null) {
            stmt.bindString(6, screenfardata2);
        }

        String screenneardata2 = entity.getScreenneardata2();
        if (screenneardata2 != null) {
            stmt.bindString(7, screenneardata2);
        }

        String screenlowmoney = entity.getScreenlowmoney();
        if (screenlowmoney != null) {
            stmt.bindString(8, screenlowmoney);
        }

        String screenhighmoney = entity.getScreenhighmoney();
        if (screenhighmoney != null) {
            stmt.bindString(9, screenhighmoney);
        }

        String screensalesparty = entity.getScreensalesparty();
        if (screensalesparty != null) {
            stmt.bindString(10, screensalesparty);
        }

        String screenpurchaser = entity.getScreenpurchaser();
        if (screenpurchaser != null) {
            stmt.bindString(11, screenpurchaser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL becomes a null Long rather than the 0 that getLong
        // alone would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScreenData readEntity(Cursor cursor, int offset) {
        // Reads the eleven columns starting at offset, which is nonzero when this entity's columns
        // follow others in the same row. With offset 3, userid is read from column 4 and
        // screenpurchaser from column 13.
        ScreenData entity = new ScreenData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // screenfardata
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // screenneardata
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // screenfardata2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // screenneardata2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // screenlowmoney
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // screenhighmoney
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // screensalesparty
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // screenpurchaser
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScreenData entity, int offset) {
        // Overwrites every field of an existing entity, including id, from the same columns. A
        // NULL column sets the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreenfardata(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScreenneardata(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScreenfardata2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScreenneardata2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScreenlowmoney(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScreenhighmoney(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScreensalesparty(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setScreenpurchaser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScreenData entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScreenData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScreenData entity) {
        // True only when the entity carries an id. A null id means no key is set on it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values, such as a new rowid, back into
        // entities.
        return true;
    }

}
