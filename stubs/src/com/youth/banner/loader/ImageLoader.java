// Stand-in for youth Banner's com.youth.banner.loader.ImageLoader: how a banner page gets its picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
