/*
 * Checks the article screens end to end. The articles tab lists three titles in the list text
 * size. Tapping a title opens the pager at that position with the matching page loaded. The
 * text-size dialog resizes the shown article and keeps the size for pages created later. The
 * helpers wait for the list adapter and read the WebView of the page on screen.
 */
package com.lorreza.manicure_only;

import static com.lorreza.manicure_only.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    static RecyclerView articles(MainActivity main) throws Exception {
        // The list at index 3 holds the articles; its adapter appears only after loading, hence
        // the wait.
        final RecyclerView list = IdeasInstructionTest.grid(main, 3);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return layout(list);
    }

    private static ArticlePagerActivity openArticle(int position) throws Exception {
        MainActivity main = startMain();
        tapRow(articles(main), position);
        Intent opened = nextStarted(main);
        // The key must match ArticleFragment.EXTRA_ARTICLE_ID, which the pager reads to choose its
        // first page.
        assertEquals(position, opened.getIntExtra("com.lorreza.manicure.article_id", -1));
        return Robolectric.buildActivity(ArticlePagerActivity.class, opened).setup().get();
    }

    private static WebView shownArticle(ArticlePagerActivity pager) throws Exception {
        idle();
        return (WebView) shown(pager, ArticleFragment.class).getView().findViewById(R.id.web_view);
    }

    @Test
    public void articlesTabListsTheTitlesInTheListTextSize() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = articles(main);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Как выбрать лак", title.getText());
        // This is 16 sp in pixels: TextView reports sizes in px, so the expected value is scaled
        // by scaledDensity.
        assertEquals(16 * main.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
    }

    @Test
    public void articlePagerLoadsTheTappedArticleAndSwipesToTheNext() throws Exception {
        ArticlePagerActivity pager = openArticle(1);
        WebView web = shownArticle(pager);
        assertEquals("http://content-server.example/article/polish.html", shadowOf(web).getLastLoadedUrl());
        // The page opens at the stored web size, which is 16 in these tests.
        assertEquals(16, web.getSettings().getDefaultFontSize());

        ((ViewPager) pager.findViewById(R.id.container)).setCurrentItem(2, false);
        assertEquals("http://content-server.example/article/french.html", shadowOf(shownArticle(pager)).getLastLoadedUrl());
    }

    @Test
    public void textSizeDialogResizesTheArticleAndKeepsTheSize() throws Exception {
        ArticlePagerActivity pager = openArticle(0);
        WebView web = shownArticle(pager);
        menu(pager, R.id.action_change_text_size);
        AlertDialog dialog = (AlertDialog) ((ChangeTextSizeFragment) pager.getSupportFragmentManager()
                .findFragmentByTag("changeTextSize")).getDialog();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBarTextSize);
        assertEquals(6, seekBar.getProgress());
        seekBar.setProgress(12);
        // Progress 12 sets a default font size of 22 at once, before OK is pressed, through the
        // dialog's listener.
        assertEquals(22, web.getSettings().getDefaultFontSize());
        // OK stores the size. Page 2 is created after that, so its 22 comes from the stored value
        // and not from the live change.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ((ViewPager) pager.findViewById(R.id.container)).setCurrentItem(2, false);
        assertEquals(22, shownArticle(pager).getSettings().getDefaultFontSize());
    }
}
