package com.common.android.ui.gif;

public class BitmapToolkit {
}
