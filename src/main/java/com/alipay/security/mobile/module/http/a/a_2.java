/*
 * Holds one gateway URL in a public, mutable static field.
 */
package com.alipay.security.mobile.module.http.a;

public class a_2 {
    public static String a = "https://mobilegw.alipay.com/mgw.htm";
}
