/*
 * Draws a color picker: a hue ring, a center circle showing the current color, and a bar below it
 * that blends from black through the chosen hue to white. Touches on the ring set the hue and
 * rebuild the bar's gradient, and touches on the bar pick a shade without changing the gradient. A
 * press that starts in the center circle and is released inside it reports the center color
 * through the ColorSwitchListener. setup computes every size from the screen width, and onDraw,
 * onTouchEvent and onMeasure all use those sizes.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ChatViewUniversalColor extends View {
    private Paint ringPaint;//画圆环的画笔
    private Paint centerPaint;//画中心圆的画笔
    private Paint barPaint;//画中心小矩形的画笔
    private int[] hueColors; //彩虹 色
    private int ringRadius;
    private int centerRadius;//中心圆半径
    private float innerRadius;//圆环内环半径
    private int outerRadius;//外环的半径
    private boolean dragging;//是否按下
    private boolean highlighted;//按压状态
    private int[] gradientColors;//选中的颜色渐变色
    private int barHalfWidth;//中心矩形边框的宽度的一半
    private int barTop,barBottom;//中心矩形上下边界Y的值
    private ChatViewScrawlContainer.ColorSwitchListener colorSwitchListener;

    public ChatViewUniversalColor(Context context) {
        super(context);
        setup(Color.BLACK);
    }

    public ChatViewUniversalColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(Color.BLACK);
    }

    public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener onColorSwitchListener) {
        colorSwitchListener = onColorSwitchListener;
    }

    /**
     * With a screen 1080 pixels wide: ringRadius is 540, centerRadius 30, innerRadius 135,
     * ringWidth 180, outerRadius 135+90 = 225, barTop 285 and barBottom 315. The ring stroke is
     * centered on innerRadius, so it spans 45 to 225 and its outer edge equals outerRadius.
     */
    public void setup(int initColor) {
        setBackgroundColor(0xFFCCCCCC);
        //初始化彩虹点
        hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

        //设置圆环渐变色数组
        Shader shader = new SweepGradient(0, 0, hueColors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //获取当前屏幕信息
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        //根据屏幕信息获取最大半径
        ringRadius = displayMetrics.widthPixels / 2;
        //确定中心小圆大小为最大半径的1/18
        centerRadius = ringRadius / 18;
        //确定圆环内环为最大半径的1/4
        innerRadius = ringRadius / 4;
        //圆环的宽度
        float ringWidth = ringRadius / 3;
        //圆环外环
        outerRadius = (int)(innerRadius+ringWidth/2f);
        barHalfWidth = outerRadius;
        barTop = barHalfWidth+centerRadius*2;//中心矩形一半的宽度+底部和中心圆的距离
        barBottom = barTop+centerRadius;
        // The sweep gradient is centered at (0,0). This works because onDraw moves the origin to
        // the circle's center before drawing.
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);


        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(initColor);
        centerPaint.setStrokeWidth(1);

        // Index 1 is the slot that updateGradient replaces. The black and white ends stay fixed.
        gradientColors = new int[] { 0xFF000000, initColor, 0xFFFFFFFF };

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(1);
        updateGradient(initColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffb8b8b8);
        // All later drawing and the touch math use the center at (outerRadius, outerRadius) as the
        // origin.
        canvas.translate(outerRadius, outerRadius);

        canvas.drawCircle(0, 0, innerRadius, ringPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        canvas.drawRect(new RectF(0-barHalfWidth, barTop,barHalfWidth, barBottom), barPaint);

        // During a press that began in the center, an outline is drawn around the center circle:
        // fully opaque while the finger is inside, half transparent outside. The style then
        // returns to FILL so the next frame fills the circle again.
        if (dragging) {
            centerPaint.setStyle(Paint.Style.STROKE);
            if (highlighted) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0,
                    centerRadius + centerPaint.getStrokeWidth(),
                    centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // inRing is true anywhere within outerRadius, including the hole and the center. Bar and
        // drag checks come first, so a touch in the hole picks a hue by its angle.
        float x = event.getX() - outerRadius;
        float y = event.getY() - outerRadius;
        double instant = Math.sqrt(x * x + y * y);
        boolean inCenter = instant <= centerRadius;
        boolean inRing = instant <= outerRadius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press that starts in the center can later report a color on release.
                dragging = inCenter;
                if (inCenter) {
                    highlighted = true;
                    invalidate();
                    break;
                }
                // 按下点不在中心圆内时按移动处理，直接取色
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (highlighted != inCenter) {
                        highlighted = inCenter;
                        invalidate();
                    }
                }else if(x>= (0-barHalfWidth) && x<=barHalfWidth && y<=barBottom && y>=barTop){
                    int color;
                    int a,r,g,b;
                    int c0,c1;
                    float p;
                    // The left half blends from black to the hue, and the right half from the hue
                    // to white. With barHalfWidth 225, x = -112.5 gives p = 0.5, halfway between
                    // black and the hue; x = 0 takes the right branch with p = 0, the pure hue.
                    if(x<0){
                        c0 = gradientColors[0];
                        c1 = gradientColors[1];
                        p = (barHalfWidth+x)/barHalfWidth;
                    }else{
                        c0 = gradientColors[1];
                        c1 = gradientColors[2];
                        p = x/(float)barHalfWidth;
                    }
                    a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
                    r = interpolate(Color.red(c0), Color.red(c1), p);
                    g = interpolate(Color.green(c0), Color.green(c1), p);
                    b = interpolate(Color.blue(c0), Color.blue(c1), p);
                    color = Color.argb(a, r, g, b);
                    centerPaint.setColor(color);
                    invalidate();
                }else if (inRing) {
                    // atan2 returns -π..π. Dividing by 2π and adding 1 to negative results gives
                    // 0..1. For a point straight below the center, the angle π/2 becomes 0.25.
                    float angle = (float) Math.atan2(y, x);
                    float unit = angle / 6.283185F;
                    if (unit < 0) {
                        unit += 1;
                    }
                    int color = colorAt(hueColors, unit);
                    centerPaint.setColor(color);
                    updateGradient(color);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release outside the center ends the press without reporting a color.
                if (dragging) {
                    if (inCenter && colorSwitchListener != null) {
                        colorSwitchListener.onColorSelected(centerPaint.getColor());
                    }
                    dragging = false;
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * The 7 stops form 6 segments. For unit 0.25, p is 1.5, so the color is halfway between stop 1
     * (0xFFFF00FF) and stop 2 (0xFF0000FF).
     */
    private int colorAt(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        int i = (int)p;
        p -= i;

        int c0 = colors[i];
        int c1 = colors[i+1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private int interpolate(int start, int end, float fraction) {
        // The result is rounded per channel, so each value stays a whole number within the two
        // endpoints.
        return start + Math.round(fraction * (end - start));
    }

    public void setColor(int color) {
        // Changes only the center circle. It neither rebuilds the bar gradient nor calls
        // invalidate.
        centerPaint.setColor(color);
    }

    /**
     * This changes the shared array, so the middle bar color always follows the last color picked on
     * the ring.
     */
    private void updateGradient(int color) {
        gradientColors[1] = color;
        // The gradient spans -barHalfWidth..barHalfWidth, the same extent as the bar in centered
        // coordinates. CLAMP keeps the end colors past those limits.
        barPaint.setShader(new LinearGradient(0-barHalfWidth, 0, barHalfWidth, 0, gradientColors,
                null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. The height adds 4*centerRadius below the disc so the bar
        // fits, since the bar's bottom edge lies 3*centerRadius below it. A 1080-pixel screen
        // gives a 450 by 570 view.
        setMeasuredDimension(outerRadius*2, outerRadius*2+centerRadius*4);
    }
}
