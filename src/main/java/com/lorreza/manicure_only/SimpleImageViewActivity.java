/*
 * Displays the picture whose URL comes in the imageURL extra, reusing the single-picture layout.
 * Pinch zoom is added only once ImageLoader has delivered the bitmap. The attacher is created in
 * the load callback and cleaned up on destroy, if the load ever completed.
 */
package com.lorreza.manicure_only;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The picture of the extra "imageURL" on the whole screen, zoomable.
 */
public class SimpleImageViewActivity extends AppCompatActivity {
    private PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ideas_instruction);
        final ImageView imageView = (ImageView) findViewById(R.id.imageview);

        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageURL"), imageView,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The attacher is created after loading so its zoom works on the loaded
                        // bitmap. A failed load leaves no attacher, which onDestroy checks for.
                        mAttacher = new PhotoViewAttacher(imageView);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAttacher != null)
            mAttacher.cleanup();
    }
}
