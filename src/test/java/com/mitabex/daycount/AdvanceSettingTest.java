/*
 * Tests the overlay editor screen and MyImageView.getTimes. The editor tests store settings, open
 * the screen by its tab, and then read three things: its seek bars, the preview drawn onto a 320 x
 * 470 bitmap canvas, and what confirm stores and broadcasts. Positions in the drawn text are
 * fractions of that canvas size. The getTimes tests set a target a known number of minutes from
 * the current minute.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class AdvanceSettingTest extends AppTest {

    private static Calendar thisMinute() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    private static String preview(View screen) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.adviv).draw(canvas);
        return drawn(canvas);
    }

    /**
     * setProgress does not fire onStopTrackingTouch, so it is called here as at the end of a drag.
     */
    private static void slide(View screen, int id, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int progress(View screen, int id) {
        return ((SeekBar) screen.findViewById(id)).getProgress();
    }

    @Test
    public void overlayEditorLoadsPreviewsAndStoresWithHeightsInverted() {
        // Stored heights load inverted on their bars, 100 - 70 = 30 and 100 - 40 = 60, while the
        // size 120 loads as is and the unstored text width starts at 50.
        prefs.edit().putInt("advnumsbh", 70).putInt("advtextsbh", 40).putFloat("advnumsbs", 120f)
                .putString("advtext", "hello").commit();
        View screen = open(R.id.tab_advance).getView();
        assertEquals(30, progress(screen, R.id.advnumsbh));
        assertEquals(60, progress(screen, R.id.advtextsbh));
        assertEquals(120, progress(screen, R.id.advnumsbs));
        assertEquals(50, progress(screen, R.id.advtextsbw));

        // The height bar at 20 is stored back as 100 - 20 = 80; the width bar at 25 is stored as
        // 25.
        slide(screen, R.id.advnumsbh, 20);
        slide(screen, R.id.advtextsbw, 25);
        ((EditText) screen.findViewById(R.id.advtext)).setText("abc");
        screen.findViewById(R.id.advtextcoloritem).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Color.WHITE, pick.getIntExtra("colorint", 0));
        shadowOf(main).receiveResult(pick, 1703, new Intent(pick).putExtra("colorint", Color.RED));
        assertEquals(Color.RED, ((ColorDrawable) screen.findViewById(R.id.advtextcolor).getBackground()).getColor());
        // The number is drawn at half of 320 = 160 across and 80% of 470 = 376 down; the hint at
        // 25% of 320 = 80 and 40% of 470 = 188, last and in red.
        String drawn = preview(screen);
        assertEquals(drawn, true, drawn.contains("\n0天 @160,376 ffffffff"));
        assertEquals(drawn, true, drawn.endsWith("\nabc @80,188 ffff0000"));

        screen.findViewById(R.id.confirm).performClick();
        assertEquals(80, prefs.getInt("advnumsbh", 0));
        assertEquals(40, prefs.getInt("advtextsbh", 0));
        assertEquals(25, prefs.getInt("advtextsbw", 0));
        assertEquals(120f, prefs.getFloat("advnumsbs", 0), 0);
        assertEquals("abc", prefs.getString("advtext", null));
        assertEquals(Color.RED, prefs.getInt("textcolorint2", 0));
        assertEquals(3, lastBroadcast());
    }

    @Test
    public void previewDrawsTheStoredImageCountAndHint() throws Exception {
        File img = new File(dir, "img.jpg");
        prefs.edit().putInt("ImageUtils", 1).commit();
        // With ImageUtils 1 but no img.jpg, no bitmap line follows the canvas description.
        String missing = preview(open(R.id.tab_advance).getView());
        assertEquals(missing, true, missing.startsWith("Bitmap (320 x 470)\n0天 @"));
        writePng(solid(4, 4, Color.RED), img);
        // The target is 60 hours back and counts elapsed time, so the count is 60 / 24 = 2 days.
        // Every count line sits at 30% of 320 = 96 and 20% of 470 = 94 in yellow; the hint sits at
        // 70% of 320 = 224 in green.
        prefs.edit().putInt("textcolorint", Color.YELLOW)
                .putInt("advnumsbw", 30).putInt("advnumsbh", 20).putInt("advtextsbw", 70)
                .putString("advtext", "hi").putInt("textcolorint2", Color.GREEN)
                .putLong("targetdaylong", thisMinute().getTimeInMillis() - 60 * 3600000L)
                .putBoolean("counttype", true).commit();
        assertEquals("Bitmap (320 x 470)\nBitmap for file:" + img.getPath() + " at (0.0,0.0) with height=470.0 and width=320.0\n"
                + "2天 @96,94 ffffff00\n"
                + "0年|0月|0周|2天 @96,94 ffffff00\n"
                + "60小时|3600分钟 @96,94 ffffff00\n"
                + "微信公众号：示例账号 @96,94 ffffff00\n"
                + "hi @224,267 ff00ff00", preview(open(R.id.tab_advance).getView()));
    }

    @Test
    public void getTimesCountsEachUnitFromTheWholeSpan() {
        Calendar target = thisMinute();
        // The target is 400 days, 5 hours and 30 minutes ahead. Each unit divides the whole span,
        // giving 1 year yet also 13 months and 57 weeks; 400 * 24 + 5 = 9605 hours and 9605 * 60 +
        // 30 = 576330 minutes.
        target.add(Calendar.MINUTE, (400 * 24 + 5) * 60 + 30);
        assertArrayEquals(new String[] {"400天", "1年|13月|57周|400天", "9605小时|576330分钟", "微信公众号：示例账号"},
                MyImageView.getTimes(target.getTime(), false));
    }

    @Test
    public void getTimesTruncatesTowardZeroAndCountsElapsedTime() {
        Calendar past = thisMinute();
        // The target is 36 hours back: -36 / 24 = -1.5 becomes -1, truncated toward zero rather
        // than floored to -2, and elapsed counting flips every sign.
        past.add(Calendar.MINUTE, -36 * 60);
        Date target = past.getTime();
        assertArrayEquals(new String[] {"-1天", "0年|0月|0周|-1天", "-36小时|-2160分钟", "微信公众号：示例账号"},
                MyImageView.getTimes(target, false));
        assertArrayEquals(new String[] {"1天", "0年|0月|0周|1天", "36小时|2160分钟", "微信公众号：示例账号"},
                MyImageView.getTimes(target, true));
    }
}
