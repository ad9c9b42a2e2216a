package com.mitabex.daycount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app in its host, Robolectric, as Android would: App and the launcher, each screen by
 * its button, the colour picker and the live wallpaper's engine, made visible. A PNG of each screen
 * goes to target/screens/. Run by the README's start command, not by the test run; it asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        save(main, "1-date-and-image");
        main.findViewById(R.id.tab_detail).performClick();
        save(main, "2-display");
        main.findViewById(R.id.RelativeLayout1).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        save(Robolectric.buildActivity(ColorPickerdialog.class, pick).setup().get(), "5-colour-picker");
        main.findViewById(R.id.tab_advance).performClick();
        save(main, "3-overlay");
        main.findViewById(R.id.tab_about).performClick();
        save(main, "4-about");

        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    private static void save(Activity activity, String name) throws Exception {
        AppTest.idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        AppTest.writePng(bitmap, new File(dir, name + ".png"));
    }
}
