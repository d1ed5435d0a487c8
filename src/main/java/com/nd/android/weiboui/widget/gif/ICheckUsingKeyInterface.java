/*
 * Callers answer per key alone; true keeps that key's frames cached.
 */
package com.nd.android.weiboui.widget.gif;

/**
 * Asked by the GIF cache before it frees the frames of a key: a view still showing them answers true.
 */
public interface ICheckUsingKeyInterface {

	boolean isKeyUsing(Object key);
}
