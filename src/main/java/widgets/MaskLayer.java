package widgets;

import android.content.Context;
import android.view.View;

/**
 * 半透明遮罩层，即 {@link PopupHelper} 的遮罩用法
 */
public class MaskLayer extends PopupHelper {

    public MaskLayer(Context context) {
        super(context);
    }

    /**
     * 在 anchor 下方 yOffset 处显示遮罩
     */
    public void show(View anchor, int yOffset) {
        showBelow(anchor, yOffset);
    }

    public void hide() {
        dismiss();
    }

    public void setOnMaskClickListener(View.OnClickListener listener) {
        setOnContentClickListener(listener);
    }
}
