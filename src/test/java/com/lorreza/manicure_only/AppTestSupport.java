/*
 * Helpers for Robolectric tests that drive the real app. They start the stub servers, launch
 * MainActivity and wait until its image lists are loaded, and poll the main looper for a condition
 * within a time limit. Other helpers lay out lists, tap rows, pick menu items, read the next
 * started intent, find the fragment on screen, and switch a proxy setting so that network fetches
 * fail.
 */
package com.lorreza.manicure_only;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts screens the way the app does and waits for their background loads. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** MainActivity with the stub servers up and the lists of an earlier test forgotten. */
    static MainActivity startMain() throws Exception {
        return launchMain().get();
    }

    static ActivityController<MainActivity> launchMain() throws Exception {
        StubServer.start();
        // The lists are cleared before the activity is built, so it must load them from the
        // servers again rather than reuse those of the previous test.
        forgetLists();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Constants.get(activity).getIMAGES_LIST_IDEAS() != null
                        && Constants.get(activity).getIMAGES_LIST_INSTRUCTION() != null;
            }
        });
        // Drops the intents started during launch, so nextStarted returns only what the test
        // itself triggers.
        shadowOf(activity).clearNextStartedActivities();
        return controller;
    }

    /** Drops the process-wide lists, as a new process starts without them. */
    static void forgetLists() throws Exception {
        // This reaches the private static field by reflection, so renaming that field breaks every
        // test that starts the app.
        Field singleton = Constants.class.getDeclaredField("sConstants");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep give the ten seconds. The looper runs before each check so
        // that posted results are delivered first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        assertTrue("timed out", false);
    }

    /**
     * Runs the looper ten times with 50 ms pauses, about half a second, for work that has no
     * condition to wait on.
     */
    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Read when this class loads, so serverDown(false) restores the port that was set before the
     * class was first used.
     */
    private static final String STUB_PORT = System.getProperty("http.proxyPort");

    /** Points the JVM's proxy setting at a closed port, so every fetch fails, or back. */
    static void serverDown(boolean down) {
        System.setProperty("http.proxyPort", down ? "1" : STUB_PORT);
    }

    static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the ImageView shows a loaded bitmap of the given height. */
    static void awaitPicture(final ImageView view, final int height) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == height;
            }
        });
    }

    /** Selects an item of the activity's toolbar menu, as a tap on it does. */
    static void menu(Activity activity, int id) throws Exception {
        idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when an item with that id exists and was
        // invoked, so a missing menu item fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /** Lays the list out as the screen does, so that its rows are bound. */
    static RecyclerView layout(RecyclerView list) {
        // Measuring and laying out binds holders for the rows that fit in 720 by 1280, so only
        // those positions can be found afterwards.
        list.measure(1000, 1000);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    static void tapRow(RecyclerView list, int position) {
        layout(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Only a resumed fragment with its menu visible counts. This picks the current page of a
        // pager, because FragmentStatePagerAdapter hides the menus of the other pages.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isMenuVisible() && f.isResumed())
                return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
