/*
 * Helpers for UI code that works with microblog lists: one removes a post from a list by id, and
 * the other tests whether a post carries any images.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * UI层的业务逻辑，方便集中处理，降低耦合
 * 
 */

public class UiBusinessHelper {

    /**
     * MicroblogInfoExt列表中删除指定的MicroblogInfoExt
     * 
     * @param microblogs
     * @param microblogId
     */
    public static void removeMicroblogById(List<MicroblogInfoExt> microblogs, String microblogId) {
        // A null list or an empty id makes this a no-op.
        if (microblogs == null || TextUtils.isEmpty(microblogId))
            return;    
        int count = microblogs.size();
        MicroblogInfoExt microblog;
        // The loop bound is fixed before any removal, so the break after the first match is what
        // keeps later indices from running past the shortened list. Only the first post with that
        // id is removed.
        for (int i = 0; i < count; i++) {
            microblog = microblogs.get(i);
            if (microblog.getId().equals(microblogId)) {
                microblogs.remove(microblog);
                break;
            }
        }
    }
    
    /**
     * 检查该微博是否有图片
     * @param info 微博
     * @return
     */
    public static boolean checkHasMicroblogImage(final MicroblogInfoExt info) {
    boolean hasImg = false;
        if (info != null) {
            ArrayList<MicroblogImage> curSrcImages = info.getMicroblogImages();
                     // True only when the image list exists and has at least one entry; a null
                     // info or a null image list gives false.
                     if (curSrcImages != null && !curSrcImages.isEmpty()) {
                   hasImg = true;
            }
     }
          
        return hasImg;
    }
  
}
