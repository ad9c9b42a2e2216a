/* Stand-in for the Boxing library's picker settings: what the app sets, carried to the picker. */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {
    public enum Mode { SINGLE_IMG }

    private final Mode mode;
    private BoxingCropOption cropOption;
    private int mediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    /** Camera capture needs a device: the icon is not used. */
    public BoxingConfig needCamera(int cameraRes) {
        return this;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }
}
