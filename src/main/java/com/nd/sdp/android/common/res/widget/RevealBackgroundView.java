package com.nd.sdp.android.common.res.widget;

public class RevealBackgroundView {
}
