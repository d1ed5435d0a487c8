/*
 * Feeds one page of input-bar functions to a grid. Each cell is a ChatBottomMenuItemView that gets
 * the function's label and either an icon URL or a local resource id. A cell the grid hands back
 * is reused.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_AppMenu_Group;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_AppMenu_Psn;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.List;

/**
 * One page of the input bar's function grid (photo, camera, file, apps...): label and icon each.
 */
public class ChatBottomMenuAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept as given, not copied, so the owner's later changes show after notifyDataSetChanged.
     */
    private final List<IBottomFunction> mFunctions;

    public ChatBottomMenuAdapter(Context context, List<IBottomFunction> functions) {
        mContext = context;
        mFunctions = functions;
    }

    @Override
    public int getCount() {
        return mFunctions.size();
    }

    @Override
    public IBottomFunction getItem(int position) {
        return mFunctions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other class is dropped and a new cell is built, so any
        // convertView is accepted.
        ChatBottomMenuItemView itemView = convertView instanceof ChatBottomMenuItemView
                ? (ChatBottomMenuItemView) convertView : new ChatBottomMenuItemView(mContext);
        IBottomFunction function = getItem(position);
        String label = function.getLabel(mContext);
        // App menu entries of person and group chats carry an icon URL. Every other function draws
        // the resource id it returns.
        if (function instanceof BottomFunction_AppMenu_Psn) {
            itemView.setData(label, ((BottomFunction_AppMenu_Psn) function).getIConUrl());
        } else if (function instanceof BottomFunction_AppMenu_Group) {
            itemView.setData(label, ((BottomFunction_AppMenu_Group) function).getIConUrl());
        } else {
            itemView.setData(label, function.getAppResId());
        }
        return itemView;
    }
}
