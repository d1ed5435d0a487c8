/*
 * Holds one process-wide list of long-press menu items for a recent conversation and turns it into
 * a list dialog. show filters the registered items through isEnable, asks each remaining item for
 * its label, and passes those labels to a MaterialDialog. A tapped row index is mapped back to the
 * same filtered list, and that item's onClick runs with the caller's listener. Because the enum
 * has one instance, clearMenuItem and addMenuItem change the menu for every caller.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.im.bean.RecentConversation;

import java.util.ArrayList;
import java.util.List;

public enum  RecentConversationMenuFactory {
    instance;

    /**
     * Registered items in display order; buildMenuItems keeps this order when filtering for each
     * conversation.
     */
    private List<IRecentConversationLongClickMenu> mMenuItems = new ArrayList<>();

    /**
     * The default order Read, Up, Del, UnFollow fixes the order of the dialog rows when all of
     * them are enabled.
     */
    RecentConversationMenuFactory() {
        mMenuItems.add(new RecentConversationMenu_Read());
        mMenuItems.add(new RecentConversationMenu_Up());
        mMenuItems.add(new RecentConversationMenu_Del());
        mMenuItems.add(new RecentConversationMenu_UnFollow());
    }

    /**
     * 对外提供方法显示长按菜单
     *
     * @param context
     * @param recentConversation
     * @param listener
     */
    public void show(final Activity context, final RecentConversation recentConversation, IMenuClickListener listener) {
        List<IRecentConversationLongClickMenu> itemList = buildMenuItems(context, recentConversation);
        show(context, itemList, recentConversation, listener);
    }


    private void show(final Activity context, final List<IRecentConversationLongClickMenu> itemList, final RecentConversation recentConversation, final IMenuClickListener listener) {
        // If nothing is enabled, no dialog appears at all, rather than an empty list with only
        // Cancel.
        if (itemList == null || itemList.size() == 0) {
            return;
        }


        // Labels are built in itemList order, so index i in the selection callback picks
        // itemList.get(i). For example, a non-PSP conversation with no unread messages filters out
        // Read and UnFollow, so row 0 is Up and row 1 is Del.
        String[] items = getMenuItemLabels(context, itemList, recentConversation);
        new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        IRecentConversationLongClickMenu item = itemList.get(i);
                        item.onClick(context, recentConversation, listener);
                    }
                })
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * Calls isEnable on each item before getLabel is ever called, which
     * RecentConversationMenu_UnFollow relies on to load its account detail. The context parameter
     * is not used here.
     */
    public List<IRecentConversationLongClickMenu> buildMenuItems(Context context, RecentConversation recentConversation) {
        List<IRecentConversationLongClickMenu> list = new ArrayList<>();
        for (IRecentConversationLongClickMenu it : mMenuItems) {
            if (it.isEnable(recentConversation)) {
                list.add(it);
            }
        }

        return list;
    }


    private String[] getMenuItemLabels(Context context, List<? extends IRecentConversationLongClickMenu> itemList, RecentConversation recentConversation) {
        int size = itemList.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = itemList.get(i).getLabel(context, recentConversation);
        }
        return labels;
    }

    public void clearMenuItem() {
        mMenuItems.clear();
    }

    public void addMenuItem(IRecentConversationLongClickMenu iRecentConversationLongClickMenu) {
        // The duplicate check goes through contains, so it depends on the item's equals. New items
        // are appended after any items already registered.
        if (!mMenuItems.contains(iRecentConversationLongClickMenu)) {
            mMenuItems.add(iRecentConversationLongClickMenu);
        }

    }


}
