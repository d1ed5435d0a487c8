package com.nd.android.commons.bus.inner.base;

public class Ann {
}
