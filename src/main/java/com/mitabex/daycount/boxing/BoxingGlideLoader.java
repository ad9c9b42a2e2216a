package com.mitabex.daycount.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The picker's media loader: Glide shows the image file in the thumbnail, keeping what the view
 * already holds as the placeholder until it loads.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext())
                .load(new File(absPath))
                .placeholder(img.getDrawable())
                .override(width, height)
                .centerCrop()
                .into(img);
    }
}
