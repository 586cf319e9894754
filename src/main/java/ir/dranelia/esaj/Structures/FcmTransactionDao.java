/*
 * Maps FcmTransaction objects to the twelve-column FCM_TRANSACTION table for greenDAO. Properties
 * gives each column's index, Java type and name, and createTable and dropTable issue the DDL. The
 * two bindValues methods copy an entity into insert or update statements, while readKey and the
 * two readEntity methods rebuild it from a cursor row. All of them rely on one column order, with
 * index n in Properties being cursor offset n and statement parameter n+1, and on result being the
 * only NOT NULL column besides the key, stored as 0 or 1.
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
 * DAO for table "FCM_TRANSACTION".
 */
public class FcmTransactionDao extends AbstractDao<FcmTransaction, Long> {

    /**
     * Must agree with the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "FCM_TRANSACTION";

    /**
     * Properties of entity FcmTransaction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the sole primary-key property, on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReferenceCode = new Property(1, String.class, "referenceCode", false, "REFERENCE_CODE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property PaymentID = new Property(3, String.class, "paymentID", false, "PAYMENT_ID");
        /**
         * Result is declared with boolean.class, a primitive, which is why its column is NOT NULL
         * and its bind and read skip the null checks.
         */
        public final static Property Result = new Property(4, boolean.class, "result", false, "RESULT");
        public final static Property Datetime = new Property(5, String.class, "datetime", false, "DATETIME");
        public final static Property ChargeMethod = new Property(6, String.class, "chargeMethod", false, "CHARGE_METHOD");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property Wimax = new Property(8, String.class, "wimax", false, "WIMAX");
        public final static Property Score = new Property(9, String.class, "score", false, "SCORE");
        public final static Property Amount = new Property(10, String.class, "amount", false, "AMOUNT");
        public final static Property ProfileID = new Property(11, String.class, "profileID", false, "PROFILE_ID");
    }


    /**
     * Both constructors pass straight to AbstractDao; the second also takes the owning DaoSession.
     */
    public FcmTransactionDao(DaoConfig config) {
        super(config);
    }
    
    public FcmTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so an existing
        // table is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid alias, so a row inserted with no bound id
        // gets a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"FCM_TRANSACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFERENCE_CODE\" TEXT," + // 1: referenceCode
                "\"MESSAGE\" TEXT," + // 2: message
                "\"PAYMENT_ID\" TEXT," + // 3: paymentID
                "\"RESULT\" INTEGER NOT NULL," + // 4: result
                "\"DATETIME\" TEXT," + // 5: datetime
                "\"CHARGE_METHOD\" TEXT," + // 6: chargeMethod
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"WIMAX\" TEXT," + // 8: wimax
                "\"SCORE\" TEXT," + // 9: score
                "\"AMOUNT\" TEXT," + // 10: amount
                "\"PROFILE_ID\" TEXT);"); // 11: profileID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCM_TRANSACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FcmTransaction entity) {
        // Bindings are cleared first because a null field skips its bind; the slot must then read
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are one-based: id is 1, referenceCode 2, and so on up to profileID at 12.
            stmt.bindLong(1, id);
        }
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(2, referenceCode);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String paymentID = entity.getPaymentID();
        if (paymentID != null) {
            stmt.bindString(4, paymentID);
        }
 
        // Always bound, with no null check: true becomes 1 and false 0, meeting the NOT NULL
        // constraint on RESULT.
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(6, datetime);
        }
 
        String chargeMethod = entity.getChargeMethod();
        if (chargeMethod != null) {
            stmt.bindString(7, chargeMethod);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String wimax = entity.getWimax();
        if (wimax != null) {
            stmt.bindString(9, wimax);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(10, score);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(11, amount);
        }
 
        String profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindString(12, profileID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FcmTransaction entity) {
        // Same twelve bindings for the SQLiteStatement path; any change to one method must be
        // mirrored in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(2, referenceCode);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String paymentID = entity.getPaymentID();
        if (paymentID != null) {
            stmt.bindString(4, paymentID);
        }
 
        // As above, result is bound as 1 or 0 on every call.
        stmt.bindLong(5, entity.getResult() ? 1L: 0L);
 
        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(6, datetime);
        }
 
        String chargeMethod = entity.getChargeMethod();
        if (chargeMethod != null) {
            stmt.bindString(7, chargeMethod);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String wimax = entity.getWimax();
        if (wimax != null) {
            stmt.bindString(9, wimax);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(10, score);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(11, amount);
        }
 
        String profileID = entity.getProfileID();
        if (profileID != null) {
            stmt.bindString(12, profileID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset in the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FcmTransaction readEntity(Cursor cursor, int offset) {
        // String columns go through isNull so stored NULLs come back as Java null; for example a
        // row with MOBILE NULL yields getMobile() returning null, and the id likewise stays null
        // when absent.
        FcmTransaction entity = new FcmTransaction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // referenceCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paymentID
            cursor.getShort(offset + 4) != 0, // result
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // datetime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chargeMethod
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wimax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // score
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // amount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // profileID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FcmTransaction entity, int offset) {
        // Overwrites every field of the existing object, key included, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReferenceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaymentID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false; no isNull check
        // is needed since the column is NOT NULL.
        entity.setResult(cursor.getShort(offset + 4) != 0);
        entity.setDatetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChargeMethod(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWimax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScore(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // amount and score come back exactly as the stored text; nothing is converted to numbers.
        entity.setAmount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfileID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FcmTransaction entity, long rowId) {
        // Writes the rowid SQLite assigned into the entity, so hasKey turns true and later updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FcmTransaction entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FcmTransaction entity) {
        // Dereferences entity without a check, so callers must pass a non-null object.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
