package com.nd.android.smartcan.datacollection.help;

public class EventInfo {
}
