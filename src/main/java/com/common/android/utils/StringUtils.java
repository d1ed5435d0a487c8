package com.common.android.utils;

public class StringUtils {
}
