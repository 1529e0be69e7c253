/*
 * Two helpers with no shared state: a runtime request for read and write storage access, and a
 * conversion from pixels to density-independent units.
 */
package com.lorreza.manicure_only;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class StaticMethods {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks for the storage permission when it has not been granted yet.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, but only the write one is checked. The
            // answer arrives in the activity's onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Screen pixels to the density-independent size a WebView takes as its font size.
     */
    public static int pixelsToPoints(Context context, float px) {
        // For example, 48 px at density 3.0 gives 16.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
