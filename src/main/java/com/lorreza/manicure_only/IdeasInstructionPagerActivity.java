/*
 * Hosts a ViewPager of IdeasInstructionPageFragment pages for one section, ideas or instruction,
 * chosen by the IDEAS_OR_INSTRUCTION_KEY extra, and opens at the SELECTED_POSITION extra. The page
 * count is the length of the matching Constants array. The toolbar subtitle shows the 1-based page
 * number against that count and is updated on each page change.
 */
package com.lorreza.manicure_only;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class IdeasInstructionPagerActivity extends AppCompatActivity {
		
	private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Only its length is used, as the total in the subtitle; it stays null if the extra matches
	 * neither section.
	 */
	private int[] mIdeasInstructioArray;
	private Constants sConstants;
		
	/**
	* The {@link ViewPager} that will host the section contents.
	*/
	private ViewPager mViewPager;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ideas_instruction_pager);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The title is looked up by resource name: extra 1 gives the string named
			// "tab_section1", and getIdentifier returns 0 when no such string exists.
			actionBar.setTitle(getResources().getIdentifier("tab_section" + 
					(getIntent().getIntExtra(Constants.IDEAS_OR_INSTRUCTION_KEY, 0)) , "string", this.getPackageName()));
			
		}
		
		
		sConstants = Constants.get(getApplicationContext());
		
		if (
				getIntent().getIntExtra(Constants.IDEAS_OR_INSTRUCTION_KEY, 0) == 
				Integer.parseInt(getResources().getString(R.string.ideas))){
			mIdeasInstructioArray = new int[sConstants.getIMAGES_IDEAS().length];
		} else if (getIntent().getIntExtra(Constants.IDEAS_OR_INSTRUCTION_KEY, 0) == Integer.parseInt(getResources().getString(R.string.instruction))){
			mIdeasInstructioArray = new int[sConstants.getIMAGES_INSTRUCTION().length];
		}			
		
		// Create the adapter that will return a fragment for each image
		// of the selected section.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), getIntent().getIntExtra(Constants.IDEAS_OR_INSTRUCTION_KEY, 0));
		
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// Pages are 0-based, so position 0 out of 12 images shows "1 из 12".
				getSupportActionBar().setSubtitle((pos+1) + " из " + mIdeasInstructioArray.length);
				
			}
			
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// The subtitle is also set directly, because selecting the starting page (for example page
		// 0) need not call onPageSelected.
		mViewPager.setCurrentItem(getIntent().getIntExtra(Constants.SELECTED_POSITION, 0));
		getSupportActionBar().setSubtitle((getIntent().getIntExtra(Constants.SELECTED_POSITION, 0)+1) + " из " + mIdeasInstructioArray.length);
	}
		
	/**
	* A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	* one of the sections/tabs/pages.
	*/
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
			
		/**
		 * The section value the adapter compares against the ideas and instruction resource
		 * numbers in getCount.
		 */
		int mIdeasInstr;
		public SectionsPagerAdapter(FragmentManager fm, int ideas_or_instr) {
			super(fm);
			mIdeasInstr = ideas_or_instr;
		}
			
		@Override
		public Fragment getItem(int position) {

			// The position is passed on as the image index, and the section is read again from the
			// intent, which gives the same value as mIdeasInstr.
			return IdeasInstructionPageFragment.newInstance(position, getIntent().getIntExtra(Constants.IDEAS_OR_INSTRUCTION_KEY, 0));
		}
			
		@Override
		public int getCount() {
				
			if (mIdeasInstr == Integer.parseInt(getResources().getString(R.string.ideas))){
				return sConstants.getIMAGES_IDEAS().length;
			} else if (mIdeasInstr == Integer.parseInt(getResources().getString(R.string.instruction))){
				return sConstants.getIMAGES_INSTRUCTION().length;
			}				
			// An unknown section gives zero pages.
			return 0;
		}	
	}
}
