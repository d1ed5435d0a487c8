/*
 * A TextView button of a public account's chat menu, bound to one OfficialAccountMenu through
 * bindData. A click goes to onMenuClick. A menu with sub buttons toggles a PspMenuPopupView, built
 * once per bound menu, whose item clicks come back into perform. A menu without sub buttons is
 * performed at once. perform either opens the menu's address or sends its key as an event message
 * on the given conversation. Pop-up show and hide are passed to the PspMenuView listener with this
 * item as the argument.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.activity.WebViewActivity;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * One button of a public account's chat menu: with sub buttons it opens them in a pop-up; a
 * "view" button opens its address, any other sends its key to the account as an event message.
 */
public class PspMenuItemView extends TextView {

    /**
     * Menu type whose click opens the menu's url instead of sending an event.
     */
    static final String TYPE_VIEW = "view";

    private final PspMenuView.OnMenuViewPopupStateChange mStateListener;
    private final IConversation mConversation;
    private OfficialAccountMenu mMenu;
    private PspMenuPopupView mPopupView;

    public PspMenuItemView(Context context, PspMenuView.OnMenuViewPopupStateChange listener, IConversation conversation) {
        super(context);
        mStateListener = listener;
        mConversation = conversation;
        setGravity(Gravity.CENTER);
        // 12dp turned into pixels and truncated: density 1.5 gives 18px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
    }

    public void bindData(OfficialAccountMenu menu) {
        mMenu = menu;
        setText(menu.getName());
        // Dropped so that the next click builds a pop-up for the new menu's sub buttons instead of
        // reusing the previous menu's.
        mPopupView = null;
    }

    void onMenuClick() {
        // Clicks before bindData do nothing.
        if (mMenu == null) {
            return;
        }
        List<OfficialAccountMenu> subs = mMenu.getSub_button();
        if (subs != null && !subs.isEmpty()) {
            // Built lazily on the first click and kept, so later clicks only toggle it.
            if (mPopupView == null) {
                mPopupView = new PspMenuPopupView(getContext(), subs, new PspMenuPopupView.OnItemClickCallBack() {
                    @Override
                    public void onItemClick(OfficialAccountMenu pspsubbtn) {
                        perform(pspsubbtn);
                    }

                    @Override
                    public void showOption() {
                        if (mStateListener != null) {
                            mStateListener.onPopupShow(PspMenuItemView.this);
                        }
                    }

                    @Override
                    public void dismissOption() {
                        if (mStateListener != null) {
                            mStateListener.onPopupHide(PspMenuItemView.this);
                        }
                    }
                });
                mPopupView.setAnchor(this);
            }
            // A second click on the same item closes its open pop-up.
            if (mPopupView.isShowing()) {
                mPopupView.dismiss();
            } else {
                mPopupView.show();
            }
        } else {
            perform(mMenu);
        }
    }

    void perform(OfficialAccountMenu menu) {
        if (TYPE_VIEW.equals(menu.getType())) {
            // The address first goes to handleUrlEventAndCMP; it is opened in WebViewActivity with
            // the menu name only when that returns false.
            if (!CommonUtils.handleUrlEventAndCMP(getContext(), menu.getUrl())) {
                WebViewActivity.open(getContext(), menu.getUrl(), menu.getName());
            }
        } else if (mConversation != null) {
            mConversation.sendMessage(MessageFactory.createEventMessage(menu.getName(), menu.getKey()));
        }
    }

    public void hidePopupView() {
        // Does nothing when the pop-up was never built.
        if (mPopupView != null) {
            mPopupView.dismiss();
        }
    }
}
