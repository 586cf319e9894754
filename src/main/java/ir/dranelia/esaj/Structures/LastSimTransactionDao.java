/*
 * Maps LastSimTransaction objects to rows of the LAST_SIM_TRANSACTION SQLite table for greenDAO's
 * AbstractDao. bindValues fills statement parameters 1 to 4, and readEntity reads cursor columns
 * offset+0 to offset+3. Both follow the order of Properties and the CREATE TABLE text, and all of
 * them must change together. The _id column is the Long key, which updateKeyAfterInsert copies
 * into the entity.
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
 * DAO for table "LAST_SIM_TRANSACTION".
 */
public class LastSimTransactionDao extends AbstractDao<LastSimTransaction, Long> {

    public static final String TABLENAME = "LAST_SIM_TRANSACTION";

    /**
     * Properties of entity LastSimTransaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are cursor positions counted from the offset, and each bind index is the
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
    }


    public LastSimTransactionDao(DaoConfig config) {
        super(config);
    }
    
    public LastSimTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left as it is without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id
        // gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_SIM_TRANSACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"NUMBER\" TEXT);"); // 3: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_SIM_TRANSACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastSimTransaction entity) {
        // The statement is reused, so clearing it first makes any null field stay unbound and be
        // stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement, and the two must bind
     * identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastSimTransaction entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, and gives null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LastSimTransaction readEntity(Cursor cursor, int offset) {
        // All four columns move with the offset: with offset 2, id comes from column 2 and number
        // from column 5.
        LastSimTransaction entity = new LastSimTransaction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LastSimTransaction entity, int offset) {
        // Overwrites every field of the given object in place, and a NULL column sets that field
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LastSimTransaction entity, long rowId) {
        // Stores the new row id, for example 12, in the entity so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LastSimTransaction entity) {
        // Accepts null, whereas hasKey needs a non-null entity because it calls getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastSimTransaction entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update stored rows by key.
        return true;
    }
    
}
