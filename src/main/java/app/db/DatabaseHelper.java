/*
 * Opens a SQLite database through SQLiteOpenHelper and updates the Favorite column of rows in the
 * category table. Its onCreate and onUpgrade do nothing, so no table is created or changed here.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the flag as the text '1' or '0'. For example, setFavorite(5, true) runs UPDATE
     * category SET Favorite='1' WHERE id=5. The database is closed after the write, so each call
     * opens it again.
     */
    public void setFavorite(int id, boolean isFavorite) {
        String sql = "UPDATE category SET Favorite="
                + (isFavorite ? "'1'" : "'0'") + " WHERE id=" + id;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
