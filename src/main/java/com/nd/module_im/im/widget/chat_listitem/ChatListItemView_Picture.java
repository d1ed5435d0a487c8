/*
 * Shows a picture chat message as a thumbnail in either the sender-side or receiver-side image
 * view. A tap opens a full-size pager over the conversation's pictures. The base class's setData
 * calls makeContent, which resets both views to wrap content and picks one by mIsFromSelf. For GIF
 * mime types it first tries showGif, which plays the animation from a local file, an emotion
 * smiley or a small server thumbnail. Otherwise it loads a static thumbnail through ImageLoader
 * from a local path or the server URL. resetImageParam sizes the view to a quarter of the screen
 * width, scaled to the picture's aspect ratio, either before loading or from a loading listener
 * once the bitmap is decoded.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.viewInterface.chat.picture.OnPictureLongClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Picture extends ChatListItemView_Picture_Base {
    private ImageView mPicture_send_img, mPicture_receive_img;
    /**
     * File-size limit for animated display: showGif plays a GIF from its server thumbnail URL only
     * when getFilesize() is at most this value, otherwise it returns false and a static thumbnail
     * is shown instead.
     */
    private int mMaxThumbFileSize = 51200;
    //查看图片
    private OnClickListener showImage = new OnClickListener() {
        @Override
        public void onClick(View v) {
            IPictureFile file = getOriPicture();
            List<String> list = new ArrayList<String>();
            // The list is passed in to be filled with the conversation's picture keys, and the
            // returned value is used as the index at which the viewer opens.
            int position = PictureKeyTableOperator.getPictureKeyList(file, list, mMessage.getConversationId());

            //list中没有原图地址，这里进行处理
            ArrayList<String> decodeList = new ArrayList<String>();
            for (String tmp : list) {
                if (!tmp.startsWith("file://")) {// 非本地路径
                    decodeList.add(IMStringUtils.getFullImageUrl(tmp, IMConst.DEFAULT_BIG_SIZE));
                } else {
                    decodeList.add(tmp);
                }
            }

            //查看大图交由消息图片查看activity处理
            PhotoViewPagerActivity.startPhotoViewer(getContext(), decodeList, position, true, OnPictureLongClickListener.class);
        }
    };

    public ChatListItemView_Picture(Context context) {
        super(context);
        // addView adds children to mLSend and mLReceive, so it relies on the base constructor
        // having already bound those containers, and the click listeners can only be attached
        // after it has run.
        addView();
        mPicture_receive_img.setOnClickListener(showImage);
        mPicture_send_img.setOnClickListener(showImage);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Thumbnail width is a quarter of the screen, e.g. 1080 px gives 270, and thumbnail height
        // is the 50 dp minimum used by resetImageParam.
        mThumbWidth = mScreenWidth / 4;
        mThumbHeight = DisplayUtil.dip2px(context, 50);
    }

    /**
     * Used when the message carries no stored width or height: the view stays FIT_START while
     * loading or after failure, and it is sized only once the decoded bitmap's dimensions are
     * known.
     */
    private ImageLoadingListener mLoadingListenerResize = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View pView) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap) {
            if (pBitmap != null && pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.CENTER_CROP);
                //根据图片大小重置imageview的layoutparams
                resetImageParam((ImageView) pView, pBitmap.getWidth(), pBitmap.getHeight(), false);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View pView) {

        }

        public void onLoadingProgress(long current, long total) {

        }
    };
    /**
     * Used when the stored dimensions were non-zero and makeContent already sized the view, so
     * completion only switches the scale type to CENTER_CROP.
     */
    private ImageLoadingListener mLoadingListenerRescale = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View pView) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ScaleType.CENTER_CROP);

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View pView) {

        }

        public void onLoadingProgress(long current, long total) {

        }
    };

    /**
     * Listener for animated GIF thumbnails loaded from the server; on completion it resizes with
     * isSmallGif true, so narrow GIFs keep their natural size.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener gifImageloadingListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null && view instanceof ImageView) {
                resetImageParam((ImageView) view, bitmap.getWidth(), bitmap.getHeight(), true);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        public void onLoadingProgress(long current, long total) {

        }
    };

    private int mScreenWidth;
    private int mThumbWidth;
    private int mThumbHeight;

    private IPictureFile getOriPicture() {
        // Casts without a check, so this item must only be bound to messages that implement
        // IPictureMessage.
        return ((IPictureMessage) mMessage).getOriPicture();
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    /**
     * 返回消息内容view
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mPicture_receive_img.setOnLongClickListener(listener);
        mPicture_send_img.setOnLongClickListener(listener);
        // Both image views carry this item as their tag, so a long-click listener that receives
        // either view can get back to the item.
        mPicture_receive_img.setTag(this);
        mPicture_send_img.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    ISDPFile getSDPFile() {
        return getOriPicture();
    }


    @Override
    void makeContent() {
        // Both views are returned to WRAP_CONTENT first, so sizes set by resetImageParam for a
        // previously bound message do not carry over.
        LinearLayout.LayoutParams lpSend = (LinearLayout.LayoutParams) mPicture_send_img.getLayoutParams();
        if (lpSend != null) {
            lpSend.height = LayoutParams.WRAP_CONTENT;
            lpSend.width = LayoutParams.WRAP_CONTENT;
            mPicture_send_img.setLayoutParams(lpSend);
        }
        LinearLayout.LayoutParams lpReceive = (LinearLayout.LayoutParams) mPicture_receive_img.getLayoutParams();
        if (lpReceive != null) {
            lpReceive.height = LayoutParams.WRAP_CONTENT;
            lpReceive.width = LayoutParams.WRAP_CONTENT;
            mPicture_receive_img.setLayoutParams(lpReceive);
        }
        ImageView displayView = mIsFromSelf ? mPicture_send_img : mPicture_receive_img;
        final IPictureFile ori = getOriPicture();
        // With no original picture the method logs and returns, leaving the view without an image.
        if (ori == null) {
            IMErrorLogger.log("chatLog", "invalid picture message:" + mMessage.toString()
                    + ",conversationId" + mMessage.getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
            return;
        }
        mIvSendMask.setVisibility(View.VISIBLE);

        String uri = "";
        // A null mime type counts as not a GIF; any mime type containing "gif" does.
        boolean isGif = ori.getMimeType() != null ? ori.getMimeType().contains("gif") : false;

        // Short-circuit: showGif runs only for GIFs, and a false result from it falls through to
        // the static thumbnail path below.
        if (!isGif || !showGif(displayView, mIsFromSelf)) {
            //first try to load thumb from local file if it's from self and exists.
            String path = ori.getPath();
            // A local file is used only for messages sent by the current user whose path exists;
            // every other case uses the server URL at DEFAULT_THUMB_SIZE.
            if (TextUtils.isEmpty(path) || !mIsFromSelf || !new File(path).exists()) {
                uri = IMStringUtils.getFullImageUrl(ori.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
                if (isGif) {
                    // A GIF that reaches this branch gets "&ext=jpg" appended to its thumbnail
                    // URL, and the GIF badge is made visible.
                    uri += "&ext=jpg";
                    mImgGifIcon.setVisibility(View.VISIBLE);
                }
            } else {
                uri = "file://" + ori.getPath();
                Log.d("chatLog", "show thumb(local):" + uri);
            }

            // Known dimensions let the view be sized before loading; when either is zero, sizing
            // waits for mLoadingListenerResize to see the decoded bitmap.
            if (ori.getWidth() != 0 && ori.getHeight() != 0) {
                resetImageParam(displayView, ori.getWidth(), ori.getHeight(), false);
                ImageLoader.getInstance().displayImage(uri, displayView, IMGlobalVariable.chatDisplayOptions,
                        mLoadingListenerRescale);
            } else {
                ImageLoader.getInstance().displayImage(uri, displayView, IMGlobalVariable.chatDisplayOptions,
                        mLoadingListenerResize);
            }
        }
    }

    /**
     * 显示gif图
     *
     * @param pImageView  显示gif图的view
     * @param mIsFromSelf gif图是否是自己发送的
     * @return 是否可以显示gif
     */
    private boolean showGif(ImageView pImageView, boolean mIsFromSelf) {
        IPictureFile file = getOriPicture();
        String path = file.getPath();
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f != null && f.exists()) {
                String uri = "file://" + path;
                Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions);
                resetImageParam(pImageView, file.getWidth(), file.getHeight(), true);
                return true;
            }
        } else {
            //收到的gif图的处理
            String uri = file.getUrl();
            if (TextUtils.isEmpty(uri)) {
                IMErrorLogger.log("chatLog", "show gif message error with empty path and url:" + mMessage.toString());
                return false;
            }
            if (uri.startsWith("smiley://")) {
                //适用于gif表情的处理
                if (mIsFromSelf) {
                    // The send mask stays hidden for the current user's own smiley GIFs.
                    mIvSendMask.setVisibility(View.GONE);
                }
                uri = EmotionManager.getInstance().decodePic(uri);
                resetGifSmileyParam(pImageView, uri);
                Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions);
                return true;
            }
        }

        long size = file.getFilesize();
        // Example: with the limit of 51200, a GIF whose reported size is 40000 is animated from
        // its server thumbnail, while one of 80000 makes this method return false.
        if (size <= mMaxThumbFileSize) {
            String uri = IMStringUtils.getFullImageUrl(file.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions, gifImageloadingListener, null);
            resetImageParam(pImageView, file.getWidth(), file.getHeight(), true);
            return true;
        }
        return false;
    }

    /**
     * 为动态表情重新计算大小，这里的layoutparams是lineadplayout的参数
     */
    private void resetGifSmileyParam(ImageView pView, String path) {
        if (path != null && path.startsWith("assets://")) {
            String uri = path.replace("assets://", "");
            InputStream gifStream = null;
            try {
                gifStream = getContext().getAssets().open(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the width and height, without allocating pixel
                // memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(gifStream, null, options);
                if (options.outHeight != 0 && options.outWidth != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pView.getLayoutParams();
                    // Width is fixed to mThumbWidth and height keeps the aspect ratio with integer
                    // division, e.g. a 120x90 asset with mThumbWidth 270 gives 270x202.
                    params.height = options.outHeight * mThumbWidth / options.outWidth;
                    params.width = mThumbWidth;
                    pView.setLayoutParams(params);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (gifStream != null) {
                    try {
                        gifStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 根据图片宽高重置图片大小
     */
    private void resetImageParam(ImageView pView, int curWidth, int curHeight, boolean isSmallGif) {
        // Assumes the view's layout params are LinearLayout params, which holds because addView
        // places both views in LinearLayouts.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pView.getLayoutParams();

        // Zero dimensions fall back to the thumbnail size, so a picture with no known size gets
        // 270 by 50 dp.
        curWidth = curWidth == 0 ? mThumbWidth : curWidth;
        curHeight = curHeight == 0 ? mThumbHeight : curHeight;

        int newWidth = curWidth;
        int newHeight = curHeight;

        // A GIF no wider than the thumbnail keeps its own pixel size, e.g. 200x150 stays 200x150;
        // wider GIFs are scaled like any other picture.
        if (isSmallGif && newWidth <= mThumbWidth) {
            //如果宽度小于规定的宽度，且图片是gif，并且需要对gif的大小不进行拉伸
            params.width = newWidth;
            params.height = newHeight;
            pView.setLayoutParams(params);
            postInvalidate();
            return;
        }
        // Example with mThumbWidth 270 and mScreenWidth 1080: 1000x500 becomes 270x135, while
        // 100x500 scales to 270x1350 and is capped at 1080 because the source was narrower than
        // the thumbnail.
        if (curWidth != mThumbWidth) {
            newWidth = mThumbWidth;
            newHeight = newWidth * curHeight / curWidth;
            if (curWidth < mThumbWidth && newHeight > mScreenWidth) {
                newHeight = mScreenWidth;
            }
        }

        // A very wide picture, e.g. 2000x100 giving 270x13, is raised to mThumbHeight.
        if (newHeight < mThumbHeight) {
            newHeight = mThumbHeight;
        }

        // Layout is requested only when the size actually changes, avoiding redundant layout
        // passes when the same message is rebound.
        if (params.width != newWidth || params.height != newHeight) {
            params.width = newWidth;
            params.height = newHeight;

            pView.setLayoutParams(params);
            postInvalidate();
        }
    }

    private void addView() {
        // Both views always exist; makeContent decides which one receives the image.
        mPicture_send_img = generateImageView(getContext(), true);
        mPicture_receive_img = generateImageView(getContext(), false);
        mLSend.addView(mPicture_send_img);
        mLReceive.addView(mPicture_receive_img);
    }

    private ImageView generateImageView(Context pContext, boolean needBorder) {
        ImageView imageView = new ImageView(pContext);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        return imageView;
    }
}
