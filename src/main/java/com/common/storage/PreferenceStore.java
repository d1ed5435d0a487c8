package com.common.storage;

public class PreferenceStore {
}
