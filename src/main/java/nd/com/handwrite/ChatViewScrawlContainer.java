/*
 * Hosts a drawing surface and a row of selectable switchers that set how it draws: five fixed pen
 * colors, a switcher that opens a color-picker dialog, and an eraser. Every selection ends in
 * setSelectSwitcher, which keeps one switcher selected and stores the result in mode and
 * currentColor. The color dialog is built on first use, and its ColorSwitchListener callback
 * records the picked color before selecting the panel switcher. The HandWriteActionListener
 * callbacks load a background image, clear or undo the drawing, map pen sizes, and copy color,
 * mode and drawing to and from a Bundle.
 */
package nd.com.handwrite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 画轨
 *
 */
public class ChatViewScrawlContainer extends LinearLayout implements HandWriteActionListener {

    /**
     * 默认输入模式
     */
    public static final int MODE_NORMAL = 0;

    /**
     * 输入颜色面板模式
     */
    public static final int MODE_COLOR = 1;

    /**
     * 输入橡皮模式
     */
    public static final int MODE_ERASER = 2;

    /**
     * 当前输入模式，默认为输入模式
     */
    private int mode = MODE_NORMAL;

    /**
     * 当前选中的颜色
     */
    private int currentColor = getResources().getColor(R.color.chat_write_select_color_black);

    /**
     * 手写涂鸦区域
     */
    private ChatViewScrawl scrawlView;

    /**
     * 不同颜色样式的拨动开关
     */
    private int[] colorResIds = {R.drawable.chat_doodle_circle_black,
            R.drawable.chat_doodle_circle_yellow,
            R.drawable.chat_doodle_circle_green,
            R.drawable.chat_doodle_circle_blue,
            R.drawable.chat_doodle_circle_red};

    /**
     * 拨动开关集合
     */
    private ArrayList<ChatViewScrawlColorSwitcher> switchers
            = new ArrayList<>();

