/*
 * Lists three task kinds: TEST, UPLOAD_DOWNLOAD and SYNC_UNIT.
 */
package com.common.android.utils.concurrent;

public enum ETaskTypeId {TEST, UPLOAD_DOWNLOAD, SYNC_UNIT}
