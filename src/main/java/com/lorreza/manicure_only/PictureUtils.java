/*
 * Helper for freeing the picture memory held by image views.
 */
package com.lorreza.manicure_only;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class PictureUtils {

    /**
     * Frees the bitmap an ImageView shows and leaves the view empty.
     */
    public static void cleanImageView(ImageView imageView) {
        if (!(imageView.getDrawable() instanceof BitmapDrawable))
            return;
        BitmapDrawable b = (BitmapDrawable) imageView.getDrawable();
        // The view drops the drawable before the recycle, so it never draws a recycled bitmap.
        imageView.setImageDrawable(null);
        b.getBitmap().recycle();
    }
}
