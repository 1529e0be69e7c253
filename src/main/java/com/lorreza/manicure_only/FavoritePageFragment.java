/*
 * Shows one favorite image full screen, with zoom, reading its URL from the favorites content
 * provider row whose id is passed to newInstance. The image is loaded through Universal Image
 * Loader each time the fragment starts and released again when it stops. Tapping it opens
 * SimpleImageViewActivity. The menu can remove or re-add the favorite by its URL, share the shown
 * bitmap through a temporary MediaStore entry, or save it as a JPEG in Downloads.
 */
package com.lorreza.manicure_only;

import android.annotation.SuppressLint;
import android.content.ContentUris;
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

public class FavoritePageFragment extends Fragment {
    /**
     * Argument key holding the row id, a long, appended to FAVORITE_CONTENT_URI.
     */
    public static final String EXTRA_IDEAS_ID = "com.lorreza.manicure.ideas_id";

    private PhotoViewAttacher mAttacher;
    private ImageView mPhotoView;
    private String imageURL;
    private DisplayImageOptions options;
    private ProgressBar progressBar;
    /**
     * MediaStore entry made for the last share. It is deleted when the page resumes after the
     * share chooser, and when the fragment detaches.
     */
    private Uri bmpShare = null;
    /**
     * Starts true because the page shows an existing favorite; each tap on the star flips it.
     */
    private boolean isFavorite = true;

    public static FavoritePageFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_IDEAS_ID, id);

        FavoritePageFragment fragment = new FavoritePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // ContentUris appends the id, so id 7 queries FAVORITE_CONTENT_URI/7.
        Cursor cursor = getActivity().getContentResolver().query(
                ContentUris.withAppendedId(FavoriteContentProvider.FAVORITE_CONTENT_URI, getArguments().getLong(EXTRA_IDEAS_ID)), null, null, null, null);
        // A row deleted since this page was made leaves imageURL null and the page empty.
        if (cursor.moveToFirst())
            imageURL = cursor.getString(cursor.getColumnIndex("main_url"));
        cursor.close();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_stub)
                .showImageForEmptyUri(R.mipmap.ic_empty)
                .showImageOnFail(R.mipmap.ic_error)
                .cacheOnDisk(!getActivity().getSharedPreferences(SettingsFragment.MY_SETTINGS, Context.MODE_PRIVATE).getBoolean(SettingsFragment.MY_SETTINGS_DISABLE_CACHE, false))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ideas_instruction, parent, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_full);
        mPhotoView = (ImageView) v.findViewById(R.id.imageview);

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SimpleImageViewActivity.class);
                Bundle b = new Bundle();
                // This URL is null when the favorites row was missing.
                b.putString("imageURL", imageURL);
                i.putExtras(b);
                startActivity(i);
            }
        });

        return v;
    }

    private void showPhoto() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int destWidth = display.getWidth();
        int destHeight = display.getHeight();
        ImageSize targetSize = new ImageSize(destWidth, destHeight); // result Bitmap will be fit to this size

        // Loads without a target view, so the listener must put the bitmap into mPhotoView itself.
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
                    // Built after the drawable is set so zooming works on the loaded image. onStop
                    // cleans up the previous attacher.
                    mAttacher = new PhotoViewAttacher(mPhotoView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Byte progress as a percentage: 512 of 2048 gives 25.
                progressBar.setProgress(Math.round(100.0f * current / total));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loading in onStart is needed because onStop empties the ImageView, so each return to the
        // page loads the image again.
        showPhoto();
    }

    @Override
    public void onResume() {
        super.onResume();

        //функция удаляет изображение из медиа хранилища после поделиться.
        if (bmpShare != null) {
            // Runs on returning from the share chooser and removes the temporary shared image.
            getActivity().getContentResolver().delete(bmpShare, null, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //функция удаляет изображение из медиа хранилища после поделиться.
        if (bmpShare != null) {
            getActivity().getContentResolver().delete(bmpShare, null, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //PhotoViewAttacher need to be cleaned up to free up memory.
        if (mAttacher != null) {
            mAttacher.cleanup();
        }

        //Clean up the ImageView to free up memory.
        PictureUtils.cleanImageView(mPhotoView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.favorite_pager_menu, menu);
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            //home
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            case R.id.action_favorite:
                if (isFavorite) {
                    item.setIcon(R.mipmap.favorite_star_outline);
                    isFavorite = false;
                    // Deletes every row with this main_url, duplicates included.
                    getActivity().getContentResolver().delete(FavoriteContentProvider.FAVORITE_CONTENT_URI,
                            "main_url = ?", new String[]{imageURL});
                    Toast.makeText(getActivity(), R.string.text_action_favorite_delete, Toast.LENGTH_SHORT).show();
                } else {
                    item.setIcon(R.mipmap.favorite_star);
                    isFavorite = true;
                    ContentValues cv = new ContentValues();
                    // The list URL is derived by renaming: ".../b.jpg" becomes ".../b_.jpg". Every
                    // ".jpg" in the URL is replaced, and URLs without it stay unchanged.
                    cv.put("list_url", imageURL.replace(".jpg", "_.jpg"));
                    cv.put("main_url", imageURL);
                    getActivity().getContentResolver().insert(FavoriteContentProvider.FAVORITE_CONTENT_URI, cv);
                    Toast.makeText(getActivity(), R.string.text_action_favorite_add, Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_share:
                Drawable drawableShare = mPhotoView.getDrawable();
                // As with download, nothing is shared until the image has loaded.
                if (!(drawableShare instanceof BitmapDrawable))
                    return true;
                Bitmap mBitmap = ((BitmapDrawable) drawableShare).getBitmap();

                // Writes the bitmap into the shared media store. It returns a content URI string,
                // or null on failure.
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), mBitmap, "Image Description", null);
                bmpShare = path != null ? Uri.parse(path) : null;

                if (bmpShare != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpShare);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                return true;

            case R.id.action_download:
                if (mPhotoView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
                    try {
                        // The millisecond timestamp gives names like nails_<millis>.jpg, so saves
                        // made at different moments do not overwrite each other.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "nails_" + System.currentTimeMillis() + ".jpg");
                        // Creates the Downloads folder if it is absent; the result is not checked.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        // JPEG at quality 85, whatever format the image was loaded from.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.close();

                        // Shows the saved file's path as confirmation.
                        Toast.makeText(getActivity(), Uri.fromFile(file).getPath(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.text_download_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
