// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    /**
     * Sizes are in dp.
     */
    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
