package com.lorreza.manicure_only;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Pages through the favorite entries, one fragment per row of favoriteCursor. The cursor is closed
 * and replaced after each delete, the last one in onDestroy. currentItemId always follows the
 * visible page, so a delete removes the entry on screen.
 */
public class FavoritePagerActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Cursor favoriteCursor;
    private long currentItemId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (favoriteCursor != null)
            favoriteCursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas_instruction_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.tab_section0));
        }

        // The cursor must exist before the adapter is attached, because getCount and getItem read
        // it directly.
        favoriteCursor = getContentResolver()
                .query(FavoriteContentProvider.FAVORITE_CONTENT_URI,
                        null, null,
                        null, null);
        // Create the adapter that will return a fragment for each
        // favorite entry.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The subtitle is 1-based. For example, position 2 of 5 rows shows "3 из 5".
                // Moving the cursor here keeps currentItemId matched to the page the user sees.
                getSupportActionBar().setSubtitle((position + 1)+" из "+favoriteCursor.getCount());
                favoriteCursor.moveToPosition(position);
                currentItemId = favoriteCursor.getLong(favoriteCursor.getColumnIndex("_id"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager reports a selection only when the item changes, so a start position of 0 fires
        // no callback. The next lines do the onPageSelected work directly so the subtitle and id
        // are set anyway, for the page the pager took: after deletes the extra may be past the rows.
        mViewPager.setCurrentItem(getIntent().getIntExtra(Constants.SELECTED_POSITION, 0));
        getSupportActionBar().setSubtitle((mViewPager.getCurrentItem() + 1)+" из "+favoriteCursor.getCount());
        favoriteCursor.moveToPosition(mViewPager.getCurrentItem());
        currentItemId = favoriteCursor.getLong(favoriteCursor.getColumnIndex("_id"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_favorite) {
            Uri uri = ContentUris.withAppendedId(FavoriteContentProvider.FAVORITE_CONTENT_URI, currentItemId);
            // удаляем
            getContentResolver().delete(uri, null, null);

            // Query again so the count and row order no longer include the deleted entry.
            favoriteCursor.close();
            favoriteCursor = getContentResolver()
                    .query(FavoriteContentProvider.FAVORITE_CONTENT_URI,
                            null, null, null, null);

            int positionId = mViewPager.getCurrentItem();
            // A new adapter rebuilds every page from the new cursor. When no rows remain, the
            // screen is closed instead of showing an empty pager.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // устанавливаем наши Title
            if (favoriteCursor.getCount() != 0) {
                // Deleting the last page leaves the position one past the end. For example, 5
                // entries on page 4 become 4 entries, so the position moves back to 3.
                if (positionId == favoriteCursor.getCount()) positionId--;
                mViewPager.setCurrentItem(positionId);
                favoriteCursor.moveToPosition(positionId);
                currentItemId = favoriteCursor.getLong(favoriteCursor.getColumnIndex("_id"));
                getSupportActionBar().setTitle(getString(R.string.tab_section0));
                getSupportActionBar().setSubtitle((positionId + 1)+" из "+favoriteCursor.getCount());
            } else
                onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the favorite entries. Made anew after each delete; it removes the pages it drops, so
     * no page of a deleted row comes back when the activity is made again.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Moves the shared cursor, so position must be below getCount.
         */
        @Override
        public Fragment getItem(int position) {
            favoriteCursor.moveToPosition(position);
            return FavoritePageFragment.newInstance(
                    favoriteCursor.getLong(favoriteCursor.getColumnIndex("_id")));
        }

        @Override
        public int getCount() {
            return favoriteCursor.getCount();
        }
    }
}
