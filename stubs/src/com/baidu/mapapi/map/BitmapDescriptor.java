// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon image given by a drawable resource.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resId;
    private int width = -1;
    private int height = -1;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** Decodes the image bounds once; {width, height} in px, 0 when the image cannot be read. */
    int[] size(Resources res) {
        if (width < 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeResource(res, resId, opts);
            } catch (RuntimeException e) {
                opts.outWidth = 0;
                opts.outHeight = 0;
            }
            width = Math.max(0, opts.outWidth);
            height = Math.max(0, opts.outHeight);
        }
        return new int[]{width, height};
    }
}
