/*
 * Builds a task key from URL, path and direction, e.g. "u||p||isDownFile=true".
 */
package com.nd.smartcan.datatransfer.assist.keying;

public class DefaultKeyGenerator implements IKeyGenerator {

    @Override
    public String generate(String remoteUrl, String localFilePath, boolean isDownFile) {
        return remoteUrl+"||"+localFilePath+"||isDownFile="+isDownFile;
    }
}
