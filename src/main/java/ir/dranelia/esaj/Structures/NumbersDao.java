/*
 * Maps Numbers objects to rows of the NUMBERS SQLite table for greenDAO's AbstractDao. bindValues
 * fills statement parameters 1 to 3, and readEntity reads cursor columns offset+0 to offset+2.
 * Both use the same order as Properties and the CREATE TABLE text. The _id column is the Long key,
 * which updateKeyAfterInsert writes back after an insert.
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
 * DAO for table "NUMBERS".
 */
public class NumbersDao extends AbstractDao<Numbers, Long> {

    public static final String TABLENAME = "NUMBERS";

    /**
     * Properties of entity Numbers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are cursor positions counted from the offset, and each bind index is the
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Operator = new Property(2, String.class, "operator", false, "OPERATOR");
    }


    public NumbersDao(DaoConfig config) {
        super(config);
    }
    
    public NumbersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, and IF NOT EXISTS makes a
        // repeat call harmless.
        db.execSQL("CREATE TABLE " + constraint + "\"NUMBERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"OPERATOR\" TEXT);"); // 2: operator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NUMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Numbers entity) {
        // Clearing the reused statement makes any null field stay unbound and be stored as NULL,
        // rather than keeping the value of the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound so SQLite picks the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }
    }

    /**
     * Same three bindings on a raw SQLiteStatement; keep them identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Numbers entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Numbers readEntity(Cursor cursor, int offset) {
        // The offset moves every column: with offset 1, id is read from column 1 and operator from
        // column 3.
        Numbers entity = new Numbers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // operator
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Numbers entity, int offset) {
        // Overwrites all three fields in place, and a NULL column resets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Numbers entity, long rowId) {
        // Puts the assigned row id, for example 3, into the entity so it can later be updated or
        // deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Numbers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Numbers entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update stored rows by key.
        return true;
    }
    
}
