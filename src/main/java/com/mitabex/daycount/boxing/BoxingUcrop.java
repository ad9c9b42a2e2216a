package com.mitabex.daycount.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * The picker's cropper: uCrop crops the picked file into the option's destination at its aspect
 * ratio.
 */
public class BoxingUcrop implements IBoxingCrop {

    @Override
    public void onStartCrop(Activity activity, BoxingCropOption option, String path, int requestCode) {
        UCrop.of(Uri.fromFile(new File(path)), option.getDestination())
                .withAspectRatio(option.getAspectRatioX(), option.getAspectRatioY())
                .start(activity, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        // A cancel brings no data and an error no output.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return UCrop.getOutput(data);
    }
}
