package com.nd.smartcan.datalayer.cache;

public class CacheProxy {
}
