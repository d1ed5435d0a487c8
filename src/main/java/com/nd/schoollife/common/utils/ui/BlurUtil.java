/*
 * Box-blurs a bitmap in two passes, rows then columns, into a new ARGB_8888 bitmap.
 */
package com.nd.schoollife.common.utils.ui;

import android.graphics.Bitmap;

/**
 * 图片模糊(盒式模糊, 横竖各一遍), 用作版块头图背景.
 */
public final class BlurUtil {

    private BlurUtil() {
    }

    /**
     * @param src    原图, 不会被修改
     * @param radius 模糊半径(像素)
     * @return 模糊后的新图
     */
    public static Bitmap blurFullBitmap(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass reads pix into tmp, and the vertical pass reads tmp back into pix,
        // so pix ends holding the result and src is only read.
        blurPass(pix, tmp, w, h, radius, true);
        blurPass(tmp, pix, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with r 2, position 0
                // averages 3 pixels while a middle pixel averages 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? l * w + k : k * w + l];
                    // Alpha uses an unsigned shift because a signed shift would turn a set top bit
                    // into a negative value.
                    a += (c >>> 24); red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    n++;
                }
                // Each channel's average is truncated by integer division.
                out[horizontal ? l * w + i : i * w + l] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
