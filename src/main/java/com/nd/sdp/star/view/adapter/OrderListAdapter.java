/*
 * Backs a list of orders held in one in-memory list. addList appends a page of orders and clear
 * empties the list. getView binds each row into a reused or new OrderItemView, and update applies
 * a single change event by index. Every mutator ends with notifyDataSetChanged so the list redraws
 * from its current contents.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.communication.eventBus.OrderListUpdateEvent;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.view.itemView.OrderItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderBaseInfo> mOrderBaseList = new ArrayList<OrderBaseInfo>();
	
	public OrderListAdapter(Context context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mOrderBaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderBaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when update removes an order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemView orderItemView = null;
		if(null == convertView)
		{
			orderItemView = new OrderItemView(mContext);
		}
		else
		{
			orderItemView = (OrderItemView)convertView;
		}

		orderItemView.setData(position, mOrderBaseList.get(position));
		return orderItemView;
	}
	
	public void addList(List<OrderBaseInfo> orders)
	{
		mOrderBaseList.addAll(orders);
		notifyDataSetChanged();
	}

	public void clear()
	{
		mOrderBaseList.clear();
		notifyDataSetChanged();
	}
	
	public void update(OrderListUpdateEvent orderListUpdateEvent)
	{
		switch(orderListUpdateEvent.getEventType())
		{
			// 修改订单状态
			case 1:
				// Only the order at the event's index changes; an index outside the list makes
				// ArrayList.get throw.
				mOrderBaseList.get(orderListUpdateEvent.getOrderIndex()).setOrderStatus(1);
				break;
			// 删除订单
			case 2:
				mOrderBaseList.remove(orderListUpdateEvent.getOrderIndex());
				break;
			// Unknown event types return early, so no redraw is triggered.
			default:
				return;
		}
		
		notifyDataSetChanged();
	}
}
