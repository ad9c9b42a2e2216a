/*
 * Checks start-up: App.width and App.height take the display's pixel size, the daycount folder
 * exists, the date screen is shown first, each tab swaps in its own screen, and the About screen
 * shows about_text.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void appStartsOnTheDateScreenAndSwitchesScreens() {
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, App.width);
        assertEquals(screen.heightPixels, App.height);
        assertTrue(dir.isDirectory());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof SettingActivity);
        assertTrue(open(R.id.tab_detail) instanceof Settingdetail);
        assertTrue(open(R.id.tab_advance) instanceof AdvanceSetting);
        assertTrue(open(R.id.tab_setting) instanceof SettingActivity);
    }

    @Test
    public void aboutShowsWhatTheAppDoes() {
        About about = open(R.id.tab_about);
        // The text is the second child of the About screen's root layout.
        TextView text = (TextView) ((ViewGroup) about.getView()).getChildAt(1);
        assertEquals(main.getString(R.string.about_text), text.getText().toString());
    }
}
