/*
 * Enum singleton that loads the petal entries from the asset lift/lift.json on first use and picks
 * the entry that a message text should trigger.
 */
package com.nd.module_im.im.widget.lift;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_im.IMGlobalVariable;

import java.io.InputStream;
import java.util.Iterator;

/**
 * 飞花工厂类
 */
public enum PetalInfoFactory {

    instance;

    private PetalInfoList petalInfoList;

    public void loadPetalInfo() {
        /** 读取资源文件 */
        try {
            // The whole asset is read into one buffer sized by available(), decoded as UTF-8 and
            // mapped by Jackson. Any failure is printed and leaves petalInfoList as it was.
            InputStream is = IMGlobalVariable.getContext().getAssets()
                    .open("lift/lift.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf-8");
            ObjectMapper mapper = new ObjectMapper();
            petalInfoList = mapper.readValue(text, PetalInfoList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PetalInfo getTriggerPetalInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (petalInfoList == null) {
                loadPetalInfo();
            }
            // Entries are tried in file order, and the first one that is both unexpired and
            // matching wins.
            Iterator<PetalInfo> iterator = petalInfoList.petalInfos.iterator();
            while (iterator.hasNext()) {
                PetalInfo petalInfo = iterator.next();
                if (!petalInfo.isExpire() && petalInfo.isTrigger(text)) {
                    return petalInfo;
                }
            }
        }
        return null;
    }
    
    public void clear(){
        // This empties the list but keeps the object, so later lookups do not reload and return
        // null.
        petalInfoList.petalInfos.clear();
    }
}
