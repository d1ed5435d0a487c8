/*
 * Pairs a session string with a path as two public, mutable fields.
 */
package com.nd.module_im.chatfilelist.bean;

public class Session {
    public String session;
    public String path;
}
