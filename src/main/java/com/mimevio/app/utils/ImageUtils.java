/*
 * Shrinks picture files to small JPEGs. compressedImage copies a file under 10 KB as it is.
 * Otherwise it decodes the image and, when either side exceeds 140 pixels, samples and scales it
 * so the longest side is 140; compressBitmapToFile then lowers JPEG quality until the bytes fit in
 * 10 KB. Each sampled decode runs in two passes: the first reads only the bounds, the second uses
 * an inSampleSize from one of two halving helpers. The helpers differ only in whether the sampled
 * side stays at or above the limit or drops to it or below. isImageFile is a separate check on the
 * file name's suffix.
 */
package com.mimevio.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 压缩文件至10k
     */
    private static final int MAX_IMAGE_FILE_SIZE = 10 * 1024;

    /**
     * 最长边压缩至140像素
     */
    private static final int MAX_IMAGE_PIXEL = 140;

    /**
     * 压缩至140像素，若压缩后的文件仍比10kb还要大，则直接压缩文件
     */
    public static boolean compressedImage(String strFromFile, String strToFile) {
        // isSuccess stays false for an empty path, a missing or non-regular file, or any
        // exception, so callers get false for all of these.
        boolean isSuccess = false;
        Bitmap bmp = null;
        try {
            if (!TextUtils.isEmpty(strFromFile) && !TextUtils.isEmpty(strToFile)) {
                File fromFile = new File(strFromFile);
                if (fromFile != null && fromFile.exists() && fromFile.isFile()) {
                    long fromFileSize = fromFile.length();
                    if (fromFileSize == -1) {
                        return isSuccess;
                    }
                    // 如果文件已经小于10k了，就不压缩
                    if (fromFileSize < MAX_IMAGE_FILE_SIZE) {
                        // A file already under 10240 bytes is copied without decoding, so its
                        // format and bytes are kept; the result is whatever FileUtils.copyFile
                        // reports.
                        isSuccess = FileUtils.copyFile(strFromFile, strToFile);
                        if (isSuccess) {
                            return true;
                        }
                        return isSuccess;
                    }

                    BitmapFactory.Options optGetPixel = new BitmapFactory.Options();
                    optGetPixel.inJustDecodeBounds = true;

                    // Only the bounds are read here, with no pixel memory. A 100x120 image takes
                    // the full decode, while a 1000x600 one goes through compressDefinitePixel.
                    BitmapFactory.decodeFile(strFromFile, optGetPixel);// 获取图片宽高
                    if (optGetPixel.outWidth > MAX_IMAGE_PIXEL || optGetPixel.outHeight > MAX_IMAGE_PIXEL) {
                        // 最长边像素数，压缩至140
                        bmp = compressDefinitePixel(strFromFile, MAX_IMAGE_PIXEL);
                    } else {
                        bmp = readBitmap(strFromFile, strToFile);
                    }
                    // A failed decode returns false before anything is written to strToFile.
                    if (bmp == null) {
                        return false;
                    }
                    isSuccess = compressBitmapToFile(strToFile, bmp, MAX_IMAGE_FILE_SIZE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled only after compressBitmapToFile has encoded it, on both the
            // success path and the exception path.
            if (bmp != null && !bmp.isRecycled()) {
                try {
                    bmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 将图片文件压缩，并指定最长边的长度
     *
     * @param maxSide 最长边的长度
     * @return 压缩后的位图
     */
    public static Bitmap compressDefinitePixel(String strFromFile, int maxSide) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options optGetPixel = new BitmapFactory.Options();
            optGetPixel.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(strFromFile, optGetPixel);

            // The sampling keeps the decoded longest side at or above maxSide, so the scale step below
            // shrinks rather than enlarges. For example, with maxSide 140 a 1000x600 photo gets a target
            // of 250 and an inSampleSize of 4, and decodes to about 250x150.
            int inSampleSize = getInSampleSizeWithFloor(optGetPixel.outWidth, optGetPixel.outHeight, maxSide);

            optGetPixel.inSampleSize = inSampleSize;
            optGetPixel.inJustDecodeBounds = false;

            // RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared with
            // ARGB_8888; transparent areas lose their transparency.
            optGetPixel.inPreferredConfig = Bitmap.Config.RGB_565;
            optGetPixel.inPurgeable = true;
            optGetPixel.inInputShareable = false;
            bitmap = BitmapFactory.decodeFile(strFromFile, optGetPixel);

            if (bitmap == null) {
                return null;
            }

            int w = bitmap.getWidth();// 获得图片宽
            int h = bitmap.getHeight();// 获得图片高
            // The longer side sets the factor. With the 250x150 decode above, scale is 140/250 =
            // 0.56 and the result is 140x84. A square image uses its height, which gives the same
            // value.
            float scale = maxSide;
            if (w > h) {
                scale = ((float) maxSide) / w;
            } else {
                scale = ((float) maxSide) / h;
            }
            Matrix matrix = new Matrix();// 得到矩阵类
            matrix.postScale(scale, scale);// 重新设定大小
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
            // createBitmap can hand back the source itself when nothing changes. Recycling it then
            // would destroy the bitmap being returned, hence the equality check.
            if (!bitmap.equals(temp) && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bitmap = temp;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, which compressedImage treats as a failed compression.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 按最长边的像素数采样读取图片
     *
     * @return 位图
     */
    public static Bitmap getBitmapFromFile(String strFromFile, int maxSide) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options optGetPixel = new BitmapFactory.Options();
            optGetPixel.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFromFile, optGetPixel);
            // There is no final scaling here, so the decoded longest side lands between maxSide
            // and about twice that. For example, a 3000-pixel side with maxSide 140 gets a target
            // of 187, samples by 3000/187 = 16, and decodes to about 187.
            int inSampleSize = getInSampleSizeWithFloor(optGetPixel.outWidth, optGetPixel.outHeight, maxSide);
            optGetPixel.inSampleSize = inSampleSize;
            optGetPixel.inJustDecodeBounds = false;
            optGetPixel.inPreferredConfig = Bitmap.Config.RGB_565;
            optGetPixel.inPurgeable = true;
            optGetPixel.inInputShareable = false;
            bitmap = BitmapFactory.decodeFile(strFromFile, optGetPixel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取文件源文件位图
     *
     * @return 位图
     */
    private static Bitmap readBitmap(String strFromFile, String strToFile) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // Decodes at full resolution; compressedImage calls this only when both sides are already
        // at most 140 pixels.
        final Bitmap bitTemp = BitmapFactory.decodeFile(strFromFile, opt);
        return bitTemp;
    }

    /**
     * 按设置的最大边像素数采样读取位图
     */
    private static Bitmap compressPixel(String strFromFile, String strToFile, int maxPixel) {
        BitmapFactory.Options optGetPixel = new BitmapFactory.Options();
        optGetPixel.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(strFromFile, optGetPixel);

        // This sampling brings the side to maxSide or below. A 1000-pixel side with maxSide 140
        // halves to 125, giving an inSampleSize of 1000/125 = 8.
        int inSampleSize = getInSampleSize(optGetPixel.outWidth, optGetPixel.outHeight, maxPixel);

        optGetPixel.inSampleSize = inSampleSize;
        optGetPixel.inJustDecodeBounds = false;
        // 计算完采样率后，需要将该参数置为false，否则会返回空的Bitmap
        optGetPixel.inPreferredConfig = Bitmap.Config.ARGB_8888;
        optGetPixel.inPurgeable = true;
        optGetPixel.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(strFromFile, optGetPixel);
        return bitmap;
    }

    /**
     * 将位图压缩后写入到一个文件，质量从80开始每次降低10，直到不超过指定的文件大小；若压缩失败，则不做最后的文件写入。
     *
     * @return 文件是否压缩成功且写入成功
     */
    public static boolean compressBitmapToFile(String strToFile, Bitmap bmp, int maxFileSize) {
        // Any existing target is deleted first. If encoding throws before the output stream opens,
        // no old file remains at strToFile.
        File file = new File(strToFile);
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }

        boolean isSuccess = false;
        ByteArrayOutputStream byteOut = null;
        FileOutputStream out = null;
        try {
            byteOut = new ByteArrayOutputStream();
            // Quality starts at 80 and drops by 10 per pass. If 80 gives 15000 bytes and 70 gives
            // 9800, the 70 encoding is written, since 9800 is within the 10240 limit.
            int options = 80;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, byteOut);
            while (byteOut.toByteArray().length > maxFileSize) {
                byteOut.reset();
                options -= 10;
                bmp.compress(Bitmap.CompressFormat.JPEG, options, byteOut);
            }
            // The file is opened only after the loop settles on a size, so only the final encoding
            // reaches disk.
            out = new FileOutputStream(file);
            out.write(byteOut.toByteArray());
            out.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (IOException e) {
                    // 关闭流错误，不做特殊处理
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 关闭流错误，不做特殊处理
                }
            }
        }
        return isSuccess;
    }

    /**
     * 检测文件是否是图片
     *
     * @param inputPath String 输入初始路径
     * @return boolean 是否是图片
     */
    public static boolean isImageFile(String inputPath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(inputPath)) {
            File file = new File(inputPath);
            if (file != null && file.exists() && file.isFile()) {
                String fileName = file.getName();
                // Only the name is checked, not the contents; a name with no dot or a trailing dot
                // has no suffix. photo.JPG passes after lower-casing, while archive.tar.gz yields
                // gz and fails.
                if (fileName.contains(".") && !fileName.endsWith(".")) {
                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);// 后缀名
                    suffix = suffix.toLowerCase();
                    if ("jpg".equals(suffix) || "jpeg".equals(suffix) || "png".equals(suffix) || "bmp".equals(suffix)
                            || "gif".equals(suffix)) {
                        ret = true;// 后缀名是图片格式，则是图片
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 根据设置的最大边像素数算出BitmapFactory.Options.inSampleSize的值
     *
     * @param with    目标图片的宽度像素
     * @param height  目标图片的高度像素
     * @param maxSide 设置的最大边像素数
     * @return 采样值
     */
    private static int getInSampleSizeWithFloor(int with, int height, int maxSide) {
        int sampleSize = 1;
        // An image within maxSide on both sides keeps inSampleSize 1 and is decoded whole.
        if (with > maxSide || height > maxSide) {
            int maxSideInFile = with > height ? with : height;
            int targetMaxSide = getTargetMaxSizeWithFloor(maxSideInFile, maxSide);
            // Integer division turns the halved target into the sample size. For example, a
            // 1001-pixel side with target 250 gives 4.
            sampleSize = maxSideInFile / targetMaxSide;
        }
        return sampleSize;
    }

    /**
     * 按原值逐次减半，仅在减半后仍不小于maxSide时继续
     *
     * @param maxSideInFile 目标图片的最长边像素数
     * @param maxSide       设置的最大边像素数
     * @return 递减后的值
     */
    private static int getTargetMaxSizeWithFloor(int maxSideInFile, int maxSide) {
        int targetMaxSide = maxSideInFile;
        // A side is halved only when the half is still at least maxSide, so the result never drops
        // below maxSide. With maxSide 140, 300 becomes 150 and stops, while 200 stays 200 and
        // yields a sample size of 1.
        if (maxSideInFile > maxSide && maxSideInFile / 2 >= maxSide) {
            targetMaxSide = maxSideInFile / 2;
            if (targetMaxSide > maxSide) {
                targetMaxSide = getTargetMaxSizeWithFloor(targetMaxSide, maxSide);
            }
        }
        return targetMaxSide;
    }

    /**
     * 根据设置的最大边像素数算出BitmapFactory.Options.inSampleSize的值
     *
     * @param with    目标图片的宽度像素
     * @param height  目标图片的高度像素
     * @param maxSide 设置的最大边像素数
     * @return 采样值
     */
    private static int getInSampleSize(int with, int height, int maxSide) {
        int sampleSize = 1;
        if (with > maxSide || height > maxSide) {
            int maxSideInFile = with > height ? with : height;
            int targetMaxSide = getTargetMaxSize(maxSideInFile, maxSide);
            sampleSize = maxSideInFile / targetMaxSide;
        }
        return sampleSize;
    }

    /**
     * 按原值逐次减半，直到不大于maxSide
     *
     * @param maxSideInFile 目标图片的最长边像素数
     * @param maxSide       设置的最大边像素数
     * @return 递减后的值
     */
    private static int getTargetMaxSize(int maxSideInFile, int maxSide) {
        int targetMaxSide = maxSideInFile;
        // Unlike the floor version, this halves once more past maxSide. With maxSide 140, 1000
        // ends at 125 and a 200-pixel side becomes 100, giving sample sizes of 8 and 2.
        if (maxSideInFile > maxSide) {
            targetMaxSide = maxSideInFile / 2;
            if (targetMaxSide > maxSide) {
                targetMaxSide = getTargetMaxSize(targetMaxSide, maxSide);
            }
        }
        return targetMaxSide;
    }

}
