/*
 * Defines the SQLite schema for a single-row user table and the create and upgrade hooks a
 * database helper calls. onCreate builds the table and immediately inserts the row with _ID 1, so
 * the table starts with exactly that one row. onUpgrade only logs the versions and leaves the
 * schema as it is.
 */
package tw.com.dalbevik.buy4u.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class UserTable implements BaseColumns, BaseMemberColumns {

	public static final String TABLE_NAME = "user";

	public static final String _USER_ID = "user_id";

	public static final String _USER_RKEY = "rkey";

	public static final String _USER_MOBILE_AUTH = "mobile_auth";

	/**
	 * Text columns default to an empty string, while user_id, the coordinates and mobile_auth have
	 * no default, so they are NULL in the seeded row.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY,"
			+ _USER_ID + " INTEGER," + _MEMBER_NAME + " TEXT DEFAULT '',"
			+ _MEMBER_EMAIL + " TEXT DEFAULT '',"
			+ _MEMBER_MOBILE + " TEXT DEFAULT '',"
			+ _MEMBER_LATITUDE + " REAL,"
			+ _MEMBER_LONGITUDE + " REAL,"
			+ _MEMBER_AVATAR + " TEXT DEFAULT '',"
			+ _USER_RKEY + " TEXT DEFAULT '',"
			+ _USER_MOBILE_AUTH + " INTEGER"
			+ ");";

	private static final String TABLE_INSERT = "INSERT INTO " + TABLE_NAME + " (" + _ID + ")" + " VALUES(1);";
	
	private static final String TAG = UserTable.class.getSimpleName();

	private UserTable() {
	}

	static void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_CREATE);
		database.execSQL(TABLE_INSERT);
	}

	static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "Upgrade db from version " + oldVersion + " to version " + newVersion);
	}
}
