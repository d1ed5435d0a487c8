/*
 * Shares a text or picture message to other apps from the long-press menu. getLabel stores the
 * label, which onClick later uses as the share title, and isEnable stores the message; the factory
 * calls both before onClick. onClick picks the text or picture path by the message's runtime type,
 * and a picture is first resolved to a local file, from its original path or the image loader's
 * disk cache, before an ACTION_SEND chooser is started.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 聊天消息列表项分享选项菜单项
 * 
 */
public class MenuItemShare implements IChatListLongClickMenu {
    /** 文本消息内容json中文本内容对应的原始消息字段key */
    private final static String ND_IM_TEXT = "content";
    /** 分享提示文本 */
    private  String mLabel;
    /** 要分享的消息 */
    private  ISDPMessage mMessage;
    
    @Override
    public String getLabel(Context ctx) {
        mLabel = ctx.getString(R.string.chat_share);
        return mLabel;
    }

    /**
     * Emotion codes in the text are turned into readable text first, then CommonUtils.shareContent
     * receives the label for both of its last two arguments.
     */
    private  void shareText(ITextMessage message, Context context) {
        String messText = message.getText();
        
        //将表情编码转换为文本
        String shareContent = EmotionManager.getInstance().decodeToText(context, messText);
        CommonUtils.shareContent(context, shareContent, mLabel, mLabel);
    }
    
    private void sharePicture(IPictureMessage message, Context context){
        if (message == null || message.getOriPicture() == null || context == null)  return;

        IPictureFile picFile = message.getOriPicture();
        //先获取原始路径
        String picFilePath = picFile.getPath();
        //原始文件不存在,从缓存获取
        if (picFilePath == null || !new File(picFilePath).exists()) {
        	String picUrl = IMStringUtils.getFullImageUrl(picFile.getUrl(),IMConst.DEFAULT_BIG_SIZE);
        	picFilePath =  ImageLoader.getInstance().getDiskCache().get(picUrl).getAbsolutePath();
            // A missing cache file sets the path to null, so the empty check below shows the
            // not-found toast.
            if (!new File(picFilePath).exists()) {
                picFilePath = null;
            }
        }
        if (TextUtils.isEmpty(picFilePath)){
            ToastUtils.display(context, R.string.chat_org_file_not_exist);
            return;
        }
        //缓存文件的mimetype和后缀不同，指定后缀
        if(!picFilePath.endsWith(picFile.getMimeType())){
        	String oldPicFilePath = picFilePath;
        	picFilePath = picFilePath + "." + picFile.getMimeType();
            if (!new File(picFilePath).exists()) {
            	IMFileUtils.copyFile(oldPicFilePath,picFilePath);
            }
        }

        // Uri.parse needs the file scheme here so EXTRA_STREAM carries a file URI rather than a
        // bare path.
        if (!picFilePath.startsWith("file://")) {
            picFilePath = "file://" + picFilePath;
        }
        Uri imageUri = Uri.parse(picFilePath);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mLabel);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, mLabel));
    }

    @Override
    public void onClick(Context context) {
	    EventAspect.triggerEvent("IM_talk_news", "分享");

		// An enabled message whose runtime type is neither ITextMessage nor IPictureMessage is
		// ignored apart from the logged event.
		if (mMessage instanceof ITextMessage) {
            shareText((ITextMessage)mMessage, context);
        } else if (mMessage instanceof IPictureMessage) {
            sharePicture((IPictureMessage)mMessage, context);
        }	
    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean ret = false;
        if (null != message) {
            mMessage = message;
            String mCurContentType = message.getContentType();
            ContentType nCurContentType = ContentType.getTypeByString(mCurContentType);
             // Only the content type is checked here, while onClick dispatches on the interface
             // type.
             if (nCurContentType == ContentType.TEXT) {
                  ret = true;
             } else if (nCurContentType == ContentType.PICTURE) {
                 ret = true;
             }
        }

        return ret;
    }
}
