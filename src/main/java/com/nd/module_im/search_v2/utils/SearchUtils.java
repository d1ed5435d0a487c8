/*
 * Provides two search helpers: one escapes LIKE wildcards in a search key, and the other builds a
 * menu-item expand listener that hides the other menu items while a search action view is expanded
 * and restores them on collapse. Each listener keeps its own state: extra listeners to forward
 * events to, and the items that were already hidden when expansion began, so that collapse leaves
 * those items hidden.
 */
package com.nd.module_im.search_v2.utils;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索工具，用于一些通用操作
 */
public class SearchUtils {

    /**
     * Puts a backslash before each % and _ so they match literally in a SQL LIKE pattern, e.g.
     * "a%b_c" becomes "a\%b\_c". A null key throws NullPointerException.
     */
    public static String escapeSql(String key) {
        return key.replaceAll("\\%", "\\\\%").replaceAll("\\_", "\\\\_");
    }

    public static OnActionExpandListenerCompat getDismissAllMenuItemListener(final Menu menu) {
        return new OnActionExpandListenerCompat() {
            private List<MenuItemCompat.OnActionExpandListener> mListeners = new ArrayList<>();
            // Holds items found hidden at expand time. Entries are never removed, so an item
            // recorded once stays hidden on every later collapse.
            private List<MenuItem> allwaysGoneMenuItem = new ArrayList<>();

            @Override
            public void addActionExpandListener(OnActionExpandListener listener) {
                mListeners.add(listener);
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    // Items whose action view is a SearchView are left untouched on both expand
                    // and collapse.
                    if ((menuItem.getActionView() instanceof SearchView)) {
                        continue;
                    }

                    if (menuItem.isVisible()) {
                        menuItem.setVisible(false);
                    } else {
                        if (!allwaysGoneMenuItem.contains(menuItem)) {
                            allwaysGoneMenuItem.add(menuItem);
                        }
                    }

                }

                // Extra listeners run only after the menu has been updated, null entries are
                // skipped, and their return values are ignored.
                for (MenuItemCompat.OnActionExpandListener l : mListeners) {
                    if (l != null) {
                        l.onMenuItemActionExpand(item);
                    }
                }

                // Returning true lets the expansion go ahead.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    if ((menuItem.getActionView() instanceof SearchView)) {
                        continue;
                    }

                    // Only items that were visible before expansion are made visible again.
                    if (allwaysGoneMenuItem.contains(menuItem)) {
                        continue;
                    }

                    menuItem.setVisible(true);
                }

                for (MenuItemCompat.OnActionExpandListener l : mListeners) {
                    if (l != null) {
                        l.onMenuItemActionCollapse(item);
                    }
                }
                return true;
            }
        };
    }

    public interface OnActionExpandListenerCompat extends MenuItemCompat.OnActionExpandListener {
        void addActionExpandListener(OnActionExpandListener listener);
    }

    public interface OnActionExpandListener extends MenuItemCompat.OnActionExpandListener {

    }
}
