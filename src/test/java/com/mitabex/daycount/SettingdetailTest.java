/*
 * Tests the display screen. It covers the count-direction switch and the colour rows, which open
 * ColorPickerdialog with the current and default colour. It checks what a result with code 1703
 * stores, shows and broadcasts, and that a background change redraws the icon into img.jpg. It
 * also covers the live wallpaper chooser and the picker itself.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

public class SettingdetailTest extends AppTest {
    View screen;

    @Before
    public void openScreen() {
        screen = open(R.id.tab_detail).getView();
    }

    private int swatch(int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** Opens the colour picker from a row and checks the colours it is given. */
    private Intent pickColour(int row, int current, int reset) {
        screen.findViewById(row).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorPickerdialog.class.getName(), pick.getComponent().getClassName());
        assertEquals(current, pick.getIntExtra("colorint", 0));
        assertEquals(reset, pick.getIntExtra("defaultcolor", 0));
        return pick;
    }

    @Test
    public void countDirectionIsStoredAndFlipsTheDateScreensCount() {
        // The target is 60 hours back. Once the switch stores counttype true and broadcasts 3, the
        // date screen counts elapsed time: 60 / 24 truncated gives a positive 2 days.
        prefs.edit().putLong("targetdaylong", System.currentTimeMillis() - 60 * 3600000L).commit();
        screen.findViewById(R.id.switch1).performClick();
        assertTrue(prefs.getBoolean("counttype", false));
        assertEquals(3, lastBroadcast());
        View setting = open(R.id.tab_setting).getView();
        assertEquals("2天", ((EditText) setting.findViewById(R.id.daycount)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundColourIsStoredAndTheIconRedrawnOverIt() throws Exception {
        // With no icon yet the colour is still stored and broadcast.
        Intent first = pickColour(R.id.RelativeLayout1, Color.BLACK, Color.BLACK);
        // Blue becomes the current colour the next pick opens with.
        shadowOf(main).receiveResult(first, 1703, new Intent(first).putExtra("colorint", Color.BLUE));
        assertEquals(3, lastBroadcast());
        // A 100 x 100 green icon now exists, so the next colour also recomposes img.jpg.
        writePng(solid(100, 100, Color.GREEN), new File(dir, "icon.jpg"));
        Intent pick = pickColour(R.id.RelativeLayout1, Color.BLUE, Color.BLACK);
        shadowOf(main).receiveResult(pick, 1703, new Intent(pick).putExtra("colorint", Color.RED));
        assertEquals(Color.RED, prefs.getInt("bgcolorint", 0));
        assertEquals(Color.RED, swatch(R.id.view1));
        // The corner takes the new background, and the centre at (160, 185) keeps the icon's
        // green.
        assertEquals(Color.RED, read("img.jpg").getPixel(0, 0));
        assertEquals(Color.GREEN, read("img.jpg").getPixel(160, 185));
        assertEquals(3, lastBroadcast());
    }

    @Test
    public void numberColourIsStored() {
        // With nothing stored, the number colour and its reset both come in as white.
        Intent pick = pickColour(R.id.RelativeLayout2, Color.WHITE, Color.WHITE);
        shadowOf(main).receiveResult(pick, 1703, new Intent(pick).putExtra("colorint", Color.BLUE));
        assertEquals(Color.BLUE, prefs.getInt("textcolorint", 0));
        assertEquals(Color.BLUE, swatch(R.id.View2));
        assertEquals(3, lastBroadcast());
    }

    @Test
    public void opensTheLiveWallpaperChooser() {
        screen.findViewById(R.id.setLiveWallpaperbt).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void colourPickerStartsAtTheGivenColourAndReturnsTheChosenOne() {
        // The wheel starts at the stored red; idling 10 ms lets delayed looper tasks from setup
        // run before the wheel is read.
        prefs.edit().putInt("bgcolorint", Color.RED).commit();
        Intent pick = pickColour(R.id.RelativeLayout1, Color.RED, Color.BLACK);
        ColorPickerdialog dialog = Robolectric.buildActivity(ColorPickerdialog.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ColorPicker wheel = (ColorPicker) dialog.findViewById(R.id.picker);
        assertEquals(Color.RED, wheel.getColor());
        // Buttoncp2 resets the wheel to the defaultcolor, black. Buttoncp1 finishes with code 1703
        // and the wheel's colour in colorint.
        dialog.findViewById(R.id.Buttoncp2).performClick();
        assertEquals(Color.BLACK, wheel.getColor());
        wheel.setColor(Color.BLUE);
        dialog.findViewById(R.id.Buttoncp1).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(1703, shadowOf(dialog).getResultCode());
        assertEquals(Color.BLUE, shadowOf(dialog).getResultIntent().getIntExtra("colorint", 0));
    }
}
