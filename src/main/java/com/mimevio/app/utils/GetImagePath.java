/*
 * Makes a downscaled JPEG copy of a picture. getThumbUploadPath decodes only the bounds first,
 * then picks a power-of-two sample size and decodes at that size. It then scales exactly to
 * maxSide and writes the file. decode reads from the file path or the content Uri on both passes.
 * The lazily created singleton holds no state.
 */
package com.mimevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 生成上传用的缩略图
 */
public class GetImagePath {

    private static GetImagePath instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized GetImagePath getInstance() {
        if (instance == null) {
            instance = new GetImagePath();
        }
        return instance;
    }

    /**
     * 把图片缩小到长边不超过 maxSide 像素，存为 JPEG 并返回其路径。图片从 path 读取，path 为空或文件不存在时从 uri 读取。
     * 缩略图放在 outFile 所在的目录（outFile 为 null 时放在应用缓存目录），文件名以 name 开头。
     */
    public String getThumbUploadPath(String path, int maxSide, Uri uri, File outFile, Context context, String name) throws IOException {
        // The path is used only when it names an existing regular file; otherwise the Uri is read.
        boolean fromFile = !TextUtils.isEmpty(path) && new File(path).isFile();
        if (!fromFile && uri == null) {
            throw new IOException("no picture to read");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, fromFile, uri, context, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // The sizes stay non-positive when the data cannot be decoded as an image.
        if (longSide <= 0) {
            throw new IOException("not a picture: " + (fromFile ? path : uri));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still leaves at least maxSide. A 3000px long
        // side with maxSide 1000 gives 2 (3000/4 = 750 stops it), so it decodes at 1500px.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        // decode opens a fresh stream for this pass, because the first pass consumed the earlier
        // one.
        Bitmap bitmap = decode(path, fromFile, uri, context, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + (fromFile ? path : uri));
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Sampling can leave the long side up to nearly twice maxSide. For example, 1500x1000 with
        // maxSide 1000 scales to 1000x667.
        if (Math.max(w, h) > maxSide) {
            float scale = (float) maxSide / Math.max(w, h);
            // Math.max(1, ...) stops a very thin image from rounding to zero width or height.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            // createScaledBitmap can return the same bitmap, and in that case it must not be
            // recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // Only the folder of outFile is used; outFile itself is never written.
        File dir = (outFile != null && outFile.getParentFile() != null) ? outFile.getParentFile() : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The timestamp keeps calls with the same name in different milliseconds from overwriting
        // each other.
        File thumb = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(thumb);
        try {
            // The stream is closed and the bitmap recycled even if compressing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return thumb.getAbsolutePath();
    }

    private Bitmap decode(String path, boolean fromFile, Uri uri, Context context, BitmapFactory.Options options) throws IOException {
        if (fromFile) {
            return BitmapFactory.decodeFile(path, options);
        }
        // Each call opens its own stream, since a stream that has been decoded cannot be rewound.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
