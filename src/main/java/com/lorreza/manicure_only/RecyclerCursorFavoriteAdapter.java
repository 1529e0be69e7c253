/*
 * Reuses the thumbnail grid with a cursor as its source. The count is the cursor's row count, or
 * zero while there is none, and each URL comes from the list_url column of the row at that
 * position.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.database.Cursor;

/**
 * Thumbnail grid of the favourites: one list_url picture per row of the cursor.
 */
public class RecyclerCursorFavoriteAdapter extends MyItemRecyclerViewAdapter {
    private Cursor mCursor;

    public RecyclerCursorFavoriteAdapter(Context context, Cursor cursor, int imageWidth) {
        super(context, imageWidth);
        mCursor = cursor;
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    protected String getImageUrl(int position) {
        mCursor.moveToPosition(position);
        return mCursor.getString(mCursor.getColumnIndex("list_url"));
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
