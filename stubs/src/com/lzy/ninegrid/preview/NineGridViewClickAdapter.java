// Stand-in for lzy ninegridview's com.lzy.ninegrid.preview.NineGridViewClickAdapter (its full-screen
// preview on tap is left out: the grid only shows the pictures).
package com.lzy.ninegrid.preview;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {
    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
