/*
 * Wraps one SQLite table whose rows hold a serialized blob plus name, date and time text. The
 * constructor opens a writable connection right away, and every query, insert, update and delete
 * runs on it until close. Cursors returned by getAllRows, getLast and getRow come already
 * positioned, and the caller must close them. A version change drops the table and recreates it
 * empty.
 */
package TalveTor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_BLOB = "Blob_row";
	public static final String KEY_DATE = "date";
	public static final String KEY_NAME = "name";
	public static final String KEY_TIME = "time";

	private static final String TAG = "DBA";

	public static final String DATABASE_NAME = "MyDbase";
	public static final String DATABASE_TABLE = "mainTable";
	/**
	 * Any change to this number triggers onUpgrade, which drops the table along with every saved
	 * row.
	 */
	public static final int DATABASE_VERSION = 64;

	public static final String[] ALL_KEYS = { KEY_ROWID, KEY_BLOB, KEY_DATE, KEY_TIME, KEY_NAME };

	/**
	 * These indexes follow the column order of the create statement, so they fit both ALL_KEYS
	 * queries and SELECT * cursors.
	 */
	public static final int COL_ROWID = 0;
	public static final int COL_BLOB = 1;
	public static final int COL_DATE = 2;
	public static final int COL_TIME = 3;
	public static final int COL_NAME = 4;

	private static final String DATABASE_CREATE_SQL =
	"create table " + DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, "
			+ KEY_BLOB + " blob not null " + ","
			+ KEY_DATE + " text not null " + ","
			+ KEY_TIME + " text not null " + ","
			+ KEY_NAME + " text not null "
			+ ");";

	private final Context context;

	private DatabaseHelper myDBHelper;
	private SQLiteDatabase db;

	/**
	 * Opens the database immediately; each instance must be closed by its caller.
	 */
	public DBAdapter(Context ctx) {
		this.context = ctx;
		myDBHelper = new DatabaseHelper(context);
		open();
	}

	// ---opens the database---
	public void open() {
		db = myDBHelper.getWritableDatabase();
	}

	// ---closes the database---
	public void close() {
		myDBHelper.close();
	}

	/**
	 * Returns the _id of the first row whose name matches, or -1 when none does.
	 */
	public long getRowIdByName(String name) {
		long back = -1;
		String where = KEY_NAME + " = ?";
		Cursor c = db.query(true, DATABASE_TABLE, ALL_KEYS, where, new String[] { name }, null, null, null, null);
		if (c != null && c.moveToFirst())
			back = c.getLong(COL_ROWID);
		c.close();
		return back;
	}

	// ---inserts a row into the database---
	public long insertRow(byte[] b, String name, String date, String time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BLOB, b);
		initialValues.put(KEY_DATE, date);
		initialValues.put(KEY_TIME, time);
		initialValues.put(KEY_NAME, name);

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// ---deletes a particular row---
	public boolean deleteRow(long rowId) {
		String where = KEY_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE, where, null) != 0;
	}

	/**
	 * Walks a full cursor and deletes each row through deleteRow, one statement per row.
	 */
	public void deleteAll() {
		Cursor c = getAllRows();
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}

	// ---retrieves all the rows---
	public Cursor getAllRows() {
		// Returns rows in the order SQLite gives them; saveLastGame relies on the first of these
		// being the autosave slot.
		String query = "SELECT * FROM " + DATABASE_TABLE;
		Cursor c = db.rawQuery(query, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// ---retrieves all the rows, positioned on the last one---
	public Cursor getLast() {
		String query = "SELECT * FROM " + DATABASE_TABLE;
		Cursor c = db.rawQuery(query, null);
		if (c != null) {
			c.moveToLast();
		}
		return c;
	}

	// ---retrieves a particular row---
	public Cursor getRow(long rowId) {
		String where = KEY_ROWID + "=" + rowId;
		Cursor c = db.query(true, DATABASE_TABLE, ALL_KEYS, where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// ---updates a row---
	public boolean updateRow(long rowId, byte[] blob, String name, String date, String time) {
		String where = KEY_ROWID + "=" + rowId;

		ContentValues newValues = new ContentValues();
		newValues.put(KEY_BLOB, blob);
		newValues.put(KEY_NAME, name);
		newValues.put(KEY_TIME, time);
		newValues.put(KEY_DATE, date);

		return db.update(DATABASE_TABLE, newValues, where, null) != 0;
	}

	/**
	 * Skips the first row returned, which is the slot saveLastGame overwrites, so only the names
	 * of later rows are listed. An empty table gives an empty list.
	 */
	public ArrayList<String> getArrayListInfo() {
		ArrayList<String> array = new ArrayList<String>();
		boolean first = true;
		Cursor cursor = this.getAllRows();
		if (cursor.moveToFirst())
			do {
				if (first) {
					first = false;
					continue;
				}
				array.add(cursor.getString(DBAdapter.COL_NAME));
			} while (cursor.moveToNext());
		cursor.close();
		return array;

	}

	/**
	 * onCreate runs only when the database file has no tables yet; onUpgrade handles version
	 * changes.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DATABASE_CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading application's database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data!");

			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(_db);
		}
	}
}
