/*
 * Copies a file by streaming 8 KB chunks. Every I/O error is caught and turned into a false result
 * instead of an exception.
 */
package com.mimevio.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 复制文件，目标已存在时覆盖，目标目录不存在时创建。
     *
     * @return 复制成功为true；源文件不存在或读写出错为false
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        // isFile is false both for a missing path and for a directory, so either case returns
        // false.
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        File parent = to.getParentFile();
        // The mkdirs result is not checked. If the directory is still missing, opening the output
        // throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // FileOutputStream truncates an existing target before writing.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on success and on failure; a null stream is skipped.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // 关闭流错误，不做特殊处理
            }
        }
    }
}
