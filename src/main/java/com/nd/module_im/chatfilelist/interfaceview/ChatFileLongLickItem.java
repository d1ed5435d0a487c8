/*
 * A long-press menu entry: its label text and click action.
 */
package com.nd.module_im.chatfilelist.interfaceview;

public interface ChatFileLongLickItem {
    public String getText();
    public void onClick();
}
