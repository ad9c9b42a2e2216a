/*
 * Drives the live wallpaper's engine on a surface that Robolectric provides. Setup creates the
 * service and engine, lets the engine draw, and sizes the surface canvas to 320 x 470. frame
 * clears that canvas's history and makes the engine visible, so it returns one frame's drawing.
 * broadcast sends the app's action with a setlivewallpaper code and runs the looper so the
 * engine's receiver handles it.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class LiveWallpaperTest extends AppTest {
    LiveWallpaper service;
    WallpaperService.Engine engine;
    Canvas surface;

    @Before
    public void startEngine() {
        service = Robolectric.setupService(LiveWallpaper.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The host's part: the surface is ready to draw on.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Every frame is read from the canvas this lock hands out.
        surface = holder.lockCanvas();
        holder.unlockCanvasAndPost(surface);
        ShadowLegacyCanvas shadow = Shadow.extract(surface);
        shadow.setWidth(320);
        shadow.setHeight(470);
    }

    /** Shows the wallpaper and returns what it drew. */
    private String frame() {
        ((ShadowLegacyCanvas) Shadow.extract(surface)).resetCanvasHistory();
        engine.onVisibilityChanged(true);
        return drawn(surface);
    }

    private void broadcast(int code) {
        main.sendBroadcast(new Intent("com.mitabex.daycountbc").putExtra("setlivewallpaper", code));
        idle();
    }

    @Test
    public void engineDrawsTheCountOverTheDefaultImageUntilDestroyed() {
        // Creating the engine registered one receiver.
        assertEquals(1, shadowOf(main.getApplication()).getRegisteredReceivers().size());
        // With nothing stored, the drawable back is stretched to the surface, four count lines are
        // drawn in white at 160, half of 320, across, and the default hint follows below them.
        assertEquals("Bitmap for resource:com.mitabex.daycount:drawable/back at (0.0,0.0) with height=470.0 and width=320.0\n"
                + "0天 @160,310 ffffffff\n"
                + "0年|0月|0周|0天 @160,310 ffffffff\n"
                + "0小时|0分钟 @160,310 ffffffff\n"
                + "微信公众号：示例账号 @160,310 ffffffff\n"
                + "距离光荣退伍 @160,376 ffffffff", frame());
        // A preview engine beside the active one keeps a receiver of its own.
        WallpaperService.Engine preview = service.onCreateEngine();
        preview.onCreate(preview.getSurfaceHolder());
        preview.onDestroy();
        assertEquals(1, shadowOf(main.getApplication()).getRegisteredReceivers().size());
        engine.onDestroy();
        // Destroying the active engine removes the last receiver.
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void broadcastsChangeWhatIsDrawn() throws Exception {
        // The target is three days and one hour ahead, so the count stays at 3 while the test
        // runs.
        prefs.edit().putLong("targetdaylong", System.currentTimeMillis() + 3 * 86400000L + 3600000L).commit();
        broadcast(0);
        assertTrue(frame().contains("\n3天 @"));

        File img = new File(dir, "img.jpg");
        // Code 2 with no img.jpg draws no bitmap, so the frame starts with the count after an
        // empty description.
        broadcast(2);
        assertTrue(frame().startsWith("\n3天 @"));
        writePng(solid(4, 4, Color.RED), img);
        broadcast(2);
        assertTrue(frame().startsWith("Bitmap for file:" + img.getPath()));
        // Code 1 goes back to the default drawable even though img.jpg still exists.
        broadcast(1);
        assertTrue(frame().startsWith("Bitmap for resource:com.mitabex.daycount:drawable/back"));

        prefs.edit().putInt("textcolorint", Color.RED).putInt("advnumsbw", 30)
                .putString("advtext", "hi").putInt("advtextsbh", 10).commit();
        // Code 3 rereads colours and positions: the number moves to 30% of 320 = 96 in red and the
        // hint to 10% of 470 = 47, with the stored height used as is. The hint stays white because
        // textcolorint2 is unset.
        broadcast(3);
        String reloaded = frame();
        assertTrue(reloaded, reloaded.contains("\n3天 @96,310 ffff0000"));
        assertTrue(reloaded, reloaded.endsWith("\nhi @160,47 ffffffff"));
    }
}
