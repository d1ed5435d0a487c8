/*
 * A string-keyed bag of values handed to a task. get returns null for an unknown key, and putting
 * a key again replaces its value.
 */
package com.nd.module_im.genericTask;

import java.util.HashMap;

/**
 * Named parameters of a background task.
 */
public class TaskParams {

    private final HashMap<String, Object> mParams = new HashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }
}
