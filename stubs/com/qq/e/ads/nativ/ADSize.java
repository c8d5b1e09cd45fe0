// Stand-in for the com.qq.e ad SDK (not rebuilt): the size asked for a native express ad; a
// height that is not positive means "as tall as the ad needs".
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
