/*
 * SQLite helper for a single history table in play_history.db: addEntry inserts one row per call,
 * getEntries returns all rows oldest first, getLastPlayed returns the newest and removeEntry
 * deletes by id. Rows come back as lists of strings in COLUMNS order, without their id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// The played videos: thumbnail, name, duration, path and the playback extras.
public class PlayHistoryStore extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    /**
     * This order is the order of values in each returned list; getLastPlayed relies on the first
     * four being thumb, name, duration and path.
     */
    private static final String[] COLUMNS = {"thumb", "name", "duration", "path", "extras"};

    public PlayHistoryStore(Context context) {
        super(context, "play_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills the INTEGER PRIMARY KEY on each insert, normally one above the current
        // largest, so sorting by id follows insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, thumb TEXT, name TEXT, duration TEXT, path TEXT, extras TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops the table, so saved history is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addEntry(String thumb, String name, String duration, String path, String extras) {
        ContentValues values = new ContentValues();
        values.put("thumb", thumb);
        values.put("name", name);
        values.put("duration", duration);
        values.put("path", path);
        values.put("extras", extras);
        // No duplicate check: playing the same path twice stores two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public ArrayList<ArrayList<String>> getEntries() {
        ArrayList<ArrayList<String>> entries = new ArrayList<>();
        // Ascending id order returns the oldest entry first.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            ArrayList<String> entry = new ArrayList<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                entry.add(cursor.getString(i));
            }
            entries.add(entry);
        }
        cursor.close();
        return entries;
    }

    public void removeEntry(Integer id) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(id)});
    }

    // thumbnail, name, duration and path of the latest entry, or an empty list
    public ArrayList<String> getLastPlayed() {
        ArrayList<String> last = new ArrayList<>();
        // Descending id order with a limit of 1 fetches only the newest row.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id DESC", "1");
        if (cursor.moveToFirst()) {
            // Only the first four columns are copied, leaving out extras.
            for (int i = 0; i < 4; i++) {
                last.add(cursor.getString(i));
            }
        }
        cursor.close();
        return last;
    }
}
