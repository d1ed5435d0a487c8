/*
 * Stands in for the app factory's QR code component (com.nd.social.qr-code), which is not in this tree: it answers
 * the "qrcode_encode" event (content, size -> result, image), drawing the code with ZXing.
 */
package com.nd.social.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class QrCodeComponent extends ComponentBase {

    @Override
    public void onInit() {
    }

    /** The "qrcode_encode" handler: a square image of the side "size" showing "content" as a QR code. */
    public MapScriptable encode(Context context, MapScriptable param) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        try {
            int size = ((Number) param.get("size")).intValue();
            BitMatrix matrix = new QRCodeWriter().encode((String) param.get("content"), BarcodeFormat.QR_CODE, size, size);
            // a code too dense for the size comes back larger than asked
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            result.put("image", Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            result.put("result", true);
        } catch (WriterException | RuntimeException e) {
            result.put("result", false);
        }
        return result;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
    }

    @Override
    public void onDestroy() {
    }
}
