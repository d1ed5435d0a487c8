/*
 * Routes page requests from the app factory to IM page handlers by name. The private constructor
 * registers fourteen ICompPage handlers in a map keyed by lower-cased page name, and the lazily
 * created singleton keeps that map for the life of the process. goPage, getPage and
 * goPageForResult each lower-case the requested name, look up the handler and delegate to it. For
 * a name with no handler, goPage does nothing, getPage returns null and goPageForResult shows a
 * toast. The map is filled once in the constructor and only read after that.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CloudContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CnfFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Contact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_DismissGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FontSizeSetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupShare;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_PadChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Setting;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

public final class CompPageFactory {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CompPageFactory sInstance = null;

    /**
     * Keys are lower-cased page names and values are the handlers that answer to them, so a
     * request for "Chat" finds the handler named "chat".
     */
    private Map<String, ICompPage> mCompPages = new HashMap<>();

    /**
     * Checks twice, the second time under the class lock, so two threads making the first call at
     * the same moment still build one instance.
     */
    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }

        return sInstance;
    }

    private CompPageFactory() {
        initCompPage();
    }

    private void initCompPage() {
        addCompPage(new CompPage_Chat());
        addCompPage(new CompPage_ChatList());
        addCompPage(new CompPage_CloudContact());
        addCompPage(new CompPage_Contact());
        addCompPage(new CompPage_GroupDetail());
        addCompPage(new CompPage_GroupShare());
        addCompPage(new CompPage_Setting());
        addCompPage(new CompPage_CnfFile());
        addCompPage(new CompPage_FriendGroup());
        addCompPage(new CompPage_FriendList());
        addCompPage(new CompPage_PadChatList());
        addCompPage(new CompPage_ChoseContact());
        addCompPage(new CompPage_FontSizeSetting());
        addCompPage(new CompPage_DismissGroup());
    }

    /**
     * Skips null handlers and handlers whose name is already a key; the lower-cased name is what
     * gets stored.
     */
    private void addCompPage(ICompPage compPage) {
        if (compPage != null && !mCompPages.containsKey(compPage.getPageName())) {
            mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
        }
    }

    public void init() {

    }

    public void goPage(Context ctx, PageUri pageUri) {
        // A null page name throws NullPointerException here, while a name with no handler is
        // silently ignored.
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());

        if (compPage != null) {
            compPage.goPage(ctx, pageUri);
        }
    }

    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());

        // Also returns null for registered handlers that keep the base getPage, such as the
        // contact chooser.
        return compPage != null ? compPage.getPage(ctx, pageUri) : null;
    }

    public void goPageForResult(PageUri pageUri,
                                ICallBackListener iCallBackListener) {
        ICompPage compPage = mCompPages
                .get(pageUri.getPageName().toLowerCase());

        if (compPage != null) {
            compPage.goPageForResult(pageUri, iCallBackListener);
        } else {
            // The toast uses the listener's activity, so the listener must be non-null even when
            // no page matches.
            ToastUtils.display(iCallBackListener.getActivityContext(),
                    "unrecognized page name:" + pageUri.getPageName());
        }
    }
}
