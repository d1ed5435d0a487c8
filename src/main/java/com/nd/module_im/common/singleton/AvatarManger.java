/*
 * Routes avatar display, click, bitmap, cache-removal and URI requests to an IAvatarManager chosen
 * by entity type from a map that the static block fills when the class loads. Registration keeps
 * the first manager for a type, so later registrations for an already mapped type are ignored. For
 * display, PERSON avatars do not use the map: they go to ContentServiceAvatarManager with a
 * numeric id. When the type is unmapped, display falls back to the Universal Image Loader with an
 * empty URI so that the placeholder drawable appears, and bitmap requests fall back to the
 * application icon.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.R;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.psp.IMRelevant.PspAvatarManager;
import com.nd.module_im.viewInterface.common.AgentAvatarManager;
import com.nd.module_im.viewInterface.common.FriendAvatarManager;
import com.nd.module_im.viewInterface.common.GroupAvatarManager;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 头像管理器
 */
public enum AvatarManger {
    instance;

    /**
     * Keyed by entity type. Five agent-like types share one AgentAvatarManager instance.
     */
    private HashMap<MessageEntity, IAvatarManager> mManagerMap = new HashMap<MessageEntity, IAvatarManager>();

    /**
     * Fallback options for round avatars: every state shows the default circle drawable, images
     * are cached in memory and on disk, and CircleProcessor reshapes the bitmap before it is
     * cached in memory.
     */
    private DisplayImageOptions mCircleDisplayOptions  = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .preProcessor(new CircleProcessor())
            .build();
    /**
     * Fallback options for square avatars: the same placeholder, no caching, and the view keeps
     * its current image while loading.
     */
    private DisplayImageOptions mNormalDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .resetViewBeforeLoading(false)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .build();

    static {
        // Runs at class load, after the instance and its field initialisers. Because registration
        // keeps the first entry, these defaults cannot later be replaced through
        // registerAvatarManager. The PERSON manager serves click, bitmap, cache and URI calls, but
        // not displayAvatar.
        instance.registerAvatarManager(MessageEntity.PERSON, new FriendAvatarManager(R.drawable.contentservice_ic_circle_default)); //联系人
        instance.registerAvatarManager(MessageEntity.GROUP, new GroupAvatarManager(R.drawable.chat_group_face));//群
        AgentAvatarManager agentAvatarManager = new AgentAvatarManager(R.drawable.chat_system_message);
        instance.registerAvatarManager(MessageEntity.APP_AGENT, agentAvatarManager);//应用代理商
        instance.registerAvatarManager(MessageEntity.FRIEND_AGENT, agentAvatarManager);//朋友代理商
        instance.registerAvatarManager(MessageEntity.GROUP_AGENT, agentAvatarManager);//群代理商
        instance.registerAvatarManager(MessageEntity.PSP_AGENT, agentAvatarManager);//平台代理商
        instance.registerAvatarManager(MessageEntity.FILE_ASSISTANT, agentAvatarManager);//文件助手
        instance.registerAvatarManager(MessageEntity.PUBLIC_NUMBER, new PspAvatarManager(R.drawable.psp_default_circle));//公众号
    }

    public void registerAvatarManager(MessageEntity pEntity, IAvatarManager pManager) {
        // First registration wins; a second call for the same type is a no-op rather than an
        // overwrite.
        if (!mManagerMap.containsKey(pEntity)) {
            mManagerMap.put(pEntity, pManager);
        }
    }


    /**
     * 显示头像
     * @param pEntity 实体类型
     * @param pTarget 实体id
     * @param pImageView 要显示的imageView
     * @param isRound 是否需要显示成圆形
     */
    public void displayAvatar(MessageEntity pEntity, final String pTarget, final ImageView pImageView, final boolean isRound) {
        displayAvatar(pEntity, pTarget, pImageView, isRound, null);
    }

    public void displayAvatar(MessageEntity pEntity, final String pTarget, final ImageView pImageView, final boolean isRound,
                              final DisplayImageOptions pOptions) {
        // Passes a null size. The full overload then uses SIZE_80 for PERSON and hands null to
        // every other manager.
        displayAvatar(pEntity, pTarget, pImageView, isRound, null, pOptions);
    }

