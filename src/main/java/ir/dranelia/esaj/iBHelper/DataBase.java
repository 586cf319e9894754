/*
 * Stores rows of text columns in SQLite tables kept in one database file, each table with an
 * autoincrementing integer key first. createTable records the schema in static fields and builds
 * the table, and later instances, including those from from(), reuse whatever schema is held at
 * that moment. Most read and write methods open the helper's database, run one statement and close
 * it before returning. delete and deleteAll are the exception and leave it open.
 */
package ir.dranelia.esaj.iBHelper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * SQLite helper over one database file shared by every table. Each instance keeps its own table
 * name; the primary key and column list are static, so all instances use whichever values were
 * set last.
 */
public class DataBase extends SQLiteOpenHelper
{
    /**
     * Raising this makes onUpgrade drop and rebuild only the table of the instance that opens the
     * file, using the static schema current at that time.
     */
    private static final int  SQL_DB_VERSION = 1;
    private static final String SQL_DB_NAME = "TransactionsInfo.db";
    private        String SQL_TABLE_NAME;

    @SuppressLint("StaticFieldLeak")
    private static MyApplication app = MyApplication.getInstance();

    private static String PRIMARY_KEY   = "id";
    private static String[] COLUMNS_NAMES;

    public DataBase(String tblName) {
       super(app, SQL_DB_NAME, null, SQL_DB_VERSION);
       SQL_TABLE_NAME =  tblName;
       // On a new file this opening runs onCreate for this table, which needs COLUMNS_NAMES set by
       // createTable beforehand.
       this.getWritableDatabase();
    }

    private Class<?> type;




    public static DataBase from(String tblName) {
       return new DataBase(tblName);
    }

    /**
     * The schema is stored before the object is built because the constructor may run onCreate,
     * which reads PRIMARY_KEY and COLUMNS_NAMES. A null primaryKey keeps the previous key, which
     * starts as "id". onCreate runs again here, as the constructor skips it when the file exists.
     */
    public static DataBase createTable(String tblName, String primaryKey, String[] columnsName) {
       if(primaryKey != null)
          PRIMARY_KEY = primaryKey;

       COLUMNS_NAMES = columnsName;
       DataBase dataBase = new DataBase(tblName);
       dataBase.onCreate(dataBase.getWritableDatabase());
       return dataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       // Example: key "id" and columns {"a","b"} build "CREATE TABLE IF NOT EXISTS t(id INTEGER
       // PRIMARY KEY AUTOINCREMENT,a TEXT,b TEXT,". The substring then drops the last comma before
       // ")"; with no columns it drops the comma after AUTOINCREMENT.
       String query = "CREATE TABLE IF NOT EXISTS " + getTblName() + "(" + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,";
       for (int i = 0; i < COLUMNS_NAMES.length; i++) {
          query += COLUMNS_NAMES[i] + " TEXT,";
       }
       query = query.substring(0,query.length()-1) + ")";
       Log.d("LOG", "quey: " + query);
       db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Every row of this table is lost; the rebuild uses the current static schema.
       db.execSQL("DROP TABLE IF EXISTS " + getTblName());
       onCreate(db);
    }



    public boolean exist() {
       // Only the shared file is checked, so this is true once any table exists, whether or not
       // this instance's table does.
       File dbFile = app.getDatabasePath(SQL_DB_NAME);
       return dbFile.exists();
    }

    private String getTblName() {
       return SQL_TABLE_NAME;
    }

    /**
     * params are matched by position to the table's columns, key column first. For a table id,a,b,
     * insert(x, "p", "q") puts x into id. Fewer params than columns throws; extra ones are
     * ignored. Returns the new row id, or -1 on failure, narrowed to int.
     */
    public int insert(String... params) {
       ContentValues contentValues = new ContentValues();
       int i = 0;
       for(String key : getColumnsNames()) {
          contentValues.put(key, params[i++]);
       }
       // Opened after getColumnsNames, which closes the helper's shared database.
       SQLiteDatabase db = this.getWritableDatabase();
       long result = db.insert(getTblName(), null, contentValues);
       if (result == -1) {
          Timber.d("LOG: error in insert new data in db!");
       } else {
          Timber.d("LOG: new data insert in db successful with row id: " + result);
       }
       db.close();
       return (int) result;
    }


    public boolean delete(String columnName,String value) {
       // The value is bound as a "?" argument, so it needs no quoting. The result is true when at
       // least one row was removed.
       return this.getWritableDatabase().delete(getTblName(), columnName + "=?", new String[]{String.valueOf(value)}) > 0;
    }

    public boolean deleteAll() {
       return this.getWritableDatabase().delete(getTblName(), null, null) > 0;
    }


    /**
     * With all false, only the first match by ascending key is read. With all true, the loop
     * overwrites value on each row, so the last match wins. Returns "" when nothing matches.
     */
    public String select(String column , String clause , boolean all) {
       String query = "SELECT * FROM " + getTblName() + " WHERE " + column + "=?" + " ORDER BY " + PRIMARY_KEY + (!all ?" ASC LIMIT 1" : "");
       SQLiteDatabase db = this.getReadableDatabase();
       String value = "";
       Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(clause)});
       if (cursor.moveToFirst()) {
          do {
             value = cursor.getString(cursor.getColumnIndex(column));
          } while (cursor.moveToNext());
       }

       cursor.close();
       db.close();
       return  value;
    }

    /**
     * Rows come newest key first, and each record holds every column in table order as strings.
     * Returns null if the query throws, for example on a missing table.
     */
    public ArrayList<ArrayList<String>> selectAll() {
       ArrayList<ArrayList<String>> lstAll = new ArrayList<>();
       String query = "SELECT * FROM " + getTblName() + " ORDER BY " + PRIMARY_KEY + " DESC";
       SQLiteDatabase db = this.getReadableDatabase();
       try {
          Cursor cursor = db.rawQuery(query, null);
          if (cursor.moveToFirst()) {
             do {
                ArrayList<String> record = new ArrayList<>();
                for(int j = 0; j < cursor.getColumnCount(); j++)
                   record.add(cursor.getString(j));
                lstAll.add(record);
             } while (cursor.moveToNext());
          }
          cursor.close();
       } catch (SQLiteException ex) {
          return null;
       } finally {
          db.close();
       }
       return lstAll;
    }

    public int getRowCount() {
       // The count is taken by loading every row into a cursor.
       SQLiteDatabase db = this.getReadableDatabase();
       String query = "SELECT  * FROM " + getTblName();
       Cursor cursor = db.rawQuery(query, null);
       int count = cursor.getCount();
       cursor.close();
       db.close();
       return count;
    }

    @SuppressLint("Recycle")
    private String[] getColumnsNames() {
       // Column names come from the query's cursor even when the table has no rows.
       SQLiteDatabase db = this.getReadableDatabase();
       String query = "SELECT * FROM " + getTblName();
       Cursor cursor = db.rawQuery(query, null);
       String [] names = cursor.getColumnNames();
       cursor.close();
       db.close();
       return names;


    }
}
