// Stand-in for the ImagePicker library's ImageLoader (com.lzy.imagepicker), which no package registry
// serves: a small interface written from the app's own callers (utils.GlideImageLoader implements it).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads a local image file into an ImageView for the picker's screens.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
