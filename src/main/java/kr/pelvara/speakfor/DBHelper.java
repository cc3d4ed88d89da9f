/*
 * Opens a version-1 SQLite file with one auto-numbered table of _data values and offers insert and
 * delete-all on one connection.
 */
package kr.pelvara.speakfor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Initializers run after the super constructor, so each instance opens the database at once,
     * with onCreate building the table on first open.
     */
    private SQLiteDatabase writableDatabase = getWritableDatabase();
    public DBHelper(Context context) {
        super(context, "speakfor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE speakfor (_id INTEGER PRIMARY KEY AUTOINCREMENT,_data STRING)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(ContentValues cv) {
        writableDatabase.insert("speakfor",null,cv);
    }
    public void deleteAll() {
        writableDatabase.delete("speakfor",null,null);
    }
}
