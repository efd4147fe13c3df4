/*
 * Names a new camera output file in the app's external pictures folder, creating that folder when
 * needed. The singleton holds no state.
 */
package com.mimevio.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照图片的存放位置
 */
public class ImageManager {

    private static ImageManager instance;

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * 返回一个新的拍照文件（应用外部图片目录下，以时间命名），取不到外部存储时返回 null。文件本身不创建。
     */
    public File getCapturePictureFilesPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is not available.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // Millisecond precision gives distinct names to captures taken in different milliseconds.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return new File(dir, "IMG_" + name + ".jpg");
    }
}
