/*
 * Stand-in for the Boxing library's single-image picker screen. It lists the device's images from
 * MediaStore, shows their thumbnails through the registered media loader, hands a pick to the
 * registered cropper and returns the cropped file as the one result media. Back or a failed crop
 * returns RESULT_CANCELED.
 */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Images are read once, newest first, into paths, which the grid adapter and the click handler
 * both index by position. The app must register a media loader and a cropper before this screen
 * opens, because both are called directly. onActivityResult ignores requestCode and treats every
 * result as the crop's result.
 */
public class BoxingActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final int CROP_REQUEST = 1;
    private final ArrayList<String> paths = new ArrayList<>();
    private BoxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setImageResource(config.getMediaPlaceHolderRes());
                BoxingMediaLoader.getInstance().displayThumbnail(thumb, getItem(position), size, size);
                return thumb;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BoxingCrop.getInstance().onStartCrop(this, config.getCropOption(), paths.get(position), CROP_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
        if (output == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new BaseMedia(output.getPath()));
            setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        }
        finish();
    }
}
