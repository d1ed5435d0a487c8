/*
 * Puts each recording at a new random UUID name with the .amr extension in one folder, creating
 * the folder and any missing parents first. It returns an absolute path.
 */
package com.nd.android.common.widget.recorder.library;

import java.io.File;
import java.util.UUID;

/**
 * Names each recording with a random UUID inside the given folder.
 */
public class UUIDFileNameGenerator implements IFileNameGenerator {

    private static final String EXT = ".amr";

    private final String mParentPath;

    public UUIDFileNameGenerator(String pParentPath) {
        mParentPath = pParentPath;
    }

    @Override
    public String getFileName() {
        File dir = new File(mParentPath);
        // Runs on every call, so a folder deleted between recordings is created again.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, UUID.randomUUID().toString() + EXT).getAbsolutePath();
    }
}
