/*
 * Empty marker interface that row models such as DownloadsModel extend.
 */
package com.nd.android.sdp.dm.provider.base;

public interface BaseModel {
}
