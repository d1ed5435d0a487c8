// Stand-in for the picture-cropping screen of the "simplecropimage" library (custom CutPicActivity),
// which no registry serves. Written from its caller: crops the picture at extra "bitmappath" to its
// centre square and writes it to the app's pick path (PickPictureConfig.pickPath).
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nd.android.pickpicture.PickPictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CutPicActivity extends Activity {

    static final int OUTPUT_SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(PickPictureConfig.INTENT_BITMAP_PATH);
        // The user picks no crop area here, unlike a cropping screen: the result is set and the
        // activity finishes inside onCreate, so no screen is shown.
        setResult(crop(path, new File(PickPictureConfig.pickPath)) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    static boolean crop(String path, File output) {
        if (path == null) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, OUTPUT_SIZE), Math.min(side, OUTPUT_SIZE), true);
        File parent = output.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
