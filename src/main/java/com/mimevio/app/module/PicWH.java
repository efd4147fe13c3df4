package com.mimevio.app.module;

/**
 * Width and height of one picture to upload, already clamped to the screen; they go into the OSS
 * resize part of the picture's URL.
 */
public class PicWH {

    private int w;
    private int h;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
