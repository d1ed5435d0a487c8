/*
 * A serializable rule for picking another file when the target file already exists.
 */
package com.nd.android.sdp.dm.options;

import java.io.File;
import java.io.Serializable;

/**
 * 指定文件冲突时重命名的规则
 */
public interface ConflictStragedy extends Serializable {

    File getRepeatFileName(File targetFile);
}
