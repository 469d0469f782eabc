// Stand-in for SnappyDB's DB: a small key/value store kept in one directory, one file a key.
// Each file holds the key (writeUTF) and then the value as Gson JSON text; all entries are read
// into a sorted map when the store opens, so findKeys lists keys in order like SnappyDB does.
package com.snappydb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Values go through Gson as JSON text, so getObject rebuilds only what Gson can map from JSON,
 * unlike SnappyDB, which serializes objects with Kryo into a LevelDB store.
 */
public class DB {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File mDir;
    private final TreeMap<String, String> mEntries = new TreeMap<>();
    private boolean mOpen = true;

    DB(File dir) throws SnappydbException {
        mDir = dir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("cannot create " + dir);
        }
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                String key = in.readUTF();
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    value.write(buffer, 0, n);
                }
                mEntries.put(key, new String(value.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new SnappydbException("cannot read " + file, e);
            }
        }
    }

    public synchronized void put(String key, Object value) throws SnappydbException {
        checkOpen();
        String json = GSON.toJson(value);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeUTF(key);
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("cannot write " + key, e);
        }
        mEntries.put(key, json);
    }

    public synchronized String get(String key) throws SnappydbException {
        return getObject(key, String.class);
    }

    public synchronized <T> T getObject(String key, Class<T> className) throws SnappydbException {
        checkOpen();
        String json = mEntries.get(key);
        if (json == null) {
            throw new SnappydbException("NotFound: " + key);
        }
        return GSON.fromJson(json, className);
    }

    public synchronized boolean exists(String key) throws SnappydbException {
        checkOpen();
        return mEntries.containsKey(key);
    }

    public synchronized void del(String key) throws SnappydbException {
        checkOpen();
        if (mEntries.remove(key) != null && !fileOf(key).delete()) {
            throw new SnappydbException("cannot delete " + key);
        }
    }

    /** The keys starting with prefix, in sorted order. */
    public synchronized String[] findKeys(String prefix) throws SnappydbException {
        checkOpen();
        List<String> keys = new ArrayList<>();
        for (String key : mEntries.tailMap(prefix, true).keySet()) {
            if (!key.startsWith(prefix)) {
                break;
            }
            keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    public synchronized void close() throws SnappydbException {
        mOpen = false;
    }

    /** Closes the store and deletes its files. */
    public synchronized void destroy() throws SnappydbException {
        for (String key : mEntries.keySet()) {
            fileOf(key).delete();
        }
        mEntries.clear();
        mDir.delete();
        mOpen = false;
    }

    private void checkOpen() throws SnappydbException {
        if (!mOpen) {
            throw new SnappydbException("database is closed");
        }
    }

    private File fileOf(String key) throws SnappydbException {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(mDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new SnappydbException("no SHA-1", e);
        }
    }
}
