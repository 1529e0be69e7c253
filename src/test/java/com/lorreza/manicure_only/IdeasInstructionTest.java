/*
 * Tests the ideas grid (tab 1), the instructions grid (tab 2) and the image pager both open. grid
 * switches the ViewPager to a tab and pulls the RecyclerView out of that tab's fragment. openPager
 * taps a row, checks that the started intent names IdeasInstructionPagerActivity, and builds that
 * activity from the same intent, so the extras the grid sent reach the pager. The offline test
 * relies on a first online start having saved the ideas list to a file.
 */
package com.lorreza.manicure_only;

import static com.lorreza.manicure_only.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IdeasInstructionTest {

    /**
     * The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives its
     * fragments, so the lookup only works with that adapter kind. Switching without smooth scroll
     * and then idling lets the tab's fragment be created and attached before it is looked up.
     */
    static RecyclerView grid(MainActivity activity, int tab) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        pager.setCurrentItem(tab, false);
        idle();
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView().findViewById(R.id.recyclerView);
    }

    /** The image pager as a tap on the grid of the tab at position opens it. */
    static ActivityController<IdeasInstructionPagerActivity> openPager(MainActivity main, int tab, int position) throws Exception {
        tapRow(grid(main, tab), position);
        Intent opened = nextStarted(main);
        assertEquals(IdeasInstructionPagerActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its action bar
        // and first page exist before the caller asserts on them.
        return Robolectric.buildActivity(IdeasInstructionPagerActivity.class, opened).setup();
    }

    @Test
    public void ideasGridShowsThumbnailsAndOpensThePagerAtTheTappedImage() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = layout(grid(main, 1));
        assertEquals(4, grid.getAdapter().getItemCount());
        awaitPicture((ImageView) grid.findViewHolderForAdapterPosition(0).itemView, 160);

        // Positions are zero-based and the subtitle is one-based: tapping position 1 of 4 gives "2
        // из 4".
        IdeasInstructionPagerActivity pager = openPager(main, 1, 1).get();
        // The pager's title is the string of the tab it came from, so tab 1 gives tab_section1.
        assertEquals(main.getString(R.string.tab_section1), pager.getSupportActionBar().getTitle());
        assertEquals("2 из 4", pager.getSupportActionBar().getSubtitle());
    }

    @Test
    public void instructionsGridShowsItsOwnThumbnails() throws Exception {
        MainActivity main = startMain();
        assertEquals(3, grid(main, 2).getAdapter().getItemCount());
        // Position 2 of the three instructions is the last page, so the subtitle reads "3 из 3"
        // and the shown fragment holds the third image.
        IdeasInstructionPagerActivity pager = openPager(main, 2, 2).get();
        assertEquals(main.getString(R.string.tab_section2), pager.getSupportActionBar().getTitle());
        assertEquals("3 из 3", pager.getSupportActionBar().getSubtitle());
        ImageView image = (ImageView) shown(pager, IdeasInstructionPageFragment.class).getView().findViewById(R.id.imageview);
        awaitPicture(image, 640);
    }

    @Test
    public void pagerImageZoomsOpensFullScreenSharesAndDownloads() throws Exception {
        ActivityController<IdeasInstructionPagerActivity> controller = openPager(startMain(), 1, 1);
        IdeasInstructionPagerActivity pager = controller.get();
        ImageView image = (ImageView) shown(pager, IdeasInstructionPageFragment.class).getView().findViewById(R.id.imageview);
        awaitPicture(image, 640);
        // The MATRIX scale type is what the test takes as the sign that the loaded image can be
        // zoomed.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        image.performClick();
        Intent full = nextStarted(pager);
        // Position 1 opens the second ideas image, so the full-screen intent carries 2.jpg in its
        // "imageURL" extra.
        assertEquals("http://images.example/ideas/2.jpg", full.getStringExtra("imageURL"));
        SimpleImageViewActivity simple = Robolectric.buildActivity(SimpleImageViewActivity.class, full).setup().get();
        awaitPicture((ImageView) simple.findViewById(R.id.imageview), 640);

        menu(pager, R.id.action_share);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with the
        // image as EXTRA_STREAM.
        Intent send = nextStarted(pager).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A pause and resume must make the activity delete the shared stream Uri through its
        // ContentResolver; the first deleted Uri has to be exactly the one that was shared.
        controller.pause().resume();
        assertEquals(stream, shadowOf(pager.getContentResolver()).getDeletedUris().get(0));

        menu(pager, R.id.action_download);
        // The download reports the saved file's path as a toast. The test reads the file back from
        // that path: the name must be nails_<digits>.jpg, the parent folder Download, and the file
        // not empty.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getName().matches("nails_\\d+\\.jpg"));
        assertEquals("Download", saved.getParentFile().getName());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aFailedFetchShowsTheSavedCopyAndWithoutOneTheToast() throws Exception {
        // The online start comes first so the ideas list gets saved; the offline start must then
        // read the fourth URL from that saved copy.
        startMain();
        serverDown(true);
        try {
            MainActivity offline = startMain();
            assertEquals("http://images.example/ideas/4.jpg", Constants.get(offline).getIMAGES_IDEAS()[3]);

            // With the saved file deleted and the in-memory lists forgotten, a fresh start has no
            // source left and must show the connection-error toast.
            assertTrue(new File(offline.getFilesDir(), Constants.FILE_IDEAS_URL).delete());
            forgetLists();
            Robolectric.buildActivity(MainActivity.class).setup();
            awaitToast("Не удалось подключиться к серверу");
        } finally {
            serverDown(false);
        }
    }
}
