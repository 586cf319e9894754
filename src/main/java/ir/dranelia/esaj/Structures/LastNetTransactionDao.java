/*
 * Maps LastNetTransaction objects to rows of the LAST_NET_TRANSACTION SQLite table for greenDAO's
 * AbstractDao. Writes go through bindValues, which fills statement parameters 1 to 6. Reads go
 * through readEntity, which takes cursor columns offset+0 to offset+5. Both follow the same column
 * order as Properties and the CREATE TABLE text, so a column change must be made in all of these
 * places together. The Long key is the _id column, and updateKeyAfterInsert writes it back into
 * the entity.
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
 * DAO for table "LAST_NET_TRANSACTION".
 */
public class LastNetTransactionDao extends AbstractDao<LastNetTransaction, Long> {

    public static final String TABLENAME = "LAST_NET_TRANSACTION";

    /**
     * Properties of entity LastNetTransaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are cursor positions counted from the read offset, and the SQL bind
         * index is the ordinal plus one. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property PId = new Property(5, String.class, "pId", false, "P_ID");
    }


    public LastNetTransactionDao(DaoConfig config) {
        super(config);
    }
    
    public LastNetTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id gets
        // the next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_NET_TRANSACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"NUMBER\" TEXT," + // 3: number
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"P_ID\" TEXT);"); // 5: pId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_NET_TRANSACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastNetTransaction entity) {
        // The statement is reused across entities. Clearing first leaves every column whose field
        // is null unbound, so it is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which lets SQLite choose the row id on insert.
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
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(6, pId);
        }
    }

    /**
     * Binds the same six parameters as the DatabaseStatement overload, but on a raw
     * SQLiteStatement. Both overloads must stay identical so a row is stored the same way
     * whichever statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastNetTransaction entity) {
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
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(6, pId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LastNetTransaction readEntity(Cursor cursor, int offset) {
        // The offset shifts all six columns together: with offset 4, id comes from column 4 and
        // pId from column 9.
        LastNetTransaction entity = new LastNetTransaction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LastNetTransaction entity, int offset) {
        // Refills an existing object in place from the same columns and overwrites every field, so
        // a NULL column sets that field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LastNetTransaction entity, long rowId) {
        // Copies the row id that SQLite assigned, for example 7, into the entity so later update
        // or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LastNetTransaction entity) {
        // Accepts null, unlike hasKey, which dereferences the entity and so needs a non-null
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastNetTransaction entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table by their key.
        return true;
    }
    
}
