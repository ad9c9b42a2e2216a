/*
 * Static helpers for a pick, crop and compose image flow. openLocalImage asks the system for any
 * image, and cropImage sends the chosen Uri to a crop activity that writes into the daycount
 * folder. createIconImg pastes a bitmap with rounded corners onto a colour-filled canvas and saves
 * it as img.jpg. Results reach the passed fragment's onActivityResult under the two request codes.
 * tempFile and bgcolorint are shared static state: cropImage sets the first, setBgcolorint the
 * second, and createIconImg reads bgcolorint.
 */
package com.mitabex.daycount;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {


    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int CROP_IMAGE = 5003;
    /**
     * Output file of the last cropImage call, for the caller to read after CROP_IMAGE returns.
     */
    public static File tempFile;
    /**
     * Canvas background for createIconImg; black until setBgcolorint is called.
     */
    public static int bgcolorint=Color.rgb(0,0,0);





    public static void openLocalImage(Fragment fragment) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);

    }



    /**
     * 裁剪
     *
     * @param uri
     */
    public static void cropImage(Fragment fragment, Uri uri, int outputX, int outputY,int type) {

        // Aspect ratio and output size both come from outputX and outputY, so 512 and 512 ask for
        // a square 512-pixel crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // type 1 writes straight to img.jpg; any other value writes icon.jpg.
        if (type==1){
            tempFile= new File(Environment.getExternalStorageDirectory()+"/daycount/img.jpg");
        }else {tempFile= new File(Environment.getExternalStorageDirectory()+"/daycount/icon.jpg");}
        File file=new File(Environment.getExternalStorageDirectory()+"/daycount/");
        if (!file.exists()){
            file.mkdir();
        }
        intent.putExtra("output", Uri.fromFile(tempFile));

        // With return-data false the crop result goes to the output file instead of the result
        // intent.
        intent.putExtra("return-data", false);
        fragment.startActivityForResult(intent, CROP_IMAGE);
    }



    /**
     * Draws the bitmap with rounded corners, centred horizontally with its bottom edge on the
     * vertical centre, over bgcolorint. Both bitmaps are recycled on success, so the caller must
     * not use the input afterwards. A null bitmap (no icon.jpg yet) leaves img.jpg as it is.
     */
    public static void createIconImg(Bitmap bitmap, int textureWidth, int textureHeight) {
        if (bitmap == null) {
            return;
        }
        int PWidth = bitmap.getWidth();
        int PHeight = bitmap.getHeight();

        Bitmap result = Bitmap.createBitmap(textureWidth, textureHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Integer division centres the rect: a 1080x1920 texture and a 200x200 bitmap give (440,
        // 760, 640, 960), with corner radius 0.15 x 200 = 30.
        Rect rect = new Rect((textureWidth - PWidth) / 2, textureHeight / 2 - PHeight, (textureWidth + PWidth) / 2, textureHeight / 2);
        RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, (float) (PWidth * 0.15), (float) (PWidth * 0.15), paint);

        // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, which clips the
        // corners; DST_OVER then fills every still-transparent pixel behind with bgcolorint.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, (float)((textureWidth - PWidth) / 2), (float)(textureHeight / 2 - PHeight), paint);
        canvas.drawColor(bgcolorint, PorterDuff.Mode.DST_OVER);

        canvas.save();
        canvas.restore();
        File file = new File(Environment.getExternalStorageDirectory()+"/daycount/img.jpg");

        File file2=new File(Environment.getExternalStorageDirectory()+"/daycount/");
        if (!file2.exists()){
            file2.mkdir();
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG ignores the quality argument, and the bytes written are PNG although the file is
            // named img.jpg.
            result.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
            result.recycle();
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes the shared background for every later createIconImg call.
     */
    public static void setBgcolorint(int bgcolorint2) {
    bgcolorint=bgcolorint2;

    }
}
