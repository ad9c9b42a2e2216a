/* Stand-in for the Boxing library's cropper type, implemented by the app. */
package com.bilibili.boxing.loader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.config.BoxingCropOption;

public interface IBoxingCrop {
    /** Starts cropping the file at path for activity's result under requestCode. */
    void onStartCrop(Activity activity, BoxingCropOption option, String path, int requestCode);

    /** The cropped file from a crop result, or null where the crop failed or was cancelled. */
    Uri onCropFinish(int resultCode, Intent data);
}