    /**
     * 拨动开关点击监听器(如果用户点击某个拨动开关，会将当前输入模式改变)
     */
    private OnClickListener switcherClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is attached only to the five fixed color switchers in init. Each click
            // goes through setSelectSwitcher, so the switcher's own color becomes the pen color.
            if (v instanceof ChatViewScrawlColorSwitcher) {
                setSelectSwitcher((ChatViewScrawlColorSwitcher) v);
            }
        }
    };

    /**
     * 当前选中的拨动开关
     */
    private ChatViewScrawlColorSwitcher selectedSwitcher;

    /**
     * 颜色切换的拨动开关
     */
    private ChatViewScrawlColorSwitcher colorSwitcher;

    /**
     * 颜色拨动开关监听器
     */
    private OnClickListener colorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog and the panel are built together on the first click and reused
            // afterwards, so the panel keeps its listener and a later null check on colorDialog
            // only matters before this first click.
            if (colorDialog == null) {
                colorDialog = new AlertDialog.Builder(getContext()).create();
                colorPanel = new ChatViewColorPanel(getContext());
                colorPanel.setOnColorSwitchListener(colorSwitchListener);
            }
            // The dialog is shown before its content is replaced, so the panel is placed after the
            // dialog has built its own layout. The panel is reset to currentColor on each opening.
            colorDialog.show();
            colorPanel.setColor(currentColor);
            colorDialog.setContentView(colorPanel);
        }
    };

    /**
     * 橡皮切换的拨动开关
     */
    private ChatViewScrawlColorSwitcher eraserSwitcher;

    /**
     * 橡皮拨动开关监听器
     */
    private OnClickListener eraserClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting this switcher turns on the drawing view's eraser through
            // setSelectSwitcher.
            setSelectSwitcher(eraserSwitcher);
        }
    };

    /**
     * 颜色切换面板
     */
    private ChatViewColorPanel colorPanel;

    /**
     * 颜色切换时的监听器
     */
    private ColorSwitchListener colorSwitchListener = new ColorSwitchListener() {
        @Override
        public void onColorSelected(int color) {
            //如果点击了取色器，则采用选中的颜色作为画笔颜色，否则colorPanel为当前输入模式
            if(color != 0) {
                scrawlView.setCurrentColor(color);
            }
            currentColor = color;
            setSelectSwitcher(colorSwitcher);
            if (null != colorDialog) {
                colorDialog.dismiss();
            }
        }
    };

    /**
     * 取色器Dialog
     */
    private Dialog colorDialog;

    /**
     * Path of the background image now shown. onTextSend uses it to skip reloading the same file,
     * and clearCanvas and undo reset it so that file can be loaded again.
     */
    private String currentPath;

    public ChatViewScrawlContainer(Context context) {
        super(context);
        init();
    }

    public ChatViewScrawlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the switcher list in a fixed order: indexes 0 to 4 are the colors from colorResIds, 5
     * is the color panel and 6 is the eraser.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_view_scrawl_container, this, true);
        LinearLayout llColorSwitcher = (LinearLayout) findViewById(R.id.llColorSwitcher);
        //添加颜色拨动开关
        for (int res : colorResIds) {
            ChatViewScrawlColorSwitcher scrawlSwitcher = new ChatViewScrawlColorSwitcher(getContext());
            scrawlSwitcher.setDefaultColor(res);
            scrawlSwitcher.attachTo(llColorSwitcher);
            scrawlSwitcher.setOnClickListener(switcherClickListener);
            switchers.add(scrawlSwitcher);
        }

        //添加颜色面板拨动开关
        colorSwitcher = new ChatViewScrawlColorSwitcher(getContext());
        colorSwitcher.setDefaultColor(R.drawable.chat_doodle_icon_color);
        colorSwitcher.attachTo(llColorSwitcher);
        colorSwitcher.setOnClickListener(colorClickListener);
        switchers.add(colorSwitcher);

        //添加橡皮拨动开关
        eraserSwitcher = new ChatViewScrawlColorSwitcher(getContext());
        eraserSwitcher.setDefaultColor(R.drawable.chat_doodle_icon_rubber);
        eraserSwitcher.attachTo(llColorSwitcher);
        eraserSwitcher.setOnClickListener(eraserClickListener);
        switchers.add(eraserSwitcher);

        // The first switcher is marked selected directly, not through setSelectSwitcher. That
        // method calls selectedSwitcher.setSelected(false) and so needs a previous selection,
        // which does not exist yet.
        selectedSwitcher = switchers.get(0);
        selectedSwitcher.setSelected(true);

        scrawlView = (ChatViewScrawl) findViewById(R.id.write_scrawl_view);
        // Matches the initial value of currentColor so the pen and the selected black switcher
        // agree from the start.
        scrawlView.setCurrentColor(getResources().getColor(R.color.chat_write_select_color_black));
    }

    /**
     * 指定当前选中的switcher
     * @param selectSwitcher 要选中的拨动开关
     */
    private void setSelectSwitcher(ChatViewScrawlColorSwitcher selectSwitcher) {
        if (selectSwitcher == null) {
            return;
        }
        // Eraser mode is always switched off first, so only the eraser branch below turns it on
        // again.
        selectedSwitcher.setSelected(false);
        scrawlView.setEraserModule(0);
        if (selectSwitcher.equals(eraserSwitcher)) {//如果选择的是橡皮拨动开关
            mode = MODE_ERASER;
            scrawlView.setEraserModule(1);
        } else if (selectSwitcher.equals(colorSwitcher)) {//如果选择的是颜色面板拨动开关
            mode = MODE_COLOR;
        } else {//如果选择的是默认颜色之一
            mode = MODE_NORMAL;
            // The loop only checks that the switcher is in the list. For a fixed color switcher,
            // that switcher's color becomes currentColor and the pen color.
            for (ChatViewScrawlColorSwitcher switcher : switchers) {
                if (switcher.equals(selectSwitcher)) {
                    currentColor = selectSwitcher.getColor();
                    scrawlView.setCurrentColor(currentColor);
                    break;
                }
            }
        }
        selectedSwitcher = selectSwitcher;
        selectedSwitcher.setSelected(true);
    }

    @Override
    public void onMenuItemClick(Toolbar toolbar, MenuItem menuItem) {
        // Sets the toolbar title and, when a menu item is given, its icon and title from string
        // and drawable resources.
        toolbar.setTitle(R.string.chat_hand_write_scrawl);
        if (menuItem != null) {
            menuItem.setIcon(R.drawable.chat_doodle_top_switch_to_write);
            menuItem.setTitle(R.string.chat_hand_write);
        }
    }

    @Override
    public void onTextSend(String path, int imageViewHeight) {
        // An empty path or the path already loaded is skipped. A null bitmap leaves currentPath
        // unchanged, so a later call with the same path tries again.
        if (!TextUtils.isEmpty(path) && !path.equals(currentPath)) {
            try {
                Bitmap bitmap = HandwriteUtils.decodeForView(path, scrawlView, imageViewHeight);
                if (bitmap != null) {
                    currentPath = path;
                    scrawlView.setBgBitmap(bitmap);
                }

            } catch (OutOfMemoryError error) {
                // When decoding runs out of memory, the old background stays and only a toast is
                // shown.
                HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_low_memory_background);
            }

        }
    }

    @Override
    public void clearCanvas() {
        currentPath = null;
        scrawlView.clear();
    }

    @Override
    public Bitmap getBitmapOnSend() {
        return scrawlView.getBitmapOnSend();
    }

    @Override
    public void setSendEnabled(boolean isEnabled) {
        // Enabling also resets the drawing view, while disabling only hides the container.
        if (isEnabled) {
            setVisibility(VISIBLE);
            scrawlView.reset();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setPenSize(int logicSize) {
        // For example, a size of 50 becomes 50/4+8 = 20 pixels.
        int computeSize = computeWidth(logicSize);
        scrawlView.setCurrentSize(computeSize);
    }

    @Override
    public void undo() {
        currentPath = null;
        scrawlView.release();
    }

    @Override
    public boolean hasContent() {
        return scrawlView.hasDrawing();
    }

    @Override
    public void restoreState(Bundle outState) {
        // Writes under the keys COLOR, MODE and CURRENT_BITMAP, which saveState reads back. The
        // bitmap is stored only when it exists and has not been recycled.
        if (outState != null) {
            outState.putInt("COLOR", currentColor);
            outState.putInt("MODE", mode);
            Bitmap bitmap = scrawlView.getBitmapOnSend();
            if (bitmap != null && !bitmap.isRecycled()) {
                outState.putParcelable("CURRENT_BITMAP", bitmap);
            }
        }
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key makes Bundle.getInt return 0, which is MODE_NORMAL, so an empty bundle
            // falls back to the fixed-color case.
            currentColor = savedInstanceState.getInt("COLOR");
            mode = savedInstanceState.getInt("MODE");
            // The pen color is set before the switch. In MODE_COLOR and MODE_ERASER the selection
            // leaves the pen color alone, so the saved custom color stays in use.
            scrawlView.setCurrentColor(currentColor);
            //根据mode选择手写输入的方式
            switch (mode) {
                case MODE_NORMAL://没有选择颜色切换拨动开关
                    // Selects the first switcher whose color equals the saved one. If none
                    // matches, the current selection stays as it is.
                    for (ChatViewScrawlColorSwitcher switcher : switchers) {
                        if (switcher.getColor() == currentColor) {
                            setSelectSwitcher(switcher);
                            break;
                        }
                    }
                    break;
                case MODE_COLOR://选择颜色面板拨动开关
                    setSelectSwitcher(colorSwitcher);
                    break;
                case MODE_ERASER://选择橡皮拨动开关
                    setSelectSwitcher(eraserSwitcher);
                    break;
                default:
                    break;
            }
            if (savedInstanceState.containsKey("CURRENT_BITMAP")) {
                Bitmap bitmap = (Bitmap) savedInstanceState.getParcelable("CURRENT_BITMAP");
                scrawlView.setSavedBitmap(bitmap);
            }
        }
    }

    /**
     * 用户选择的笔触大小对应的实际笔触大小
     * @param userDefinedSize
     * @return 传入笔的大小应该在0 - 100这个范围内，用户传入的数据可能小于0大于100，所以大于100的时候，采用100,小于0的时候采用0，经过转换之后，最小为8像素
     */
    private int computeWidth(int userDefinedSize) {
        // Values are clamped to 0..100, then integer division gives 8..33 pixels. For example, 200
        // becomes 100 and then 33, and -5 becomes 0 and then 8.
        int size = userDefinedSize;
        if(userDefinedSize> 100) {
            size = 100;
        } else if (userDefinedSize<0) {
            size = 0;//过小
        }
        return size/4+8;
    }

    /**
     * Callback through which a picker reports the chosen color. The container's
     * colorSwitchListener and ChatViewUniversalColor's listener both use it.
     */
    public interface ColorSwitchListener{
        void onColorSelected(int color);
    }
}
