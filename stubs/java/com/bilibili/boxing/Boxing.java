/*
 * Stand-in for the Boxing image picker library, which no registry here serves: only the members
 * the app calls. It starts the picker activity with a config and reads the picked media back.
 */
package com.bilibili.boxing;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

public class Boxing {
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.config";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.result";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> picker) {
        intent = new Intent(context, picker).putExtra(EXTRA_CONFIG, config);
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked media in a picker result, or null where the intent holds none. */
    @SuppressWarnings("unchecked")
    public static List<BaseMedia> getResult(Intent data) {
        return data == null ? null : (List<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
