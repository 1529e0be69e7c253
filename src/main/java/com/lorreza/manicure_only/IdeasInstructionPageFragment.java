/*
 * Shows one full-screen image from either the ideas or the instruction list, chosen by two integer
 * arguments, and offers favorite, share and download actions for it. onCreate finds the image URL
 * in Constants by index, builds the loader options, and queries the favorite content provider so
 * the menu can show the right star. onStart loads the bitmap at screen size, shows it and attaches
 * pinch zoom; onStop releases the attacher and the image view. The share action puts the shown
 * bitmap into the media store and keeps its URI so that onResume or onDetach can delete it later.
 * Tapping the image opens SimpleImageViewActivity with the same URL.
 */
package com.lorreza.manicure_only;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IdeasInstructionPageFragment extends Fragment {
		
	/**
	 * Argument key for the image's index within the chosen Constants array.
	 */
	public static final String EXTRA_IDEAS_ID = "com.lorreza.manicure.ideas_id";
		
		private PhotoViewAttacher mAttacher;
		private ImageView mPhotoView;
		private DisplayImageOptions options;
		private ProgressBar progressBar;
		/**
		 * URI of the media-store copy made for sharing; it stays set after the share, so onResume
		 * and onDetach delete that row.
		 */
		private Uri bmpShare = null;
		private String imageURL;
		private String[] mIdeasInstructioArray;
		private Constants sConstants;
		/**
		 * Tracks whether a favorite row with main_url equal to imageURL exists; the menu reads it
		 * when built and the favorite action flips it.
		 */
		private boolean isFavorite = false;
		
	/**
	 * ideasId is an index into the section's image array; ideasinstruction must equal the integer
	 * in R.string.ideas or R.string.instruction, or onCreate leaves imageURL null.
	 */
	public static IdeasInstructionPageFragment newInstance(int ideasId, int ideasinstruction){
		
		Bundle args = new Bundle();
		args.putInt(EXTRA_IDEAS_ID, ideasId);
		args.putInt(Constants.IDEAS_OR_INSTRUCTION_KEY, ideasinstruction);
		
		IdeasInstructionPageFragment fragment = new IdeasInstructionPageFragment();
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		sConstants = Constants.get(getContext());
		
		// The section resource strings are parsed as ints before the comparison, so a resource
		// that is not a number throws NumberFormatException here.
		if (getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY) == Integer.parseInt(getResources().getString(R.string.ideas))){
			imageURL = sConstants.getIMAGES_IDEAS()[getArguments().getInt(EXTRA_IDEAS_ID)];
		} else if (getArguments().getInt(Constants.IDEAS_OR_INSTRUCTION_KEY) == Integer.parseInt(getResources().getString(R.string.instruction))){
			imageURL = sConstants.getIMAGES_INSTRUCTION()[getArguments().getInt(EXTRA_IDEAS_ID)];
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_stub)
				.showImageForEmptyUri(R.mipmap.ic_empty)
				.showImageOnFail(R.mipmap.ic_error)
			    .cacheOnDisk(!getActivity()
				.getSharedPreferences(SettingsFragment.MY_SETTINGS, Context.MODE_PRIVATE)
				.getBoolean(SettingsFragment.MY_SETTINGS_DISABLE_CACHE, false))
			    .considerExifParams(true)
			    .bitmapConfig(Bitmap.Config.RGB_565)
			    .build();
		
		// Only the row count matters; zero matching rows means not a favorite, and any number
		// above zero means favorite.
		Cursor cFavorite = getActivity().getContentResolver().query(FavoriteContentProvider.FAVORITE_CONTENT_URI,
				new String[] {BaseColumns._ID},
				"main_url = ?",
				new String[] {imageURL}, null);
		
		if (cFavorite.getCount() > 0){
			isFavorite = true;
		} else {
			isFavorite = false;
		}
		
		cFavorite.close();
		
		mIdeasInstructioArray = null;

	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_ideas_instruction, parent, false);
		progressBar = (ProgressBar) v.findViewById(R.id.progress_full);
		mPhotoView = (ImageView) v.findViewById(R.id.imageview);

		// The full viewer gets the same URL under the "imageURL" key rather than the decoded
		// bitmap.
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), SimpleImageViewActivity.class);
				
				Bundle b = new Bundle();
				b.putString("imageURL", imageURL);
				
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		return v;
	}
	
	
	/**
	 * Uses loadImage rather than binding the view, so the listener sets the bitmap itself; the
	 * target size is the display's width and height in pixels, so the image is decoded for the
	 * screen and not at full size.
	 */
	private void showPhoto(){
		
		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final int destWidth = display.getWidth();
		final int destHeight = display.getHeight();
		
		ImageSize targetSize = new ImageSize(destWidth, destHeight);
			ImageLoader.getInstance().loadImage(imageURL, targetSize, options, new SimpleImageLoadingListener() {
				
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						try {
						BitmapDrawable b = new BitmapDrawable(getActivity().getResources(), loadedImage);
						mPhotoView.setImageDrawable(b);
						// A new attacher is made on each load, because onStop calls cleanup on the
						// previous one.
						mAttacher = new PhotoViewAttacher(mPhotoView);
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}, new ImageLoadingProgressListener() {
									
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,
								int total) {
							// Converts bytes to a percentage: with current 512 of total 2048, 100
							// × 512 / 2048 = 25.0 rounds to 25.
							progressBar.setProgress(Math.round(100.0f * current / total));
						}
				});   		
			}      	
	
		
	@Override
	public void onStart() {
		super.onStart();
		// Loading here pairs with the release in onStop, so the image is loaded again each time
		// the page becomes visible.
		showPhoto();
	}
		
	@Override
	public void onResume() {
		super.onResume();
		
			// Delete the temporary image file
            if (bmpShare != null) {
                    getActivity().getContentResolver().delete(bmpShare, null, null);
            }
	}
		
	@Override
	public void onDetach() {
		super.onDetach();
		
			// Delete the temporary image file
            if (bmpShare != null) {
                    getActivity().getContentResolver().delete(bmpShare, null, null);
            }
	}
		
	@Override
	public void onStop() {
		super.onStop();
			// mAttacher is null until the first load completes, hence the check.
			if (mAttacher != null) mAttacher.cleanup();
			PictureUtils.cleanImageView(mPhotoView);
	}
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.pager_menu, menu);
		
		// Only the favorite case changes the icon from the one given in pager_menu.
		if (isFavorite){
			menu.findItem(R.id.action_favorite).setIcon(R.mipmap.favorite_star);
		}
	}
		
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			result= true; break;
		case R.id.action_favorite:
			// Removing deletes every row whose main_url equals imageURL, so duplicate rows go too.
			if (isFavorite){
				item.setIcon(R.mipmap.favorite_star_outline);
				isFavorite = false;
				getActivity().getContentResolver().delete(FavoriteContentProvider.FAVORITE_CONTENT_URI,
						"main_url = ?", new String[] {imageURL});
				
				Toast.makeText(getActivity(), R.string.text_action_favorite_delete, Toast.LENGTH_SHORT).show();
				
			} else {
				item.setIcon(R.mipmap.favorite_star);
				isFavorite = true;				
				
				ContentValues cv = new ContentValues();
				// The list thumbnail URL comes from the main URL: "a.jpg" becomes "a_.jpg";
				// replace changes every ".jpg" in the string, not just the suffix.
				cv.put("list_url", imageURL.replace(".jpg", "_.jpg"));
				cv.put("main_url", imageURL);
				
				getActivity().getContentResolver().insert(FavoriteContentProvider.FAVORITE_CONTENT_URI, cv);
				
				Toast.makeText(getActivity(), R.string.text_action_favorite_add, Toast.LENGTH_SHORT).show();
			}
			result= true; break;
		case R.id.action_share:
			try{
				// Before a load completes the view has no drawable, so getBitmap on the null cast
				// throws the NullPointerException caught below and nothing is shared.
				Drawable drawableShare = mPhotoView.getDrawable();
				Bitmap mBitmap = ((BitmapDrawable)drawableShare).getBitmap();
				// insertImage returns the content URI string of the new media-store row, which the
				// chooser then receives as EXTRA_STREAM.
				String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mBitmap, "Image Description", null);
				bmpShare = Uri.parse(path);
				if(bmpShare != null)
					{
						final Intent shareIntent = new Intent();
						shareIntent.setAction(android.content.Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, bmpShare);						
						shareIntent.setType("image/*");
						startActivity(Intent.createChooser(shareIntent, "Share Image"));
				}
			} catch (NullPointerException e){
				e.printStackTrace();
			}
				result= true; break;
		case R.id.action_download:
				Drawable drawable = mPhotoView.getDrawable();

			// The instanceof check guards only the try statement; with no bitmap shown, the action
			// does nothing and still returns true.
			if (drawable instanceof BitmapDrawable)
				try {
					Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();	
										
					// The name is "nails_" plus the current milliseconds, so repeated saves do not
					// overwrite each other; mkdirs makes sure the Downloads folder exists.
					final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "nails_" + System.currentTimeMillis() + ".jpg");
			        file.getParentFile().mkdirs();
			        
			        final FileOutputStream out = new FileOutputStream(file);
			        // Re-encodes the shown bitmap as JPEG at quality 85, so the saved file is the
			        // decoded, screen-sized image and not the original download.
			        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
			        out.close();
			        
			        Toast.makeText(getActivity(), Uri.fromFile(file).getPath(), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.text_download_failed, Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e){
					e.printStackTrace();
				}
			
			result = true; break;
		default:
			// Any other item, including those the activity adds, goes to the default handling.
			result = super.onOptionsItemSelected(item); break;
	}
		
		return result;
	}
}
