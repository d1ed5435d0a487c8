package com.nd.android.sdp.dm.provider.downloads;

import android.support.annotation.Nullable;

import com.nd.android.sdp.dm.provider.base.BaseModel;

import java.util.Date;

/**
 * Read view of one row of the downloads table. Every getter may return null, so callers must check
 * before unboxing the Long and Integer values.
 */
public interface DownloadsModel extends BaseModel {

    /**
     * Get the module name.
     * Can be {@code null}.
     */
    @Nullable
    String getModuleName();

    /**
     * Get the {@code url} value.
     * Can be {@code null}.
     */
    @Nullable
    String getUrl();

    /**
     * Get the total size.
     * Can be {@code null}.
     */
    @Nullable
    Long getTotalSize();

    /**
     * Get the {@code md5} value.
     * Can be {@code null}.
     */
    @Nullable
    String getMd5();

    /**
     * Get the file path.
     * Can be {@code null}.
     */
    @Nullable
    String getFilepath();

    /**
     * Get the current size.
     * Can be {@code null}.
     */
    @Nullable
    Long getCurrentSize();

    /**
     * Get the {@code state} value.
     * Can be {@code null}.
     */
    @Nullable
    Integer getState();

    /**
     * Get the creation time.
     * Can be {@code null}.
     */
    @Nullable
    Date getCreateTime();
}
