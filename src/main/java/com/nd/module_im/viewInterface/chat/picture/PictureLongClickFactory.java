/*
 * Holds the process-wide registry of long-press menu items and filters it for each image.
 * getInstance lazily creates the single instance with double-checked locking. Its constructor
 * registers the browser item first. addPictureLongClick appends further items, and buildMenuItems
 * returns the items whose isEnable accepts the url, in registration order.
 */
package com.nd.module_im.viewInterface.chat.picture;

import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_ViewInBrowse;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * PictureLongClickFactory
 */
public final class PictureLongClickFactory {

    private Vector<IPictureLongClick> mPictureLongClicks = new Vector<IPictureLongClick>();
    private static PictureLongClickFactory instance;

    public static PictureLongClickFactory getInstance() {
        if(instance == null){
            synchronized (PictureLongClickFactory.class){
                if(instance == null){
                    instance = new PictureLongClickFactory();
                }
            }
        }
        return instance;
    }

    private PictureLongClickFactory() {
        //第一个放置原有的一些功能定义
        IPictureLongClick pictureLongClick = new PictureLongClick_ViewInBrowse();
        addPictureLongClick(pictureLongClick);

    }

    public void addPictureLongClick(IPictureLongClick pictureLongClick) {

        if(mPictureLongClicks == null){
            mPictureLongClicks = new Vector<IPictureLongClick>();
        }
        // Duplicates, judged by equals, are dropped, so registering the same item twice leaves one
        // entry.
        if(!mPictureLongClicks.contains(pictureLongClick)){
            mPictureLongClicks.add(pictureLongClick);
        }
    }

    public List<IPictureLongClick> buildMenuItems(String imageUrl) {
        // A new list on every call, which callers may extend without changing the registry.
        List<IPictureLongClick> pictureLongClicks = new LinkedList<IPictureLongClick>();
        for(IPictureLongClick pictureLongClick : mPictureLongClicks){
            if(pictureLongClick.isEnable(imageUrl)){
                pictureLongClicks.add(pictureLongClick);
            }
        }
        return pictureLongClicks;
    }
}
