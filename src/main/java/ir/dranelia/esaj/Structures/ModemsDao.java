/*
 * Maps Modems objects to the "modems" SQLite table for greenDAO, with id as the Long primary key.
 * Rows are written by binding fields to statement parameters 1 to 4 and read back from cursor
 * columns offset to offset+3. Both follow the same order as the Properties indexes 0 to 3, so a
 * change to one must be made in all of them. After an insert, greenDAO passes the new row id back
 * through updateKeyAfterInsert.
 */
package ir.dranelia.esaj.Structures;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "modems".
 */
public class ModemsDao extends AbstractDao<Modems, Long> {

    public static final String TABLENAME = "modems";

    /**
     * Properties of entity Modems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it matches the cursor offset in readEntity
         * and is one less than the bind index, e.g. ModemName is column 3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModemType = new Property(1, String.class, "modemType", false, "MODEM_TYPE");
        public final static Property ModemID = new Property(2, String.class, "modemID", false, "MODEM_ID");
        public final static Property ModemName = new Property(3, String.class, "modemName", false, "MODEM_NAME");
    }


    public ModemsDao(DaoConfig config) {
        super(config);
    }
    
    public ModemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "modems" (...),
        // so a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when an
        // entity is inserted with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"modems\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODEM_TYPE\" TEXT," + // 1: modemType
                "\"MODEM_ID\" TEXT," + // 2: modemID
                "\"MODEM_NAME\" TEXT);"); // 3: modemName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"modems\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Modems entity) {
        // Cached statements are reused between entities, and skipped null fields are never bound,
        // so clearing first makes them NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, that is NULL, which lets SQLite assign a new
            // key on insert.
            stmt.bindLong(1, id);
        }
 
        String modemType = entity.getModemType();
        if (modemType != null) {
            stmt.bindString(2, modemType);
        }
 
        String modemID = entity.getModemID();
        if (modemID != null) {
            stmt.bindString(3, modemID);
        }
 
        String modemName = entity.getModemName();
        if (modemName != null) {
            stmt.bindString(4, modemName);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement as for the greenDAO wrapper above; the two
     * overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Modems entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String modemType = entity.getModemType();
        if (modemType != null) {
            stmt.bindString(2, modemType);
        }
 
        String modemID = entity.getModemID();
        if (modemID != null) {
            stmt.bindString(3, modemID);
        }
 
        String modemName = entity.getModemName();
        if (modemName != null) {
            stmt.bindString(4, modemName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Modems readEntity(Cursor cursor, int offset) {
        // The offset lets this row sit after other columns in a joined cursor, e.g. with offset 5
        // the id is read from column 5 and modemName from column 8.
        Modems entity = new Modems( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modemType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modemID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // modemName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Modems entity, int offset) {
        // Overwrites an existing object in place with the row's values, NULL columns becoming
        // null, so cached instances can be refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModemType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModemID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModemName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Modems entity, long rowId) {
        // Stores SQLite's generated row id in the entity, so a Modems inserted with a null id has
        // that id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Modems entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Modems entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Modems objects can be changed in place, so it may write keys and
        // column values back into them.
        return true;
    }
    
}
