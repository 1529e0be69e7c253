/*
 * Exposes the favorite table of DbHelper through a content URI. The UriMatcher tells the
 * whole-table path from a path ending in a numeric id, and the two helpers turn that id into an
 * extra _id = ? clause before query and delete run. Every query cursor watches the table URI and
 * every insert or delete notifies it, so open cursors such as the favourites grid's are told of
 * any change. Rows are only added and deleted; update always throws.
 */
package com.lorreza.manicure_only;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * The favorite table of DbHelper as content://com.lorreza.manicure_only.favorite/favorite, the
 * whole table or one row by /_id.
 */
public class FavoriteContentProvider extends ContentProvider {
    static final String AUTHORITY = "com.lorreza.manicure_only.favorite";
    static final String FAVORITE_TABLE = "favorite";
    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FAVORITE_TABLE);

    private static final int URI_FAVORITE = 1;
    private static final int URI_FAVORITE_ID = 2;
    /**
     * Any other path gives NO_MATCH, and both helpers then pass the caller's selection and
     * arguments through unchanged.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, FAVORITE_TABLE, URI_FAVORITE);
        uriMatcher.addURI(AUTHORITY, FAVORITE_TABLE + "/#", URI_FAVORITE_ID);
    }

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * For /_id the row's id is added to the selection as a parameter.
     */
    private String[] selectionArgs(Uri uri, String[] selectionArgs) {
        // The id is appended after the caller's arguments because concatenateWhere puts _id = ?
        // after the caller's clause. For example, /favorite/5 with selection list_url = ? and args
        // [u] becomes (list_url = ?) AND (_id = ?) with [u, "5"].
        return uriMatcher.match(uri) == URI_FAVORITE_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    private String selection(Uri uri, String selection) {
        return uriMatcher.match(uri) == URI_FAVORITE_ID
                ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The match uses the URI given, but the cursor listens on the table URI, so a change to
        // any row refreshes it, not only a change to the row asked for.
        Cursor cursor = dbHelper.getReadableDatabase().query(FAVORITE_TABLE, projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), FAVORITE_CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values go into the table whatever URI was passed; the returned URI carries the id that
        // insert reported.
        long id = dbHelper.getWritableDatabase().insert(FAVORITE_TABLE, null, values);
        getContext().getContentResolver().notifyChange(FAVORITE_CONTENT_URI, null);
        return ContentUris.withAppendedId(FAVORITE_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(FAVORITE_TABLE, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(FAVORITE_CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Favorites are only added and deleted");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
