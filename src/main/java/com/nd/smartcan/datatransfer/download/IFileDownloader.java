package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.io.IOException;
import java.util.Map;

/**
 * 打开远程文件的输入流
 */
public interface IFileDownloader {

    /**
     * @param requestPropertyHashMap 请求头（如 Range），可为 null
     */
    ContentLengthInputStream getStream(String remoteUrl, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException;
}
