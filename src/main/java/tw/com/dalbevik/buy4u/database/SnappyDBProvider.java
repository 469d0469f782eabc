/*
 * Holds one process-wide SnappyDB handle behind an eagerly created singleton. initDatabase must
 * run before getSnappyDB or deleteAll can do anything useful. Until then, and after closeDatabase
 * or destroyDatabase, the handle is null and deleteAll returns 0. Database exceptions are only
 * printed and are never thrown to callers.
 */
package tw.com.dalbevik.buy4u.database;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

public final class SnappyDBProvider {

	private static final SnappyDBProvider SNAPPY_DB_PROVIDER = new SnappyDBProvider();
	private static DB mSnappyDB = null;

	public static SnappyDBProvider getInstance() {
		return SNAPPY_DB_PROVIDER;
	}

	private SnappyDBProvider() {

	}

	public void initDatabase(Context context) {
		try {
			// Closing first lets initDatabase be called again without leaving the previous handle
			// open.
			closeDatabase();
			mSnappyDB = new SnappyDB.Builder(context).name("buy4u_snappydb").build();
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}

	public void closeDatabase() {
		if (mSnappyDB != null) {
			try {
				mSnappyDB.close();
				mSnappyDB = null;
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	public void destroyDatabase() {
		if (mSnappyDB != null) {
			try {
				mSnappyDB.destroy();
				mSnappyDB = null;
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}
	}

	public DB getSnappyDB() {
		return mSnappyDB;
	}

	public int deleteAll(String prefixKey) {
		int affectRow = 0;
		if (mSnappyDB != null) {
			try {
				String[] keys = mSnappyDB.findKeys(prefixKey);
				// The count is taken before any deletion, so if a del fails partway the returned
				// number is still the full count of matching keys.
				affectRow = keys.length;
				for (String fullKey : keys) {
					mSnappyDB.del(fullKey);
				}
			} catch (SnappydbException e) {
				e.printStackTrace();
			}
		}

		return affectRow;
	}
}
