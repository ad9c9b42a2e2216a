package com.mitabex.daycount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: hosts the four setting screens in one container, switched by the buttons below it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab(R.id.tab_setting, SettingActivity.class);
        tab(R.id.tab_detail, Settingdetail.class);
        tab(R.id.tab_advance, AdvanceSetting.class);
        tab(R.id.tab_about, About.class);
        // Opens on the date screen; after a restart the fragment manager restores the last one.
        if (savedInstanceState == null) {
            show(new SettingActivity());
        }
    }

    private void tab(int buttonId, final Class<? extends Fragment> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(Fragment.instantiate(MainActivity.this, screen.getName()));
            }
        });
    }

    private void show(Fragment screen) {
        getFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
    }
}
