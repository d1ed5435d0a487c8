package com.nd.smartcan.frame.downservice;

public class CommonDownService {
}
