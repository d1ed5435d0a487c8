/*
 * Provides a lazily built, shared set of Universal Image Loader display options and a request
 * header map. The options are built with the first failImage passed; later calls reuse them,
 * whatever image they pass, until clearCache resets the field.
 */
package com.nd.android.mycontact.common;

import com.nd.module_im.im.widget.CircleProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class ImageLoaderConst
{
    private static DisplayImageOptions option;
    
    public static DisplayImageOptions getDisplayOption(int failImage)
    {
        if(option == null)
        {
            option = new DisplayImageOptions.Builder().showStubImage(failImage)
            .showImageForEmptyUri(failImage).showImageOnFail(failImage).cacheInMemory()
            .cacheOnDisc().preProcessor(new CircleProcessor()).build();
        }
        
        return option;
    }
    
    public static HashMap<String, String> getHttpHashMap()
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Each call returns a new map holding only this one entry.
        hashMap.put("range", "");
        
        return hashMap;
    }
    
    public static void clearCache()
    {
        option = null;
    }
}
