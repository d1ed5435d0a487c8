/*
 * Backs the mall's delivery address list, keeping addresses in insertion order and keyed by
 * delivery id, so an address with a known id replaces the stored one. The adapter tracks which
 * address is the default and which is chosen by setting flags on the address objects and updating
 * two cached ids together. getView also refreshes those cached ids from the flags of each row it
 * draws. Each row is a JayMallAddressItemView that receives the callback passed at construction.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.view.itemView.JayMallAddressItemView;
import com.nd.sdp.star.view.userInterface.IOperateMallAddressCallBack;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JayMallAddressListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private IOperateMallAddressCallBack mCallBack;
    /**
     * LinkedHashMap keeps first-insertion order, so a replaced address keeps its row position.
     */
    private LinkedHashMap<Long, OrderUserInfo> mmapAddress = new LinkedHashMap<>();
    /**
     * Marker for no address; both cached ids start at it until an address is marked, or drawn with
     * a flag set.
     */
    private static final long DEFAULT_NULL_ADDRESS_ID = -1L;
    private long mlCurChosenAddressID = DEFAULT_NULL_ADDRESS_ID;
    private long mlCurDefaultAddressID = DEFAULT_NULL_ADDRESS_ID;

    public JayMallAddressListAdapter(Context context, IOperateMallAddressCallBack callBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCallBack = callBack;
    }

    public void addData(List<OrderUserInfo> listAddress) {
        if (listAddress != null) {
            for (OrderUserInfo info : listAddress) {
                mmapAddress.put(info.getDeliveryId(), info);
            }
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mmapAddress.clear();
        notifyDataSetChanged();
    }

    /**
     * The cached chosen and default ids are left unchanged even when the removed id matches one of
     * them.
     */
    public void removeData(long lDeliveryID) {
        if (mmapAddress.containsKey(lDeliveryID))
            mmapAddress.remove(lDeliveryID);

        notifyDataSetChanged();
    }

    public void insertOrUpdateData(OrderUserInfo address) {
        if (address != null) {
            mmapAddress.put(address.getDeliveryId(), address);
            notifyDataSetChanged();
        }
    }

    //标记默认地址
    public void setDefaultAddress(long lDeliveryID) {

        // Unknown ids are ignored. Otherwise every address is visited, so only the matching one
        // keeps the default flag; for example, setting id 7 clears the flag on all the others.
        if (mmapAddress.containsKey(lDeliveryID)) {
            Iterator<Map.Entry<Long, OrderUserInfo>> iter = mmapAddress.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, OrderUserInfo> entry = iter.next();
                OrderUserInfo address = (OrderUserInfo)entry.getValue();

                if (address.getDeliveryId() == lDeliveryID) {
                    address.setDefaultStatus(true);
                    mlCurDefaultAddressID = lDeliveryID;
                } else {
                    address.setDefaultStatus(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    //标记选定地址
    public void chooseAddress(long lDeliveryID) {
        // Same single-selection pass as setDefaultAddress, applied to the chosen flag.
        if (mmapAddress.containsKey(lDeliveryID)) {
            Iterator<Map.Entry<Long, OrderUserInfo>> iter = mmapAddress.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, OrderUserInfo> entry = iter.next();
                OrderUserInfo address = (OrderUserInfo)entry.getValue();

                if (address.getDeliveryId() == lDeliveryID) {
                    address.setChosen(true);
                    mlCurChosenAddressID = lDeliveryID;
                } else {
                    address.setChosen(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    //标记默认选定地址
    public void setDefaultAndChosen(long lDeliveryID) {

        // Sets both flags on one address and clears both on every other address in a single pass.
        if (mmapAddress.containsKey(lDeliveryID)) {
            Iterator<Map.Entry<Long, OrderUserInfo>> iter = mmapAddress.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, OrderUserInfo> entry = iter.next();
                OrderUserInfo address = (OrderUserInfo)entry.getValue();

                if (address.getDeliveryId() == lDeliveryID) {
                    address.setDefaultStatus(true);
                    address.setChosen(true);
                    mlCurDefaultAddressID = lDeliveryID;
                    mlCurChosenAddressID = lDeliveryID;
                } else {
                    address.setDefaultStatus(false);
                    address.setChosen(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public long getDefaultAddressID() {
        return mlCurDefaultAddressID;
    }

    public long getCurChosenAddressID() {
        return mlCurChosenAddressID;
    }

    /**
     * Plain map lookup, returning null when no entry has the cached id, as before any address is
     * chosen.
     */
    public OrderUserInfo getCurChosenAddress() {
        return mmapAddress.get(mlCurChosenAddressID);
    }

    public int getAddressCount() {
        return mmapAddress.size();
    }

    @Override
    public int getCount() {
        return mmapAddress.size();
    }

    /**
     * Walks the map from its start up to the index, so each call costs O(position); an index at or
     * past the size returns null.
     */
    private OrderUserInfo getItemByPos(int position) {
        OrderUserInfo info = null;
        if (mmapAddress.isEmpty()) {
            return info;
        }

        int index = 0;
        Iterator<Map.Entry<Long, OrderUserInfo>> iter = mmapAddress.entrySet().iterator();
        while (iter.hasNext()) {
            if (index == position) {
                Map.Entry<Long, OrderUserInfo> entry = iter.next();
                return (OrderUserInfo)entry.getValue();
            } else {
                iter.next();//跳过
            }
            index++;
        }

        return info;
    }

    @Override
    public Object getItem(int position) {
        return getItemByPos(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast directly, since this adapter only creates JayMallAddressItemView
        // rows.
        JayMallAddressItemView item;
        if (convertView == null)
            item = new JayMallAddressItemView(mContext, mCallBack);
        else
            item = (JayMallAddressItemView) convertView;

        OrderUserInfo info = getItemByPos(position) ;
        item.setData(info);

        // Drawing a flagged row overwrites the cached id, so flags set on the address objects
        // elsewhere are picked up once that row is drawn.
        if (info.getChosen())
            mlCurChosenAddressID = info.getDeliveryId();

        if (info.isDefaultStatus())
            mlCurDefaultAddressID = info.getDeliveryId();

        return item;
    }
}
