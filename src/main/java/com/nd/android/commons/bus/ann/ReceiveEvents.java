package com.nd.android.commons.bus.ann;

public interface ReceiveEvents {
}
