package com.nd.android.commons.bus;

public class EventReceiver {
}
