/*
 * Holds the display state of a badge (text, message type, visibility, text size, colours, margins
 * and an animation flag) and carries it across Android Parcel boundaries. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, with booleans and the message type
 * flattened to ints of 1 or -1. CREATOR is what Android calls to rebuild an instance from a
 * Parcel. The remaining members are plain getters and setters that do no checking.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * @Description: badget 状态
 */
public class BadgetStatus implements Parcelable {


    /*** 当前状态下显示的文字 */
    private String message;

    /*** 消息类型 */
    private ProtocolConstant.TYPE_BADGET type = ProtocolConstant.TYPE_BADGET.NOT_MSG;

    /*** 当前消息状态是否显示*/
    private boolean isVisible;

    /*** 是否在运行完*/
    private boolean isWork = false;


    /*** 文字大小单位*/
    private int textSizeUnit = -1;
    /*** 文字大小*/
    private float textSize = 0;
    /*** bg宽*/
    private float bgOvalWidth = 0;
    /*** bg高*/
    private float bgOvalHeight = 0;
    /*** bg背景色*/
    private int bgColor = -1;
    /*** 文字颜色*/
    private int textFontColor = -1;

    /*** 距离顶部多少*/
    private float bgMarginTop = 0;
    /*** 距离右边多少*/
    private float bgMarginRight = 0;

    /*** 是否需要动画*/
    private boolean isOpenAnimation = false;


    /**
     * Android requires this static field for Parcelable types. newArray only allocates, and
     * createFromParcel leaves all field reading to the Parcel constructor.
     */
    public static final Parcelable.Creator<BadgetStatus> CREATOR = new Parcelable.Creator<BadgetStatus>() {
        @Override
        public BadgetStatus[] newArray(int size) {
            return new BadgetStatus[size];
        }

        @Override
        public BadgetStatus createFromParcel(Parcel in) {
            BadgetStatus mBadgetHashMap = new BadgetStatus(in);
            return mBadgetHashMap;
        }
    };

    public BadgetStatus() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side but not the other shifts every later read onto the wrong value.
     */
    public BadgetStatus(Parcel in) {
        message = in.readString();
        // Only the int 1 maps back to NOT_MSG. The -1 written for any other type, and any other
        // value, decode as HAVE_MSG.
        type = in.readInt() == 1 ? ProtocolConstant.TYPE_BADGET.NOT_MSG : ProtocolConstant.TYPE_BADGET.HAVE_MSG;
        // Booleans were written as 1 or -1, so comparing with 1 restores them; for example, a
        // written -1 reads back as false.
        isVisible = in.readInt() == 1;

        isWork = in.readInt() == 1;
        textSizeUnit = in.readInt();
        textSize = in.readFloat();
        bgOvalWidth = in.readFloat();
        bgOvalHeight = in.readFloat();
        bgColor = in.readInt();
        textFontColor = in.readInt();
        bgMarginTop = in.readFloat();
        bgMarginRight = in.readFloat();
        isOpenAnimation = in.readInt() == 1 ? true : false;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return type;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        this.type = type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean IsWork() {
        return isWork;
    }

    public void setIsWork(boolean isWork) {
        this.isWork = isWork;
    }


    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public void setTextSizeUnit(int mTextSizeUnit) {
        this.textSizeUnit = mTextSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float mTextSize) {
        this.textSize = mTextSize;
    }

    public float getBgOvalWidth() {
        return bgOvalWidth;
    }

    public void setBgOvalWidth(float bgOvalWidth) {
        this.bgOvalWidth = bgOvalWidth;
    }

    public float getBgOvalHeight() {
        return bgOvalHeight;
    }

    public void setBgOvalHeight(float bgOvalHeight) {
        this.bgOvalHeight = bgOvalHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public float getBgMarginTop() {
        return bgMarginTop;
    }

    public void setBgMarginTop(float bgMarginTop) {
        this.bgMarginTop = bgMarginTop;
    }

    public float getBgMarginRight() {
        return bgMarginRight;
    }

    public void setBgMarginRight(float bgMarginRight) {
        this.bgMarginRight = bgMarginRight;
    }

    public boolean isOpenAnimation() {
        return isOpenAnimation;
    }

    public void setOpenAnimation(boolean isOpenAnimation) {
        this.isOpenAnimation = isOpenAnimation;
    }

    @Override
    public String toString() {
        return "BadgetStatus{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", isVisible=" + isVisible +
                ", isWork=" + isWork +
                ", textSizeUnit=" + textSizeUnit +
                ", textSize=" + textSize +
                ", bgOvalWidth=" + bgOvalWidth +
                ", bgOvalHeight=" + bgOvalHeight +
                ", bgColor=" + bgColor +
                ", textFontColor=" + textFontColor +
                ", bgMarginTop=" + bgMarginTop +
                ", bgMarginRight=" + bgMarginRight +
                ", isOpenAnimation=" + isOpenAnimation +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Parcel.writeString accepts a null message, and readString then returns null, so an unset
        // message survives the round trip.
        out.writeString(message);
        // Encodes the type as 1 for NOT_MSG and -1 for anything else; for example, HAVE_MSG
        // becomes -1 and reads back as HAVE_MSG.
        out.writeInt(type.equals(ProtocolConstant.TYPE_BADGET.NOT_MSG) == true ? 1 : -1);
        out.writeInt(isVisible == true ? 1 : -1);

        out.writeInt(isWork == true ? 1 : -1);
        out.writeInt(textSizeUnit);
        out.writeFloat(textSize);
        out.writeFloat(bgOvalWidth);
        out.writeFloat(bgOvalHeight);
        out.writeInt(bgColor);
        out.writeInt(textFontColor);
        out.writeFloat(bgMarginTop);
        out.writeFloat(bgMarginRight);
        // This is the last field written, so a new field must be appended here and read at the
        // matching position at the end of the Parcel constructor.
        out.writeInt(isOpenAnimation == true ? 1 : -1);
    }
}
