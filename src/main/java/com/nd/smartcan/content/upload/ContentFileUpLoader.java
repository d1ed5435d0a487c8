package com.nd.smartcan.content.upload;

import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * content 文件上传 实现<br><br>
 */
public class ContentFileUpLoader implements IFileUpLoader {

}
