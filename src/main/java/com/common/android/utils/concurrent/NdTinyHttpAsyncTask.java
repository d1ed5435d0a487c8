package com.common.android.utils.concurrent;

public class NdTinyHttpAsyncTask {
}
