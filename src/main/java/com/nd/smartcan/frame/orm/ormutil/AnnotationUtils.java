package com.nd.smartcan.frame.orm.ormutil;

public class AnnotationUtils {
}
