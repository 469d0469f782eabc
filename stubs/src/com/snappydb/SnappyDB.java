// Stand-in for SnappyDB's SnappyDB.Builder: opens the file-backed DB stand-in by name.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class SnappyDB {

    public static class Builder {
        private final Context mContext;
        private String mName = "snappydb";

        public Builder(Context context) {
            mContext = context;
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        /** The store lives in the directory files/<name> of the context. */
        public DB build() throws SnappydbException {
            return new DB(new File(mContext.getFilesDir(), mName));
        }
    }
}
