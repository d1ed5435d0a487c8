package com.nd.smartcan.datalayer;

public class DataLayerBase {
}
