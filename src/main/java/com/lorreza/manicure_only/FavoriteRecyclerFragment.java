/*
 * Shows the favorites in a staggered grid whose rows come from a cursor loader that queries the
 * favorites content provider, and hands the tapped position to the hosting activity through
 * Callbacks. The loader delivers its cursor to onLoadFinished, which swaps it into the adapter.
 * The adapter is made with no cursor in onCreate, so the grid is empty until the first load
 * finishes. Because the loader's query runs again only when onContentChanged is called, onStart
 * and the clear-all menu item call it, so deletions made while the fragment was away or by the
 * menu show up.
 */
package com.lorreza.manicure_only;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class FavoriteRecyclerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private Callbacks mCallbacks;
    private RecyclerView recyclerView;
    private int imageWidth;
    private int spanCount;
    private TextUtil textUtil;
    private RecyclerCursorFavoriteAdapter mCursorAdapter;
    /**
     * One id for every loader call in this class: initLoader, the reload in onStart and the reload
     * after clearing.
     */
    private int ARG_LOADER_ID = 1;

    public interface Callbacks {
        void onFavoriteItemClick(int selectedPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement Callbacks, or this cast throws ClassCastException
        // when the fragment attaches.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loader exists from onCreate onward. Forcing a content change re-runs the query each
        // time the fragment becomes visible again, for example after entries were deleted in the
        // favorites pager.
        if (getLoaderManager().getLoader(ARG_LOADER_ID) != null) {
            getLoaderManager().getLoader(ARG_LOADER_ID).onContentChanged();
        }
    }

    public static FavoriteRecyclerFragment newInstance() {
        return new FavoriteRecyclerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // определяем ширину изображения относительно
        // ширины экрана и колличества столбцов
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The column count is how many column widths fit in the screen width, never less than 1.
        // For example, a 1080 px screen with a 300 px column gives 3 columns, and with a 16 px
        // margin each image is 1080 / 3 - 16 = 344 px wide.
        spanCount = Math.max(1, width / getResources().getDimensionPixelSize(R.dimen.column_width_margin));
        imageWidth = width / spanCount - getResources().getDimensionPixelSize(R.dimen.column_margin);

        // вгружаем данные
        mCursorAdapter = new RecyclerCursorFavoriteAdapter(
                getActivity(), null, imageWidth);
        // If a loader with this id already exists, it is reused and its last cursor is delivered
        // again. Otherwise onCreateLoader makes a new one.
        getLoaderManager().initLoader(ARG_LOADER_ID, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_list, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // используем StaggeredGridLayoutManager
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // анимация
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // устанавливаем адаптер
        recyclerView.setAdapter(mCursorAdapter);
        // обработка кликов
        mCursorAdapter.SetOnItemClickListener(new RecyclerCursorFavoriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Only the position is forwarded; the row id given to the listener is not passed
                // on.
                mCallbacks.onFavoriteItemClick(position);
            }
        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // A delete on the collection URI with no selection removes every favorite. The loader
            // is then forced to reload so the grid empties.
            case R.id.action_clear_favorite:
                // удаляем все избранное
                getActivity().getContentResolver()
                        .delete(FavoriteContentProvider.FAVORITE_CONTENT_URI,
                                null, null);
                if (getLoaderManager().getLoader(ARG_LOADER_ID) != null) {
                    getLoaderManager().getLoader(ARG_LOADER_ID).onContentChanged();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MyCursorLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor it delivers; the adapter only switches to it.
        mCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    /**
     * Загрузчик курсора со списком избранного
     */
    static class MyCursorLoader extends CursorLoader {

        Bundle mBundel;
        private String mSort;

        Context mContext;

        public MyCursorLoader(Context context, Bundle bundle) {
            super(context);
            mContext = context;
            mBundel = bundle;
        }

        @Override
        public Cursor loadInBackground() {

            return mContext.getContentResolver().query(
                    FavoriteContentProvider.FAVORITE_CONTENT_URI,
                    null, null, null, null);
        }

    }
}
