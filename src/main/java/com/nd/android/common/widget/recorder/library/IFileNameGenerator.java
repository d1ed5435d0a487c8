/*
 * Supplies the path for the next recording file.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * Gives the full path of the file the next recording is written to.
 */
public interface IFileNameGenerator {
    String getFileName();
}