    public void displayAvatar(MessageEntity pEntity, final String pTarget, final ImageView pImageView, final boolean isRound,
                              CsManager.CS_FILE_SIZE pSize, final DisplayImageOptions pOptions) {
        if (pEntity == null) {
            displayDefaultAvatar(pImageView, isRound, pOptions);
        }

        if (MessageEntity.PERSON == pEntity) {
            // An empty id becomes "0", which parses to 0. A non-numeric id such as "abc" throws,
            // and the placeholder is shown instead.
            String target = TextUtils.isEmpty(pTarget) ? "0" : pTarget;
            if (pSize == null) {
                pSize = CsManager.CS_FILE_SIZE.SIZE_80;
            }
            long targetId;
            try {
                targetId = Long.valueOf(target);
            } catch (NumberFormatException e) {
                displayDefaultAvatar(pImageView, isRound, pOptions);
                return;
            }
            // On the PERSON path isRound and pOptions are not used; the content service draws the
            // avatar by id and size.
            ContentServiceAvatarManager.displayAvatar(targetId, pImageView, pSize);
        } else {
            // Any other type goes to its registered manager. A type with no entry gets the
            // placeholder.
            IAvatarManager manager = mManagerMap.get(pEntity);
            if (manager == null) {
                displayDefaultAvatar(pImageView, isRound, pOptions);
            } else {
                manager.displayAvatar(pTarget, pImageView, isRound, pSize, pOptions);
            }
        }
    }

    /**
     * 点击头像的响应
     * @param pEntity 实体类型
     * @param pTarget 实体id
     * @param pActivity 当前页面
     */
    public void clickAvatar(MessageEntity pEntity, final String pTarget, final Context pActivity) {
        // A null or unmapped type ignores the click silently.
        if (pEntity == null) {
            return;
        }
        IAvatarManager manager = mManagerMap.get(pEntity);
        if (manager != null) {
            manager.clickAvatar(pActivity, pTarget, null);
        }
    }

    /**
     * 获取头像Bitmap
     * @param pEntity 实体类型
     * @param pContext
     * @param pTarget 实体id
     * @return
     */
    public Bitmap getAvatarBitmap(MessageEntity pEntity, Context pContext, final String pTarget) {
        // With no type, the application's launcher icon stands in as the avatar bitmap.
        if (pEntity == null) {
            return getDefaultAvatarBitmap(pContext);
        } else {
            IAvatarManager manager = mManagerMap.get(pEntity);
            return manager != null ? manager.getAvatarBitmap(pContext, pTarget) : getDefaultAvatarBitmap(pContext);
        }
    }

    public void removeCache(MessageEntity pEntity, String pTarget) {
        if (pEntity == null) {
            return;
        }
        // Types without a manager have nothing to evict, so the call is skipped.
        IAvatarManager manager = mManagerMap.get(pEntity);
        if (manager != null) {
            manager.removeCache(pTarget);
        }
    }


    private Bitmap getDefaultAvatarBitmap(final Context pContext) {
        // Decodes the app icon resource from the application info, so pContext must be non-null.
        return BitmapFactory.decodeResource(pContext.getResources(), pContext.getApplicationInfo().icon);
    }

    private void displayDefaultAvatar(final ImageView pImageView,
                                      final boolean isRound,
                                      final DisplayImageOptions pOptions) {
        // Options supplied by the caller override the round or normal choice entirely.
        DisplayImageOptions options = (isRound) ? mCircleDisplayOptions : mNormalDisplayOptions;
        if (pOptions != null) {
            options = pOptions;
        }
        // An empty URI makes the image loader show the showImageForEmptyUri drawable of the chosen
        // options, which is how the placeholder appears.
        ImageLoader.getInstance().displayImage("", pImageView, options);
    }

    public String getDisplayUri(MessageEntity pEntity, final String pTarget) {
        IAvatarManager manager = mManagerMap.get(pEntity);
        // An unmapped type, including null, yields an empty string rather than null.
        return manager == null ? "" : manager.getDisplayUri(pTarget);
    }
    /**
     * 获取展示用URI
     * @param pEntity 实体类型
     * @param pTarget url 实体id对应URI
     * @return
     */
    public String getDisplayUri(MessageEntity pEntity, final String pTarget, CsManager.CS_FILE_SIZE pFileSize) {
        IAvatarManager manager = mManagerMap.get(pEntity);
        // Same fallback as the overload without a size; the size is passed through to the manager.
        return manager == null ? "" : manager.getDisplayUri(pTarget, pFileSize);
    }
}
