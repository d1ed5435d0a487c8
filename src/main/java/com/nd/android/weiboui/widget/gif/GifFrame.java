/*
 * One GIF frame: its bitmap, its delay, the path of its disk copy and its byte size, which is
 * computed only when the frame is constructed with a bitmap. getBitmap reloads the bitmap from
 * path when it is missing or recycled, or returns null when there is no path.
 */
package com.nd.android.weiboui.widget.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class GifFrame {

    public Bitmap image;
    public int delay;
    public String path; // 帧地址
    public long size; // 帧所占内存大小

    public GifFrame(Bitmap im, int del) {
        super();
        this.image = im;
        this.delay = del;
        if (im != null) {
        	this.size = im.getRowBytes()*im.getHeight();
        }
    }

    public Bitmap getBitmap(){
    	if(this.image == null || this.image.isRecycled()){
    		if(TextUtils.isEmpty(this.path)){
    			return null;
    		}else{
    			this.image = BitmapFactory.decodeFile(path);
    		}
    	}
    	
    	return this.image;
    }
    
}
