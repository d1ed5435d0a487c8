/*
 * A TextView that routes taps on link and image spans through the shared ProTextMovementMethod and
 * consumes only touches that hit a span. On down or move, the movement method finds the spans
 * under the finger and swaps an image span through ContentUtils.replaceUrlSpan with true. It keeps
 * that image and a link as pending. An up calls dispatchClick to restore the image and fire the
 * link, and other actions restore without clicking. The movement method sets the view's clicked
 * flag, which becomes the return value of onTouchEvent.
 */
package widgets;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import utils.ContentUtils;

/**
 * 对TextView的增强 可能TextView本身的事件获得是Layout获得的，但是Layout有可能是空的。
 */
public class ProTextView extends TextView {

  public ProTextView(Context context) {
    super(context);
  }

  public ProTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  boolean preferClickResult = true;
  boolean clicked = false;
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    clicked = false;
    // Without a Layout no offset can be found, so any pending image and link are dispatched
    // directly, clicking only on up, and the touch counts as handled.
    if (getLayout() == null && getText() instanceof Spannable) {
      ProTextMovementMethod.getInstance().dispatchClick(this, (Spannable) getText(), event.getAction() == MotionEvent.ACTION_UP);
      clicked = true;
    }
    boolean res = super.onTouchEvent(event);
    // With preferClickResult on, the return value is clicked, which is true only when a span was
    // hit or the layout was missing, so other touches pass to the parent.
    if (preferClickResult) {
      res = clicked;
    }
    return res;
  }
  
  @Override
  public boolean performLongClick() {
    // Returning true without calling super keeps long-press listeners and text selection from
    // running.
    return true; //取消长按事件
  }

  public void setTextViewHTML(String html) {
    CharSequence sequence = Html.fromHtml(html);
    // The copy makes the text handed to setText a Spannable.
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
    setText(strBuilder);
  }

  public static class ProTextMovementMethod extends LinkMovementMethod {
    /**
     * One lazily created instance shares its pending spans among all widgets using it.
     */
    static ProTextMovementMethod sInstance;

    public static ProTextMovementMethod getInstance() {
      if (sInstance == null)
        sInstance = new ProTextMovementMethod();

      return sInstance;
    }
    
    private ContentUtils.UrlImageSpan pendingImage;
    private ContentUtils.URLSpanNoUnderline pendingLink;
    
    public void dispatchClick(TextView widget, Spannable buffer, boolean doClick) {
      // Restores the swapped image first, fires the link only when doClick is set, and always
      // clears pendingLink.
      if (pendingImage != null) {
        ContentUtils.replaceUrlSpan(widget, pendingImage, buffer, false, null);
        pendingImage = null;
      }
      if (doClick && pendingLink != null) {
        pendingLink.onClick(widget);
      }
      pendingLink = null;
    }
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      boolean handled = false;
      try {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
          int x = (int) event.getX();
          int y = (int) event.getY();
          // Maps view coordinates to layout coordinates: a touch at x 50 with left padding 10 and
          // no scroll lands at layout x 40.
          x -= widget.getTotalPaddingLeft();
          y -= widget.getTotalPaddingTop();
          x += widget.getScrollX();
          y += widget.getScrollY();
          Layout layout = widget.getLayout();
          int line = layout.getLineForVertical(y);
          int off = layout.getOffsetForHorizontal(line, x);

          ContentUtils.URLSpanNoUnderline[] link = buffer.getSpans(off, off,
              ContentUtils.URLSpanNoUnderline.class);
          if (action == MotionEvent.ACTION_DOWN) {
            // A down off any link falls through to Touch.onTouchEvent. On a link, an image span at
            // the same offset is swapped in and a URLImageClickSpan among the links is preferred;
            // otherwise the first link is taken.
            if (link.length != 0) {
              ContentUtils.UrlImageSpan[] image =buffer.getSpans(off, off,
                  ContentUtils.UrlImageSpan.class);
              if(image.length != 0) {
                pendingImage = ContentUtils.replaceUrlSpan(widget, image[0], buffer, true, null);
                for(ContentUtils.URLSpanNoUnderline temp: link){
                  if(temp instanceof ContentUtils.URLImageClickSpan) {
                    pendingLink = temp;
                    break;
                  }
                }
              }else {
                pendingLink = link[0];
              }
              if (widget instanceof ProTextView) {
                ((ProTextView)widget).clicked = true;
              }
              return true;
            }
          } else {
            ContentUtils.UrlImageSpan[] image =buffer.getSpans(off, off,
                ContentUtils.UrlImageSpan.class);
            // Leaving the pending image, or moving onto another image URL, restores it without a
            // click before the spans under the finger are picked up again.
            if (pendingImage != null) {
              if(image.length == 0 || ! pendingImage.getUrl().equals(image[0].getUrl())) {
                dispatchClick(widget, buffer, false);
              }
            }
            if(image.length != 0) {
              pendingImage = ContentUtils.replaceUrlSpan(widget, image[0], buffer, true, null);
              for(ContentUtils.URLSpanNoUnderline temp: link){
                if(temp instanceof ContentUtils.URLImageClickSpan) {
                  pendingLink = temp;
                  break;
                }
              }
            }else if(link.length != 0){
              pendingLink = link[0];
            }else {
              // Moving off every link clears pendingLink, so the following up fires nothing.
              pendingLink = null;
            }
            if (widget instanceof ProTextView) {
              ((ProTextView)widget).clicked = true;
            }
            return true;
          }
        }else if (action == MotionEvent.ACTION_UP) {
          dispatchClick(widget, buffer, true);
          if (widget instanceof ProTextView) {
            ((ProTextView)widget).clicked = true;
          }
          return true;
        } else {
          // Other actions, such as cancel, restore the image without clicking and still reach
          // Touch.onTouchEvent.
          dispatchClick(widget, buffer, false);
        }
        handled = Touch.onTouchEvent(widget, buffer, event);
      } catch (NullPointerException e) {
        // Layout为空时不处理该事件
      }
      return handled;
    }
  }
}
