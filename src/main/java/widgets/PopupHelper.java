/*
 * Shows a full-screen popup whose only content is a plain colored View, anchored below a given
 * view. The constructor sizes the window to MATCH_PARENT both ways, sets its animation style and
 * puts it in INPUT_METHOD_NEEDED mode. Callers then show it, dismiss it or attach a click listener
 * to the colored view.
 */
package widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupHelper {
  
  private Context context;
  
  private PopupWindow popup = null;
  
  private View contentView;
  
  public PopupHelper(Context context){
    this.context = context;
    popup = new PopupWindow(this.context);
    contentView = new View(context);
    contentView.setBackgroundColor(0x8A000000);
    popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    popup.setAnimationStyle(com.nd.commonResource.R.style.popwin_anim_style);
    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
  }
  
  public void showBelow(View view, int yOffset){
    //界面已经finish时不显示
    if(context instanceof Activity){
        Activity activity = (Activity)context;
        if(activity.isFinishing()){
            return;
        }
    }
    popup.showAsDropDown(view, 0, yOffset);
  }
  
  public void dismiss(){
    popup.dismiss();
  }
  
  public void setOnContentClickListener(OnClickListener listener){
    // Made focusable and clickable so the view receives the taps.
    contentView.setFocusable(true);
    contentView.setClickable(true);
    contentView.setOnClickListener(listener);
  }
  
  public boolean isShowing(){
    return popup.isShowing();
  }
}
