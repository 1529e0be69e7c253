/*
 * Shows the articles as swipeable pages. The adapter builds one ArticleFragment per position, and
 * the page count follows the length of the article URL list held by Constants. The pager opens on
 * the position passed in the intent.
 */
package com.lorreza.manicure_only;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Pages one ArticleFragment per entry of LIST_ARTICLES_URL, opening at EXTRA_ARTICLE_ID.
 */
public class ArticlePagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideas_instruction_pager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Constants sConstants = Constants.get(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        // FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves
        // the state of the rest, so a long article list does not keep every page alive.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ArticleFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return sConstants.getLIST_ARTICLES_URL().length;
            }
        });
        // With no extra the pager opens on the first article, and ViewPager clamps a position
        // beyond getCount() to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra(ArticleFragment.EXTRA_ARTICLE_ID, 0));
    }
}
