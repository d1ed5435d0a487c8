/*
 * Classifies microblogs into the six content types and builds the matching view, plus views for
 * praise entries in the message center. getMicroblogType classifies one microblog as link, image
 * or text. getMicroblogViewType uses the root status to choose the forward variants, classifying
 * the root microblog itself when the status is 1. Callers hold the results through the two proxy
 * interfaces.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

public class MicroblogViewFactory {

    /**
     * 获取微博的类型
     */
    public static int getMicroblogViewType(MicroblogInfoExt microblog) {
        // Null input and any root status other than 0 to 3 give CONTENT_TYPE_TEXT.
        int viewType = MicroblogView.CONTENT_TYPE_TEXT;
        if (microblog != null) {
            boolean isNormal = UiBusinessHelper.checkIsNormalState(microblog);
            int rootMicroblogStatus = microblog.getRootStatus();
            // Status 1 classifies the root only when this microblog is in normal state, and
            // otherwise stays TEXT; statuses 2 and 3 always give FORWARD_TEXT. Example: status 1,
            // normal, root with images gives CONTENT_TYPE_FORWARD_IMAGE (3).
            switch (rootMicroblogStatus) {
                //非转发微博
                case 0:
                    viewType = MicroblogViewFactory.getMicroblogType(microblog);
                    break;
                case 1:
                    if (isNormal) {
                        int rooMicroblogType = getMicroblogType(microblog.getMicroblogRootExt());
                        if (rooMicroblogType == MicroblogView.CONTENT_TYPE_IMAGE) {
                            viewType = MicroblogView.CONTENT_TYPE_FORWARD_IMAGE;
                        } else if (rooMicroblogType == MicroblogView.CONTENT_TYPE_LINK) {
                            viewType = MicroblogView.CONTENT_TYPE_FORWARD_LINK;

                        } else {
                            viewType = MicroblogView.CONTENT_TYPE_FORWARD_TEXT;
                        }
                    }
                    break;
                case 2:
                    viewType = MicroblogView.CONTENT_TYPE_FORWARD_TEXT;
                    break;
                case 3:
                    viewType = MicroblogView.CONTENT_TYPE_FORWARD_TEXT;
                    break;
            }
        }

        return viewType;
    }

    /**
     * A microblog that is not in normal state is TEXT. The link check comes before the image
     * check, so a shared link that also has images is classified as LINK.
     */
    public static int getMicroblogType(MicroblogInfoExt microblog) {
        int microblogType = MicroblogView.CONTENT_TYPE_TEXT;
        if (UiBusinessHelper.checkIsNormalState(microblog)) {
            if (MicroblogLinkHolder.isShareLink(microblog)) {
                microblogType = MicroblogView.CONTENT_TYPE_LINK;
            } else if (UiBusinessHelper.checkHasMicroblogImage(microblog)) {
                microblogType = MicroblogView.CONTENT_TYPE_IMAGE;
            }
        }
        return microblogType;
    }

    /**
     * 微博代理视图
     */
    public interface MicroblogViewProxy {
        /**
         * Sentinel passed as oldCount to ask only for a background update, with no toast.
         */
        public static final int JUST_SET_PRAISE_BG = -1;

        public View getView();

        /**
         * 点赞成功后回调
         */
        public void notifyChangePraiseCount(int oldCount, int curCount);

        /**
         * 设置微博（需要刷新就调用此方法刷新）
         *
         * @param microblog
         */
        public void setMicroblog(MicroblogInfoExt microblog);

        //Activity销毁，通知各代理销毁资源
        public void onDestroy();

    }

    /**
     * Every value that getMicroblogViewType returns (0 to 5) has a case here.
     */
    public static MicroblogViewProxy getMicroblogView(Context context, MicroblogInfoExt microblog, ViewConfig viewConfig) {
        MicroblogViewProxy microblogview = null;
        int microblogViewType = getMicroblogViewType(microblog);
        switch (microblogViewType) {
            case MicroblogView.CONTENT_TYPE_TEXT:
                microblogview = new MicroblogView(context, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_IMAGE:
                microblogview = new ImageMicroblogView(context, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_LINK:
                microblogview = new LinkMicroblogView(context, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_FORWARD_TEXT:
                microblogview = new ForwardMicroblogView(context, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_FORWARD_IMAGE:
                microblogview = new ForwardImageMicroblogView(context, viewConfig);
                break;
            case MicroblogView.CONTENT_TYPE_FORWARD_LINK:
                microblogview = new ForwardLinkMicroblogView(context, viewConfig);
                break;
        }
        return microblogview;
    }


    /**
     * 点赞微博代理视图
     */
    public interface PraiseMicroblogViewProxy {
        public View getView();

        public void setMicroblogInterAction(MicroblogInterActionExt microblogInterActionExt);

    }

    /**
     * 点赞微博类型
     */

    public static PraiseMicroblogViewProxy getMsgCenterPraiseMicroblogView(Context context, MicroblogInterActionExt microblogInterActionExt, ViewConfig viewConfig) {
        // Returns null when context or the interaction is null. getMicroblogType returns only 0, 2
        // or 4, and each of these has a case.
        PraiseMicroblogViewProxy microblogview = null;
        if (context != null && microblogInterActionExt != null) {
            int microblogViewType = getMicroblogType(microblogInterActionExt.getMicroblogInfoExt());

            switch (microblogViewType) {
                case MicroblogView.CONTENT_TYPE_TEXT:
                    microblogview = new PraiseMicroblogView(context, viewConfig);
                    break;
                case MicroblogView.CONTENT_TYPE_IMAGE:
                    microblogview = new PraiseImageMicroblogView(context, viewConfig);
                    break;
                case MicroblogView.CONTENT_TYPE_LINK:
                    microblogview = new PraiseLinkMicroblogView(context, viewConfig);
                    break;

            }
        }


        return microblogview;
    }


}
