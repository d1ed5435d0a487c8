package com.product.android.utils;

public class LogUtils {
}
