/*
 * Turns rich-text HTML messages into preview text: Jsoup removes every tag except img with its
 * src, then each remaining img tag is replaced by the chat_picture label.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;

import com.nd.module_im.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * 富文本消息内容处理器
 */
public class RichMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context pContext, ISDPMessage pMessage) {
        String content = null;
        if (pMessage == null) {
            content = null;
        } else if (pMessage instanceof IRichMessage) {


            // 屏蔽标签，只保留img标签及其src属性
            Whitelist whitelist = new Whitelist();
            whitelist.addAttributes("img", "src");
            String clean = Jsoup.clean(pMessage.getRawMessage(), "", whitelist);

            // 把图片标签替换为图片提示文字
            String regEx = "<img.*?>";
            Pattern p = Pattern.compile(regEx);
            // The lazy .*? stops at the first >, so each img tag becomes one label; "hi
            // <b>x</b><img src=...>" ends as "hi x" followed by the label.
            Matcher m = p.matcher(clean);
            content = m.replaceAll(pContext.getString(R.string.chat_picture));
        } else {
            content = pMessage.getRawMessage();
        }
        return content;
    }

}
