package com.nd.smartcan.frame.orm.outInterface;

public interface ICustomObject {
}
