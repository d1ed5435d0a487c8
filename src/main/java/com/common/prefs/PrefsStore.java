package com.common.prefs;

public class PrefsStore {
}
