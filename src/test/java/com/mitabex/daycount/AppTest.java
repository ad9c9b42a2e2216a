/*
 * Base of the Robolectric tests. Before each test it starts MainActivity as Android would, then
 * keeps the activity, its private "day" preferences and the daycount folder on external storage
 * for the tests to read. open clicks a tab and runs the main looper so the fragment swap has
 * happened. lastBroadcast checks the app's action, and drawn turns a canvas's history into text
 * the tests compare.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Starts the app as Android does and reads what its screens store and broadcast. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The folder where the screens keep img.jpg and icon.jpg.
     */
    File dir;
    MainActivity main;
    SharedPreferences prefs;

    @Before
    public void startApp() {
        // As on a device, a file that is missing or no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        main = Robolectric.setupActivity(MainActivity.class);
        prefs = main.getSharedPreferences("day", Context.MODE_PRIVATE);
        dir = new File(Environment.getExternalStorageDirectory(), "daycount");
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(int tab) {
        main.findViewById(tab).performClick();
        // The fragment transaction commits on the looper; without idle the container still holds
        // the previous screen.
        idle();
        // The cast is unchecked: a caller asking for the wrong fragment type fails with
        // ClassCastException where it assigns the result.
        return (T) main.getFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Intent> broadcasts() {
        return shadowOf(main.getApplication()).getBroadcastIntents();
    }

    /** The setlivewallpaper code of the last broadcast, which must be the app's own action. */
    int lastBroadcast() {
        List<Intent> sent = broadcasts();
        // Fails on an empty list, so a test that expects no broadcast checks broadcasts() instead.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.mitabex.daycountbc", last.getAction());
        return last.getIntExtra("setlivewallpaper", -1);
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Closing the stream before returning leaves the whole file written before the app decodes it;
     * PNG bytes decode even under a .jpg name.
     */
    static void writePng(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What was drawn on a canvas: the background, then one line a text with its place and colour. */
    static String drawn(Canvas canvas) {
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder drawn = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            TextHistoryEvent text = shadow.getDrawnTextEvent(i);
            // For example 0天 @160,376 ffffffff: x and y are cut to int, and the colour is written
            // as ARGB hex with alpha first.
            drawn.append('\n').append(text.text).append(" @").append((int) text.x).append(',')
                    .append((int) text.y).append(' ').append(Integer.toHexString(text.paint.getColor()));
        }
        return drawn.toString();
    }

    Bitmap read(String name) {
        return BitmapFactory.decodeFile(new File(dir, name).getPath());
    }
}
