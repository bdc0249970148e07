package com.syrovia.ti.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class PictureUtil {

    private static final int MAX_SIDE = 1000;   // px, longer side after scaling
    private static final int QUALITY = 50;      // JPEG, WEBP

    /**
     * Decodes the image scaled down, compresses it in its own format (PNG, WEBP, else JPEG), so the
     * data: type the caller takes from the file still holds, and returns the bytes in Base64, or ""
     * when the file can't be decoded.
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = "image/png".equals(options.outMimeType) ? Bitmap.CompressFormat.PNG
                : "image/webp".equals(options.outMimeType) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        bitmap.compress(format, QUALITY, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
