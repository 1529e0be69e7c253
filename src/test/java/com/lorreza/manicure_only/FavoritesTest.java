/*
 * Exercises the favourites. The star in the image pager adds and removes a row and swaps its icon.
 * The favourites grid opens a pager whose star deletes the shown row and closes the pager when
 * none is left. Share does nothing before the picture loads, and the clear menu item empties the
 * grid. Rows are written and read through the content provider, so the tests see exactly what the
 * screens store.
 */
package com.lorreza.manicure_only;

import static com.lorreza.manicure_only.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static void addFavorite(String mainUrl) {
        ContentValues cv = new ContentValues();
        // The list URL is the main one with an underscore inserted before .jpg, so 1.jpg gives
        // 1_.jpg and each favourite has its own thumbnail address.
        cv.put("list_url", mainUrl.replace(".jpg", "_.jpg"));
        cv.put("main_url", mainUrl);
        RuntimeEnvironment.getApplication().getContentResolver().insert(FavoriteContentProvider.FAVORITE_CONTENT_URI, cv);
    }

    private static String[] mainUrls() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor c = resolver.query(FavoriteContentProvider.FAVORITE_CONTENT_URI, null, null, null, null);
        String[] urls = new String[c.getCount()];
        // getPosition() is the row index, so the array keeps the cursor's order.
        while (c.moveToNext())
            urls[c.getPosition()] = c.getString(c.getColumnIndex("main_url"));
        c.close();
        return urls;
    }

    private static int starIcon(android.app.Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // This compares the resource the icon was created from, which tells the filled star from
        // the outline.
        return shadowOf(toolbar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    private static RecyclerView favoritesGrid(MainActivity main) throws Exception {
        final RecyclerView grid = IdeasInstructionTest.grid(main, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the grid's count matches the table, because the grid learns of a
                // change only after the provider's notification is handled.
                return grid.getAdapter().getItemCount() == mainUrls().length;
            }
        });
        return grid;
    }

    @Test
    public void starInTheImagePagerAddsAndRemovesTheFavourite() throws Exception {
        IdeasInstructionPagerActivity pager = IdeasInstructionTest.openPager(startMain(), 1, 0).get();
        menu(pager, R.id.action_favorite);
        assertEquals(pager.getString(R.string.text_action_favorite_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.favorite_star, starIcon(pager));
        assertArrayEquals(new String[]{"http://images.example/ideas/1.jpg"}, mainUrls());

        menu(pager, R.id.action_favorite);
        assertEquals(pager.getString(R.string.text_action_favorite_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.favorite_star_outline, starIcon(pager));
        assertEquals(0, mainUrls().length);
    }

    @Test
    public void favouritesGridOpensThePagerWhoseStarDeletesRowsUntilItCloses() throws Exception {
        addFavorite("http://images.example/ideas/1.jpg");
        addFavorite("http://images.example/ideas/2.jpg");
        MainActivity main = startMain();
        RecyclerView grid = favoritesGrid(main);
        assertEquals(2, grid.getAdapter().getItemCount());
        layout(grid);
        // Waiting for a 160-high bitmap shows that the grid loaded a thumbnail before the tap.
        awaitPicture((ImageView) grid.findViewHolderForAdapterPosition(0).itemView, 160);
        tapRow(grid, 1);

        Intent opened = nextStarted(main);
        ActivityController<FavoritePagerActivity> controller = Robolectric.buildActivity(FavoritePagerActivity.class, opened).setup();
        FavoritePagerActivity pager = controller.get();
        // Tapping row 1 of 2 opens on the second favourite, so the subtitle counts page 2 out of
        // 2.
        assertEquals("2 из 2", pager.getSupportActionBar().getSubtitle());
        ImageView image = (ImageView) shown(pager, FavoritePageFragment.class).getView().findViewById(R.id.imageview);
        // 640 high is the full picture, not the 160-high thumbnail.
        awaitPicture(image, 640);

        ((ViewPager) pager.findViewById(R.id.container)).setCurrentItem(0, false);
        menu(pager, R.id.action_favorite);
        // The star on page 0 deleted the first favourite. The subtitle drops to one out of one,
        // and the pager stays open while rows remain.
        assertArrayEquals(new String[]{"http://images.example/ideas/2.jpg"}, mainUrls());
        assertEquals("1 из 1", pager.getSupportActionBar().getSubtitle());
        assertFalse(pager.isFinishing());

        // turned after the delete: the page left is the one shown, not the deleted one
        pager = controller.recreate().get();
        // The recreated pager reads the table again, so the count stays at 1. Tapping its page
        // opens the full view of the remaining picture.
        assertEquals("1 из 1", pager.getSupportActionBar().getSubtitle());
        shown(pager, FavoritePageFragment.class).getView().findViewById(R.id.imageview).performClick();
        assertEquals("http://images.example/ideas/2.jpg", nextStarted(pager).getStringExtra("imageURL"));

        menu(pager, R.id.action_favorite);
        assertEquals(0, mainUrls().length);
        // Deleting the last row finishes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void shareBeforeThePictureIsThereSendsNothing() throws Exception {
        addFavorite("http://images.example/ideas/missing.jpg");
        FavoritePagerActivity pager = Robolectric.buildActivity(FavoritePagerActivity.class).setup().get();
        menu(pager, R.id.action_share);
        assertNull(nextStarted(pager));
    }

    @Test
    public void clearFavouritesEmptiesTheGrid() throws Exception {
        addFavorite("http://images.example/ideas/3.jpg");
        MainActivity main = startMain();
        RecyclerView grid = favoritesGrid(main);
        assertEquals(1, grid.getAdapter().getItemCount());
        menu(main, R.id.action_clear_favorite);
        // Waits until the count matches the now empty table before checking it.
        favoritesGrid(main);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
