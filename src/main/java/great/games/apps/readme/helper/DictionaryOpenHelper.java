/*
 * Opens a SQLite database through SQLiteOpenHelper and creates one dictionary table with two TEXT
 * columns when the database is first created. getRead and getWrite only pass through to the
 * helper's readable and writable handles.
 */
package great.games.apps.readme.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DictionaryOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DICTIONARY_TABLE_NAME = "dictionary";
    private static final String DATABASE_NAME = "";
    private static final String KEY_WORD = "";
    private static final String KEY_DEFINITION = "";

    private static final String DICTIONARY_TABLE_CREATE =
            "CREATE TABLE " + DICTIONARY_TABLE_NAME + " ( " +
                    KEY_WORD + " TEXT, " +
                    KEY_DEFINITION + " TEXT);";

    DictionaryOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DICTIONARY_TABLE_CREATE);
    }

    public SQLiteDatabase getRead() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWrite() {
        return getWritableDatabase();
    }

    /**
     * Does nothing, so raising DATABASE_VERSION keeps the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
