/*
 * Application start-up: registers Glide-based image loading and uCrop cropping with the Boxing
 * library singletons. It also makes sure the daycount folder exists on external storage, and
 * caches the screen size in the static width and height for other code.
 */
package com.mitabex.daycount;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.mitabex.daycount.boxing.BoxingGlideLoader;
import com.mitabex.daycount.boxing.BoxingUcrop;

import java.io.File;

public class App extends Application {

    public static int width;
    public static int height;

    public App() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBoxing();
        File file=new File(Environment.getExternalStorageDirectory()+"/daycount/");
        if (!file.exists()){
            // mkdir creates only this last folder and returns false on failure, which is not
            // checked.
            file.mkdir();
        }
        getResolution();
    }

    private void initBoxing(){
        BoxingGlideLoader boxingGlideLoader= new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(boxingGlideLoader);
        BoxingCrop.getInstance().init(new BoxingUcrop());
    }

    private void getResolution() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

    }
}
