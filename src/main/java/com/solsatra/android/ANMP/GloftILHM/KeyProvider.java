package com.solsatra.android.ANMP.GloftILHM;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * This app's shared keys (path key/, columns key and value), which the maker's other apps read
 * and write through DataSharing.
 */
public class KeyProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Mode 0 keeps the database file private to this app; it persists across starts.
        db = getContext().openOrCreateDatabase("keys.db", 0, null);
        // key is the primary key, so a second insert of the same key fails instead of replacing
        // the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS keys (key TEXT PRIMARY KEY, value TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not looked at: every query reads the one keys table with the caller's
        // selection and order.
        return db.query("keys", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The rows have no MIME type of their own. */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The appended id is the new row id, or -1 when the insert failed, for example on a
        // duplicate key.
        return ContentUris.withAppendedId(uri, db.insert("keys", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("keys", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("keys", values, selection, selectionArgs);
    }
}
