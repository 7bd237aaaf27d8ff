/*
 * Keeps the coin total and the unlocked category classes in a local SQLite database. Each static
 * call opens a new helper, runs one statement and closes the database through try-with-resources,
 * so callers need no instance and hold no connection.
 */
package dralera.quiz.mapsquiz.SQLiteDatabases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The app's database: the stored coin total and the classes of the categories bought with coins. */
public class UnlocksAndCoinsDbConnection extends SQLiteOpenHelper {

    private UnlocksAndCoinsDbConnection(Context context) {
        super(context, "unlocks_and_coins.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE coins (total INTEGER NOT NULL)");
        // Seeds the single row that GetTotalCoins and SetTotalCoins read and update, so the first
        // read on a new database returns 0.
        db.execSQL("INSERT INTO coins (total) VALUES (0)");
        db.execSQL("CREATE TABLE unlocks (class TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static int GetTotalCoins(Context context) {
        try (SQLiteDatabase db = new UnlocksAndCoinsDbConnection(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT total FROM coins", null)) {
            // Reads only the first row; onCreate guarantees that one exists.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    public static void SetTotalCoins(Context context, int total) {
        try (SQLiteDatabase db = new UnlocksAndCoinsDbConnection(context).getWritableDatabase()) {
            // With no WHERE clause every row of coins is set, which covers the one row onCreate
            // inserted.
            db.execSQL("UPDATE coins SET total = ?", new Object[]{total});
        }
    }

    public static ArrayList<String> GetUnlocks(Context context) {
        ArrayList<String> unlocks = new ArrayList<String>();
        try (SQLiteDatabase db = new UnlocksAndCoinsDbConnection(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT class FROM unlocks", null)) {
            // An empty table gives an empty list.
            while (cursor.moveToNext()) {
                unlocks.add(cursor.getString(0));
            }
        }
        return unlocks;
    }

    public static void AddUnlock(Context context, String category_class) {
        try (SQLiteDatabase db = new UnlocksAndCoinsDbConnection(context).getWritableDatabase()) {
            // class is the primary key, so an already unlocked class is skipped without an error.
            db.execSQL("INSERT OR IGNORE INTO unlocks (class) VALUES (?)", new Object[]{category_class});
        }
    }
}
