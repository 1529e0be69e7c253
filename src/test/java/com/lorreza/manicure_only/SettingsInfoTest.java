/*
 * Tests SettingsActivity's text-size bars with their live preview, its clean-cache button and
 * disk-cache checkbox, and InfoActivity's texts and developer button. Sizes are saved through
 * TextUtil and must reach the articles list after MainActivity restarts. sp turns a size in sp
 * into pixels the way TextView.getTextSize reports it, so sizes can be compared with a small
 * tolerance.
 */
package com.lorreza.manicure_only;

import static com.lorreza.manicure_only.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest {

    private static float sp(Context context, int size) {
        // For example, 20 sp at a scaledDensity of 2 gives 40 px; the density comes from the
        // running configuration.
        return size * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void settingsShowTheSavedSizesPreviewAndKeepThemForTheArticles() throws Exception {
        ActivityController<MainActivity> mainController = launchMain();
        MainActivity main = mainController.get();
        // Saving 3 and 8 before opening the settings proves that the bars start from the saved
        // values, not from defaults.
        new TextUtil(main).saveSettings(new String[]{Constant.DEF_TEXT_SIZE_LIST_KEY, Constant.DEF_TEXT_SIZE_WEB_KEY}, new int[]{3, 8});
        RecyclerView list = ArticlesTest.articles(main);

        menu(main, R.id.action_settings);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, nextStarted(main)).setup();
        SettingsActivity settings = controller.get();
        SeekBar listSize = (SeekBar) settings.findViewById(R.id.seekBarFontSizeListCat);
        SeekBar webSize = (SeekBar) settings.findViewById(R.id.seekBarFontSizeWeb);
        assertEquals(3, listSize.getProgress());
        assertEquals(8, webSize.getProgress());
        assertEquals(20, listSize.getMax());
        // The preview follows the bars at once: list progress 10 shows 20 sp and web progress 0
        // shows 10 sp.
        listSize.setProgress(10);
        webSize.setProgress(0);
        assertEquals(sp(main, 20), ((TextView) settings.findViewById(R.id.textViewExampleListCat)).getTextSize(), 0.01);
        assertEquals(sp(main, 10), ((TextView) settings.findViewById(R.id.textViewExampleDescription)).getTextSize(), 0.01);

        // The new values must be stored by the time the settings activity is destroyed; fresh
        // TextUtil instances read them back.
        controller.pause().stop().destroy();
        assertEquals(10, new TextUtil(main).getDefSeekBarValue());
        assertEquals(0, new TextUtil(main).getDefSeekBarValueWeb());
        // The main activity restarts here so the articles list built before the change picks up
        // the new size: its first row must be 20 sp.
        mainController.pause().stop().restart().start().resume();
        assertEquals(sp(main, 20), ((TextView) layout(list).findViewHolderForAdapterPosition(0).itemView).getTextSize(), 0.01);
    }

    @Test
    public void cleanCacheEmptiesTheCachesAndTheCheckboxTurnsDiskCachingOff() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String thumb = "http://images.example/ideas/1_.jpg";
        // The first pass keeps disk caching on and the second turns it off; the thumbnail the
        // first pass caches is what the second pass's clean-cache must remove.
        for (boolean disable : new boolean[]{false, true}) {
            settings.findViewById(R.id.CleanCache).performClick();
            assertEquals("Кеш очищен", ShadowToast.getTextOfLatestToast());
            assertFalse(ImageLoader.getInstance().getDiskCache().get(thumb).exists());
            CheckBox box = (CheckBox) settings.findViewById(R.id.checkBoxCacheDisable);
            // A click toggles the box, so it is clicked only when its state differs from the one
            // wanted.
            if (box.isChecked() != disable)
                box.performClick();
            assertEquals(disable, settings.getSharedPreferences(SettingsFragment.MY_SETTINGS, Context.MODE_PRIVATE)
                    .getBoolean(SettingsFragment.MY_SETTINGS_DISABLE_CACHE, false));

            // A new MainActivity loads the thumbnail again; it reaches the disk cache only while
            // caching is enabled.
            RecyclerView grid = layout(IdeasInstructionTest.grid(startMain(), 1));
            awaitPicture((ImageView) grid.findViewHolderForAdapterPosition(0).itemView, 160);
            assertEquals(!disable, ImageLoader.getInstance().getDiskCache().get(thumb).exists());
        }
    }

    @Test
    public void aboutShowsItsTextsAndItsButtonOpensTheDevelopersApps() throws Exception {
        MainActivity main = startMain();
        menu(main, R.id.action_info);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, nextStarted(main)).setup().get();
        assertEquals(main.getString(R.string.info_title), ((TextView) info.findViewById(R.id.textView2)).getText());
        info.findViewById(R.id.ButtonDev).performClick();
        Intent view = nextStarted(info);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Both the info title and the developer link come from string resources, so the test
        // compares against those resources.
        assertEquals(main.getString(R.string.myAplications), view.getDataString());
    }
}
