/*
 * Tests the date and image screen, which MainActivity shows at start, so setup reads it from the
 * container without a click. Native graphics mode gives bitmaps real pixels for the preview and
 * the composed icon. The count tests set the DatePicker and read the count field. The image tests
 * run the Boxing picker and uCrop through pickAndCrop, or the system picker and crop intents, then
 * check the stored ImageUtils value, the broadcast code and the preview.
 */
package com.mitabex.daycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.request.Request;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest extends AppTest {
    SettingActivity setting;
    View screen;

    @Before
    public void openScreen() {
        setting = (SettingActivity) main.getFragmentManager().findFragmentById(R.id.container);
        screen = setting.getView();
    }

    /**
     * Zeroing the time first and adding days after lets Calendar roll over month and year ends.
     */
    private static Calendar midnight(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return day;
    }

    private void pick(Calendar day) {
        ((DatePicker) screen.findViewById(R.id.datePicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private String count() {
        return ((EditText) screen.findViewById(R.id.daycount)).getText().toString();
    }

    /**
     * Reads the top-left pixel of the preview image; the drawable must be a BitmapDrawable.
     */
    private int previewPixel() {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Presses the button, picks one photo in the Boxing picker and lets the crop finish with the
     * given result, writing the cropped image where uCrop would. Returns uCrop's intent.
     */
    private Intent pickAndCrop(int button, int cropResult, Bitmap cropped) throws Exception {
        // Puts one 40 x 60 green PNG into the media store so the picker grid has a single photo at
        // position 0.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photo = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = main.getContentResolver().openOutputStream(photo)) {
            solid(40, 60, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Built from the intent the screen started, as Android would start it.
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        View thumb = grid.getAdapter().getView(0, null, grid);
        // Glide keeps its request as the view's tag, so a Request tag shows the thumbnail went
        // through Glide.
        assertTrue(thumb.getTag() instanceof Request);
        grid.performItemClick(thumb, 0, 0);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input is the picked photo's file, still the green source.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(input.getPath()).getPixel(0, 0));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes the result where uCrop would; null stands for a cancel, which leaves no file.
        if (cropped != null) {
            writePng(cropped, new File(output.getPath()));
        }
        // A cancel brings no data. The picker finishes either way, and its result is passed back
        // to the screen under the original pick intent.
        shadowOf(picker).receiveResult(crop, cropResult,
                cropResult == Activity.RESULT_OK ? new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output) : null);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return crop;
    }

    @Test
    public void countsWholeDaysToThePickedDate() {
        assertEquals("0天", count());
        // Midnight ten days on is under ten whole days away unless the clock reads 00:00, so the
        // count truncates to 9.
        pick(midnight(10));
        Calendar now = Calendar.getInstance();
        boolean atMidnight = now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0;
        assertEquals(atMidnight ? "10天" : "9天", count());
    }

    @Test
    public void pastCountIsTruncatedTowardZero() {
        // Midnight two days back is between two and three days ago; truncation toward zero gives
        // -2, not -3.
        pick(midnight(-2));
        assertEquals("-2天", count());
    }

    @Test
    public void savingStoresTheTargetAndTellsTheWallpaper() {
        Calendar target = midnight(30);
        pick(target);
        screen.findViewById(R.id.button).performClick();
        // The stored target is the picked day's midnight, the broadcast code is 0, and the toast
        // repeats the count after its prefix.
        assertEquals(target.getTimeInMillis(), prefs.getLong("targetdaylong", 0));
        assertEquals(0, lastBroadcast());
        assertEquals("还剩" + count(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customWallpaperIsPickedCroppedAndPreviewed() throws Exception {
        // The crop writes into the daycount folder at the screen's width:height ratio. ImageUtils
        // becomes 1, broadcast 2 is sent, and the preview shows the crop's yellow.
        Intent crop = pickAndCrop(R.id.button1, Activity.RESULT_OK, solid(32, 47, Color.YELLOW));
        assertEquals(new File(dir, "img.jpg"), new File(crop.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI).getPath()));
        DisplayMetrics screenSize = main.getResources().getDisplayMetrics();
        assertEquals(screenSize.widthPixels, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(screenSize.heightPixels, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(1, prefs.getInt("ImageUtils", -1));
        assertEquals(2, lastBroadcast());
        assertEquals(Color.YELLOW, previewPixel());
    }

    @Test
    public void resetShowsTheDefaultImage() {
        prefs.edit().putInt("ImageUtils", 1).commit();
        // Reset stores ImageUtils 0, broadcasts 1 and shows the default image, whose top-left
        // pixel is 0xFF1A237E.
        screen.findViewById(R.id.button2).performClick();
        assertEquals(0, prefs.getInt("ImageUtils", -1));
        assertEquals(1, lastBroadcast());
        assertEquals(0xFF1A237E, previewPixel());
    }

    @Test
    public void iconIsCroppedSquareAndDrawnRoundedOverTheBackground() throws Exception {
        Intent crop = pickAndCrop(R.id.button3, Activity.RESULT_OK, solid(100, 100, Color.GREEN));
        assertEquals(new File(dir, "icon.jpg"), new File(crop.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI).getPath()));
        // The icon is cropped square with side (int)(height * 0.3), then stored as ImageUtils 2
        // and composed into img.jpg over the background colour.
        float side = (int) (main.getResources().getDisplayMetrics().heightPixels * 0.3);
        assertEquals(side, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(side, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(2, prefs.getInt("ImageUtils", -1));
        assertEquals(2, lastBroadcast());
        // 320 x 470 screen: the icon fills (110, 135)-(210, 235), its corners cut away.
        Bitmap img = read("img.jpg");
        assertEquals(ImageUtils.bgcolorint, img.getPixel(0, 0));
        assertEquals(ImageUtils.bgcolorint, img.getPixel(110, 135));
        // The icon's centre at (160, 185) keeps the crop's green.
        assertEquals(Color.GREEN, img.getPixel(160, 185));
    }

    @Test
    public void systemPickerCropsIntoTheDaycountFolder() throws Exception {
        // The button's Boxing intent is discarded, then the system picker path is called directly.
        screen.findViewById(R.id.button1).performClick();
        shadowOf(main).getNextStartedActivity();
        setting.showImagePickDialog();
        Intent get = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(main).receiveResult(get, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked content uri goes to the camera crop action, with img.jpg in the daycount
        // folder as output.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        assertEquals(Uri.fromFile(new File(dir, "img.jpg")), crop.getParcelableExtra("output"));
        // Written as the crop app would before it returns; its result carries no data.
        writePng(solid(32, 47, Color.YELLOW), new File(dir, "img.jpg"));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(1, prefs.getInt("ImageUtils", -1));
        assertEquals(2, lastBroadcast());
        assertEquals(Color.YELLOW, previewPixel());
    }

    @Test
    public void cancelledPickerOrColourChangesNothing() throws Exception {
        // A cancelled crop, then a cancelled colour pick on the display screen: no key is stored
        // and nothing is broadcast at all.
        pickAndCrop(R.id.button1, Activity.RESULT_CANCELED, null);
        screen = open(R.id.tab_detail).getView();
        screen.findViewById(R.id.RelativeLayout1).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("ImageUtils"));
        assertFalse(prefs.contains("bgcolorint"));
        assertTrue(broadcasts().isEmpty());
    }
}
