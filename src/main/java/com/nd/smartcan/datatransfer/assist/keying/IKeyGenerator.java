/*
 * Builds the key a transfer task is registered under from its remote URL, local path and
 * direction.
 */
package com.nd.smartcan.datatransfer.assist.keying;

/**
 * 生成任务的键值
 */
public interface IKeyGenerator {

    String generate(String remoteUrl, String localFilePath, boolean isDownFile);
}
