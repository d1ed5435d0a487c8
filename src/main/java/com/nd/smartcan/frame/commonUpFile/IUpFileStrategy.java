package com.nd.smartcan.frame.commonUpFile;

public interface IUpFileStrategy {
}
