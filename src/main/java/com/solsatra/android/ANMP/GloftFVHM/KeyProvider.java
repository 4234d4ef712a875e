package com.solsatra.android.ANMP.GloftFVHM;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class KeyProvider
extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.solsatra.android.ANMP.GloftFVHM.KeyProvider/key");
    private static final String AUTHORITY = "com.solsatra.android.ANMP.GloftFVHM.KeyProvider";
    public static final String MIME_TYPE = "vnd.android.cursor.dir/mt-key";
    private static final String PATH = "key";
    public static final int KEY_MATCH = 1;
    private static final UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        KeyProvider.uriMatcher.addURI("com.solsatra.android.ANMP.GloftFVHM.KeyProvider", "key", 1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = KeyProvider.uriMatcher.match(uri);
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        switch (match) {
            case 1: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
            }
        }
        int deleted = database.delete("glshare", selection, selectionArgs);
        this.getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        switch (KeyProvider.uriMatcher.match(uri)) {
            case 1: {
                return "vnd.android.cursor.dir/mt-key";
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (KeyProvider.uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Invalid URI for insert");
        }
        long rowId = this.dbHelper.getWritableDatabase().insert("glshare", null, contentValues);
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            this.getContext().getContentResolver().notifyChange(uri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new DatabaseHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("glshare");
        switch (KeyProvider.uriMatcher.match(uri)) {
            case 1: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI");
            }
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int match = KeyProvider.uriMatcher.match(uri);
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        switch (match) {
            case 1: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI");
            }
        }
        int updated = database.update("glshare", contentValues, selection, selectionArgs);
        this.getContext().getContentResolver().notifyChange(uri, null);
        return updated;
    }
}
