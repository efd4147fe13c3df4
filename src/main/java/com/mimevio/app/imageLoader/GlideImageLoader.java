/*
 * Loads pictures with Glide for two callers, using Glide's default options. The banner library
 * calls displayImage with a path of any type Glide accepts, and NineGridView calls onDisplayImage
 * with a URL string.
 */
package com.mimevio.app.imageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.NineGridView;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner pictures (and, once registered with NineGridView.setImageLoader, nine-grid
 * pictures) with Glide.
 */
public class GlideImageLoader extends ImageLoader implements NineGridView.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
