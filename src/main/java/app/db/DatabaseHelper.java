/*
 * Creates the database file at version 1 with a single table; onUpgrade is empty, so raising the
 * version changes no schema.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: FeaturesList holds one row per opened feature screen.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "magic_photo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows on its own, so inserting the same featuresId twice gives two rows.
        db.execSQL("CREATE TABLE FeaturesList (_id INTEGER PRIMARY KEY AUTOINCREMENT, featuresId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
