/*
 * Tests MainActivity: its tabs and storage-permission request, the share and rate menu items, the
 * recommended-apps dialog that back shows, that dialog's fallback to the assets catalogue, and a
 * screen turn while the lists load. recommended waits for the "recomented_app" dialog fragment's
 * list to get its adapter, because the list fills asynchronously. The back-press test shows that
 * the exit count outlives a MainActivity instance. The count carries across the new activities
 * built within that test.
 */
package com.lorreza.manicure_only;

import static com.lorreza.manicure_only.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnIdeasTabWithFourTitledTabsAndAsksForStorage() throws Exception {
        MainActivity activity = startMain();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Titles are looked up by name, so tab i must show the string tab_section<i>, for i
            // from 0 to 3.
            int title = activity.getResources().getIdentifier("tab_section" + i, "string", activity.getPackageName());
            assertEquals(activity.getString(title), tabs.getTabAt(i).getText());
        }
        // The activity opens on the second tab (index 1), not the first.
        assertEquals(1, tabs.getSelectedTabPosition());
        // Both storage permissions go in a single request, read before write.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void sharesAndRatesTheApp() throws Exception {
        MainActivity activity = startMain();
        menu(activity, R.id.action_share);
        Intent chooser = nextStarted(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.MyAplication), send.getStringExtra(Intent.EXTRA_TEXT));

        menu(activity, R.id.action_rate);
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.MyAplication), rate.getDataString());
    }

    @Test
    public void backShowsRecommendedAppsOnFirstAndEveryThirdExit() throws Exception {
        MainActivity activity = startMain();
        // The first back press shows the recommended-apps dialog instead of finishing.
        activity.onBackPressed();
        final ListView list = recommended(activity);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Причёски", ((TextView) row.findViewById(R.id.title)).getText());
        awaitPicture((ImageView) row.findViewById(R.id.icon), 48);
        // Clicking row 1 opens that app's market link and leaves the activity running; only the
        // dialog's positive button finishes it.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.makeup", nextStarted(activity).getDataString());
        assertFalse(activity.isFinishing());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("recomented_app");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // Each pass builds a new activity, yet the exit count carries on, so it is not held in an
        // activity field. Exits 2 and 3 finish at once and exit 4 shows the dialog again: the
        // first exit and then every third.
        for (int exit = 2; exit <= 4; exit++) {
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            next.onBackPressed();
            idle();
            boolean shown = next.getSupportFragmentManager().findFragmentByTag("recomented_app") != null;
            assertEquals("exit " + exit, exit == 4, shown);
            assertEquals("exit " + exit, exit != 4, next.isFinishing());
        }
    }

    @Test
    public void recommendedAppsFallBackToTheAssetsCatalogue() throws Exception {
        MainActivity activity = startMain();
        // The server goes down only after startMain, so the lists are already loaded but the
        // catalogue fetch on back fails; the different first title shows that the rows now come
        // from the assets.
        serverDown(true);
        try {
            activity.onBackPressed();
            ListView list = recommended(activity);
            assertEquals(2, list.getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Педикюр", ((TextView) row.findViewById(R.id.title)).getText());
            // The icon is checked at once, without waiting for a download as the online test does.
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        } finally {
            serverDown(false);
        }
    }

    @Test
    public void turningTheScreenWhileTheListsLoadClosesTheirDialogsAndLoadsThemAnew() throws Exception {
        StubServer.start();
        // The lists are forgotten so the activity built below has to fetch them.
        forgetLists();
        // holds the fetches back until the screen has turned
        final CountDownLatch gate = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so every AsyncTask the activity starts queues
        // behind this blocked one, and the loading dialogs stay up.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ((ViewPager) controller.get().findViewById(R.id.container)).setCurrentItem(2, false);
            controller.get().onBackPressed();
            idle();
            // The shown dialogs are copied before recreate, so the check looks at the old
            // activity's dialogs and not at any the new one opens.
            List<Dialog> loading = new ArrayList<>(ShadowDialog.getShownDialogs());
            assertEquals(5, loading.size());
            // recreate destroys the activity and builds a new one, and every dialog opened while
            // loading must be dismissed with the old activity.
            controller.recreate();
            for (Dialog dialog : loading)
                assertFalse(dialog.isShowing());
        } finally {
            // The gate opens in finally, so a failed assertion cannot leave the serial executor
            // blocked for later tests.
            gate.countDown();
        }
        final MainActivity turned = controller.get();
        // The recreated activity has to start its own fetches; the test polls until all three
        // lists are non-null.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Constants.get(turned).getIMAGES_LIST_IDEAS() != null
                        && Constants.get(turned).getIMAGES_LIST_INSTRUCTION() != null
                        && Constants.get(turned).getLIST_ARTICLES() != null;
            }
        });
        // IdeasInstructionTest.grid is reused on the new activity, whose reloaded data must fill
        // both the ideas grid and the recommended list.
        assertEquals(4, IdeasInstructionTest.grid(turned, 1).getAdapter().getItemCount());
        assertEquals(2, recommended(turned).getCount());
    }

    /**
     * idle lets the back press add the dialog fragment before the lookup; the adapter is set only
     * once the catalogue has loaded, hence the wait.
     */
    private static ListView recommended(MainActivity activity) throws Exception {
        idle();
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("recomented_app");
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.recomentedList);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }
}
