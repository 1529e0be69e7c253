/*
 * Hosts the main screen: a four-tab pager of favorites, ideas, instructions and articles, plus a
 * menu for sharing, rating, settings and info. The list fragments report taps through their
 * Callbacks. Each tap builds the target Intent in mIntent and passes it to showAds, which either
 * starts it at once or shows an interstitial whose close handler starts it afterwards. On the root
 * screen, back goes through the same ad gate and then through a stored message counter that
 * decides when the recommended-apps dialog appears instead of exiting. The ad counters survive
 * recreation through the saved instance state.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements
        ArticleListFragment.Callbacks,
        IdeasFragment.Callbacks,
        InstructionFragment.Callbacks,
        FavoriteRecyclerFragment.Callbacks {

    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private SharedPreferences mSettings;
    /**
     * Target screen chosen by the last list tap. The ad listener's onAdClosed reads it later, so
     * it must be set before showAds runs.
     */
    private Intent mIntent;
    /**
     * Number of interstitials opened. Once it reaches 2, onAdClosed stops requesting new ads, so
     * isLoaded stays false and later taps open screens without an ad.
     */
    private int countAdsShow;
    /**
     * True when the pending ad came from a back press, so closing that ad starts no screen.
     */
    private boolean mExit; //показ рекомендацій
    private boolean onInterstitialLoadedAndFirstShowing = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Only taps made while an ad is loaded are counted, because showAds increments this inside its
     * isLoaded branch.
     */
    private int countListClick; //лічильник кліку по посту

    private final static String MY_SETTINGS = "my_settings";
    private final static String MY_SETTINGS_MESSEGE_ID = "messege_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the ad counters, so a rotation neither resets the tap schedule nor allows more
        // than two ads.
        if (savedInstanceState != null) {
            mExit = savedInstanceState.getBoolean("mExit");
            onInterstitialLoadedAndFirstShowing = savedInstanceState
                    .getBoolean("onInterstitialLoadedAndFirstShowing");
            countAdsShow = savedInstanceState.getInt("countAdsShow");
            countListClick = savedInstanceState.getInt("countListClick");
        }

        // Starts loading the first interstitial early so it can be ready by the first tap.
        initAdMob();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //перевірка прав на запис в зовнішню память
        StaticMethods.verifyStoragePermissions(this);
        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // Opens on page 1 (ideas) rather than favorites; false skips the scroll animation.
        mViewPager.setCurrentItem(1, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isUsedItem = true;
        int id = item.getItemId();

        // Shares the R.string.MyAplication text as plain text through a system chooser. The rate
        // item parses the same string as a URI, so it has to work both as a message and as a link.
        if (id == R.id.action_share) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    getResources().getString(R.string.MyAplication));
            emailIntent.setType("text/plain");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.action_share)));
        } else if (id == R.id.action_rate) {
            Uri address = Uri.parse(getResources().getString(R.string.MyAplication));
            Intent surf = new Intent(Intent.ACTION_VIEW, address);
            startActivity(surf);
        } else if (id == R.id.action_settings) {
            Intent intentSettings = new Intent();
            intentSettings.setClass(this, SettingsActivity.class);
            startActivity(intentSettings);
        } else if (id == R.id.action_info) {
            Intent intent = new Intent();
            intent.setClass(this, InfoActivity.class);
            startActivity(intent);
        } else {
            // Unhandled items, including Home/Up, fall through to the default handling.
            isUsedItem = super.onOptionsItemSelected(item);
        }

        return isUsedItem;
    }


    @Override
    public void onListArticleItemClick(int position) {
        // Each tap callback only prepares mIntent; showAds decides whether the screen opens now or
        // after an ad closes.
        mIntent = new Intent(this, ArticlePagerActivity.class);
        // Inserting bundle data into intent
        mIntent.putExtra(ArticleFragment.EXTRA_ARTICLE_ID, position);
        showAds(false);
    }

    @Override
    public void onListItemClick(int position, int ideasinstruction) {
        mIntent = new Intent(this, IdeasInstructionPagerActivity.class);
        // Inserting bundle data into intent
        Bundle b = new Bundle();
        //ідеї або iнструкції
        b.putInt(Constants.IDEAS_OR_INSTRUCTION_KEY, ideasinstruction);
        b.putInt(Constants.SELECTED_POSITION, position);
        mIntent.putExtras(b);
        showAds(false);
    }

    @Override
    public void onFavoriteItemClick(int id) {
        mIntent = new Intent(this, FavoritePagerActivity.class);
        // Inserting bundle data into intent
        Bundle b = new Bundle();
        b.putInt(Constants.SELECTED_POSITION, id);
        mIntent.putExtras(b);
        showAds(false);
    }

    @Override
    public void onBackPressed() {
        // Only the root state runs the ad and recommendation logic; with fragments on the back
        // stack, back just pops them.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // When an ad shows, this back press is consumed and the activity stays open, because
            // mExit stops onAdClosed from starting anything; leaving needs another back press.
            if (!showAds(true)) {
                //збереження id повідомлення, для відображення
                mSettings = getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
                // Counter stored in my_settings; it reads 0 on first run.
                int messegeID = mSettings.getInt(MY_SETTINGS_MESSEGE_ID, 0);//показуємо спочатку повідомлення
                // The cycle runs like this: 0 shows the dialog and stores 1; 1 and 2 exit and
                // store 2 and 3; 3 shows the dialog and stores 3/3 = 1. So the dialog replaces the
                // first exit and then every third back press after it.
                if (messegeID == 0 || messegeID == 3) {
                    FragmentManager fm = getSupportFragmentManager();
                    RecomendetAppFragment dialogFragment = RecomendetAppFragment.newInstance();
                    // The dialog's own exit button finishes the activity, so super.onBackPressed
                    // is not called on this path.
                    dialogFragment.show(fm, "recomented_app");
                    if (messegeID == 0)
                        messegeID++;
                    else
                        messegeID /= 3;
                    SharedPreferences.Editor e = mSettings.edit();
                    e.putInt(MY_SETTINGS_MESSEGE_ID, messegeID);
                    // commit writes synchronously, so the new counter is stored before the next
                    // back press reads it.
                    e.commit();
                } else {
                    SharedPreferences.Editor e = mSettings.edit();
                    e.putInt(MY_SETTINGS_MESSEGE_ID, messegeID + 1);
                    e.commit();
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    public void initAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_publisher_full_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // onAdOpened has already incremented countAdsShow, so a new ad loads after the
                // first ad closes but not after the second, capping shows at two while the count
                // lasts.
                if (countAdsShow < 2)
                    requestNewInterstitial();
                // Opens the tapped screen only for list taps; after a back-press ad, mExit is true
                // and the user stays on the main screen.
                if (!mExit)
                    startActivity(mIntent);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                countAdsShow++;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        // Loads in advance, because showAds calls show() only once isLoaded reports true.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    private boolean showAds(boolean exit) {
        // Must be set before show(), because onAdClosed reads it to decide whether to start
        // mIntent.
        mExit = exit;
        boolean isShowAds = false;
        // Returns true only when the interstitial was shown. With an ad loaded, the counter
        // advances and the ad shows on tap 1, on taps 15, 30, 45 and so on, and on every back
        // press, while taps 2 to 14 open mIntent directly. With no ad loaded, taps open mIntent
        // and a back press returns false.
        if (mInterstitialAd.isLoaded()) {
            countListClick++;
            if (countListClick == 1
                    || (countListClick != 0
                    && countListClick % 15 == 0)
                    || exit) {
                mInterstitialAd.show();
                isShowAds = true;
            } else {
                if (!exit)
                    startActivity(mIntent);
            }
        } else {
            if (!exit)
                startActivity(mIntent);
        }
        return isShowAds;
    }

    /**
     * Fragment order defines the tabs: 0 favorites, 1 ideas, 2 instructions, 3 articles.
     * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold that
     * page's fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FavoriteRecyclerFragment.newInstance();
                    break;
                case 1:
                    // R.string.ideas and R.string.instruction must hold integer text, or parseInt
                    // throws NumberFormatException; the number is passed to the fragment's
                    // newInstance.
                    fragment = IdeasFragment
                            .newInstance(Integer.parseInt(getResources().getString(R.string.ideas)));
                    break;
                case 2:
                    fragment = InstructionFragment
                            .newInstance(Integer.parseInt(getResources().getString(R.string.instruction)));
                    break;
                case 3:
                    fragment = ArticleListFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String myPackage = getPackageName();
            // Looks the title up by name, tab_section0 to tab_section3. A missing name gives id 0,
            // and getString then throws Resources.NotFoundException.
            int resID = getResources().getIdentifier("tab_section" + position,
                    "string", myPackage);
            return getString(resID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("countAdsShow", countAdsShow);
        outState.putInt("countListClick", countListClick);
        outState.putBoolean("onInterstitialLoadedAndFirstShowing", onInterstitialLoadedAndFirstShowing);
        outState.putBoolean("mExit", mExit);
        Log.i("onSaveInstanceState", "onSaveInstanceState");
    }
}
