/*
 * Builds DisplayImageOptions from one base builder, then adds an optional placeholder and
 * rounded-corner displayer. The public overloads combine the private steps withDefault and rounded
 * on a fresh builder each time, so the options they return are independent. The singleton keeps
 * only the application context, which is used to turn the corner radius from dp into pixels.
 */
package com.mimevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示选项：内存和磁盘缓存，可选圆角和占位图。
 */
public class ImageLoaderHelper {

    private static volatile ImageLoaderHelper instance;
    private final Context context;

    private ImageLoaderHelper(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static ImageLoaderHelper getInstance(Context context) {
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    instance = new ImageLoaderHelper(context);
                }
            }
        }
        return instance;
    }

    /** 无占位图、无圆角 */
    public DisplayImageOptions getDisplayOptions() {
        return baseBuilder().build();
    }

    /**
     * @param cornerRadiusDp 圆角半径（dp）；大于图片边长一半时显示为圆形
     */
    public DisplayImageOptions getDisplayOptions(int cornerRadiusDp) {
        return rounded(baseBuilder(), cornerRadiusDp).build();
    }

    /**
     * @param cornerRadiusDp 圆角半径（dp）
     * @param defaultImage   加载中、地址为空和加载失败时显示的图
     */
    public DisplayImageOptions getDisplayOptions(int cornerRadiusDp, Drawable defaultImage) {
        return rounded(withDefault(baseBuilder(), defaultImage), cornerRadiusDp).build();
    }

    /**
     * @param defaultImage 加载中、地址为空和加载失败时显示的图
     */
    public DisplayImageOptions getDisplayOptions(Drawable defaultImage) {
        return withDefault(baseBuilder(), defaultImage).build();
    }

    private DisplayImageOptions.Builder baseBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private DisplayImageOptions.Builder withDefault(DisplayImageOptions.Builder builder, Drawable image) {
        // One drawable serves the loading, empty-address and failure states.
        return builder.showImageOnLoading(image).showImageForEmptyUri(image).showImageOnFail(image);
    }

    private DisplayImageOptions.Builder rounded(DisplayImageOptions.Builder builder, int cornerRadiusDp) {
        // The radius is converted here, so 8dp at density 2 becomes 16px.
        return builder.displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(context, cornerRadiusDp)));
    }
}
