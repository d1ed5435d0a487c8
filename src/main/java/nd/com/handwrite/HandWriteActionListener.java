/*
 * Declares the callbacks a handwriting screen offers: clearing, undo, pen size, menu clicks,
 * sending text or a bitmap, content checks, and saving and restoring state through a Bundle.
 */
package nd.com.handwrite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public interface HandWriteActionListener {

    void clearCanvas();

    void setPenSize(int width);

    void restoreState(Bundle state);

    void onMenuItemClick(Toolbar toolbar, MenuItem menuItem);

    void onTextSend(String text, int offset);

    void setSendEnabled(boolean enable);

    void undo();

    void saveState(Bundle outstate);

    Bitmap getBitmapOnSend();

    boolean hasContent();
}
