/* Stand-in for the Boxing library's media loader type, implemented by the app. */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    /** Shows the image file at absPath in img, at width x height pixels. */
    void displayThumbnail(ImageView img, String absPath, int width, int height);
}
