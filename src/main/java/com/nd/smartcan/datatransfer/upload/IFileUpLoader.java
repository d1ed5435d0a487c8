package com.nd.smartcan.datatransfer.upload;

/**
 * 文件上传的实现（上传过程由 IDataProcessor 完成，此接口标识上传方式）
 */
public interface IFileUpLoader {
}
