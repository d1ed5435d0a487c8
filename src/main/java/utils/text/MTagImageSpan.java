/*
 * An ImageSpan subtype that marks mention images and carries the raw mention markup as its source
 * string.
 */
package utils.text;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MTagImageSpan extends ImageSpan{
      
  public MTagImageSpan(Drawable d, String source, int verticalAlignment) {
      super(d, source, verticalAlignment);
  }
    
}
