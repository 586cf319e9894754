/*
 * Maps Extra objects to the EXTRA table for greenDAO. Properties lists each column with its index,
 * createTable and dropTable issue the DDL, and bindValues writes an entity into an insert or
 * update statement. readEntity and readKey rebuild objects from a cursor, and the key methods
 * expose the Long id. Column order ties these together: index n in Properties is cursor offset n
 * and statement parameter n+1.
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
 * DAO for table "EXTRA".
 */
public class ExtraDao extends AbstractDao<Extra, Long> {

    /**
     * Must agree with the quoted table name in the DDL below.
     */
    public static final String TABLENAME = "EXTRA";

    /**
     * Properties of entity Extra.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set and maps to the _id column; the other seven map to
         * upper-case columns named after the fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property ProfileID = new Property(3, String.class, "profileID", false, "PROFILE_ID");
        public final static Property CategoryID = new Property(4, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property ParentID = new Property(6, String.class, "parentID", false, "PARENT_ID");
        public final static Property Parent = new Property(7, String.class, "parent", false, "PARENT");
    }


    public ExtraDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The two-argument form also links the DAO to a DaoSession.
     */
    public ExtraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "EXTRA" (...),
        // which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it when the bound
        // id is left null.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTRA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"PROFILE_ID\" TEXT," + // 3: profileID
                "\"CATEGORY_ID\" TEXT," + // 4: categoryID
                "\"CATEGORY\" TEXT," + // 5: category
                "\"PARENT_ID\" TEXT," + // 6: parentID
                "\"PARENT\" TEXT);"); // 7: parent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTRA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Extra entity) {
        // Clearing first matters because a statement may be reused across entities: a null field
        // skips its bind, and only a cleared slot then holds NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id; leaving it unbound on insert lets SQLite choose the key.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Parameters are one-based, so each field binds at its Properties index plus one: name
            // at 2, through to parent at 8.
            stmt.bindString(2, name);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindString(4, profileID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(5, categoryID);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
 
        String parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindString(7, parentID);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(8, parent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Extra entity) {
        // Same binding as the DatabaseStatement version, for the raw SQLiteStatement path; both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
 
        String profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindString(4, profileID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(5, categoryID);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
 
        String parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindString(7, parentID);
        }
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(8, parent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Extra readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so stored NULLs come back as Java null rather
        // than a default value.
        Extra entity = new Extra( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profileID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // parent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Extra entity, int offset) {
        // Fills an existing object in place, for example to refresh an entity the session already
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfileID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Extra entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates or deletes of the
        // same object target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Extra entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Extra entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
