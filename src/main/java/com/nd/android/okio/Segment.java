package com.nd.android.okio;

public class Segment {
}
