/*
 * Sets up the shared image loader with the library defaults once, when the process starts, before
 * any activity or adapter asks ImageLoader.getInstance() to display a picture.
 */
package com.lorreza.manicure_only;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the process-wide ImageLoader that every screen with pictures uses.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
