/*
 * Helpers the chat tests share. openChatWith starts the chat the way another module does: a plain
 * caller activity goes to the chat page through AppFactory, and the chat is built from the intent
 * the caller started. tapFunction first waits until the bottom view's mConversation field is set.
 * It then opens the "more" panel, collects every GridView under gvBottomFunction, and clicks the
 * first adapter item that is an instance of the requested class. If no grid holds one, it throws
 * an AssertionError.
 */
package com.nd.module_im.im.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.concurrent.Callable;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Test support: a chat opened the way another module opens it, and the functions of its input bar's "more" panel. */
final class ChatInputBar {

    private ChatInputBar() {
    }

    /** Opens the chat with the user through the page chat?id= and builds the chat screen. */
    static ChatActivity openChatWith(long uid) {
        // The caller is a bare activity; it exists only so the intent goPage starts can be
        // captured from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + uid);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Opens the "more" panel and taps the function of the given class. */
    static void tapFunction(final ChatActivity chat, Class<?> function) throws Exception {
        // the bar takes its conversation, and so its functions, once the chat has looked it up
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // mConversation is a private field of the bottom view, so it is read through
                // reflection.
                return ReflectionHelpers.getField(chat.findViewById(R.id.chat_bottom_view), "mConversation") != null;
            }
        });
        chat.findViewById(R.id.btn_more).performClick();
        // Idling the looper lets the opened panel fill its grids before they are searched.
        ShadowLooper.idleMainLooper();
        java.util.List<GridView> grids = new java.util.ArrayList<GridView>();
        // Every grid under the panel is collected, and all of them are searched, not just the
        // first.
        findGrids(chat.findViewById(R.id.gvBottomFunction), grids);
        for (GridView grid : grids) {
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (function.isInstance(adapter.getItem(i))) {
                    // Position and id are both passed as the item index.
                    grid.performItemClick(adapter.getView(i, null, grid), i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no " + function.getSimpleName() + " in the input bar");
    }

    /**
     * Walks the view tree depth first and adds each GridView in order; the children of a GridView
     * are not searched.
     */
    private static void findGrids(View view, java.util.List<GridView> grids) {
        if (view instanceof GridView) {
            grids.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findGrids(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }
}
