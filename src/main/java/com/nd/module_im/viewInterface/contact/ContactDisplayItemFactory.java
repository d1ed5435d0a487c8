/*
 * Single enum instance that holds the contact page's entry items and filters them by display type.
 * The static block registers six items in a fixed order. getDisplayItems then returns, in that
 * order, those whose isEnable accepts the given ContactDisplayType.
 */
package com.nd.module_im.viewInterface.contact;

import com.nd.module_im.friend.provider.ContactDisplayItem_Friend;
import com.nd.module_im.psp.IMRelevant.ContactDisplayItem_Psp;

import java.util.ArrayList;

/**
 *
 * 联系人模块，标签Item工厂
 */
public enum ContactDisplayItemFactory {

    instance;

    private ArrayList<IContactDisplayItem> mItems = new ArrayList<IContactDisplayItem>();

    static {
        // The enum constant and its list are already initialized when this static block runs, so
        // instance is usable here; this order is the order getDisplayItems returns items in.
        instance.registerDisplayItem(new ContactDisplayItem_CloudOffice());
        instance.registerDisplayItem(new ContactDisplayItem_Friend());
        instance.registerDisplayItem(new ContactDisplayItem_Group());
        instance.registerDisplayItem(new ContactDisplayItem_Org());
        instance.registerDisplayItem(new ContactDisplayItem_BlackList());
        instance.registerDisplayItem(new ContactDisplayItem_Psp());
    }


    /**
     * Duplicates are found through contains, so through each item's equals; every item class shown
     * defines equals as "same class", so a second instance of a registered class is ignored.
     */
    public void registerDisplayItem(IContactDisplayItem pItem) {
        if (!mItems.contains(pItem)) {
            mItems.add(pItem);
        }
    }

    public ArrayList<IContactDisplayItem> getDisplayItems(ContactDisplayType pType) {
        ArrayList<IContactDisplayItem> items;

        // With nothing registered the backing list itself is returned; otherwise a new filtered
        // list is built, so changing the result leaves the registry untouched.
        if (mItems.isEmpty()) {
            items = mItems;
        } else {
            items = new ArrayList<IContactDisplayItem>();

            for (IContactDisplayItem item : mItems) {
                if (item.isEnable(pType)) {
                    items.add(item);
                }
            }
        }

        return items;
    }


}
