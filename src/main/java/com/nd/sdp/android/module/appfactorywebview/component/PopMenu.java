/*
 * Shows a list of menu names in a popup window anchored below a view; the names are supplied
 * through addItems or addItem before showAsDropDown is called. Each row looks its name up in
 * WebViewJsManager's extend-menu registry, which supplies the label, font size, colours, icon and
 * click action. Names with no registered menu render as blank rows that do nothing when clicked.
 * The popup's horizontal offset is derived from the screen width on first show and reused while it
 * stays positive.
 */
package com.nd.sdp.android.module.appfactorywebview.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.sdp.android.module.appfactorywebview.R;
import com.nd.smartcan.appfactory.businessInterface.IMenuItem;

import java.util.ArrayList;

public class PopMenu {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private ListView listView;
	private ArrayList<String> mData = new ArrayList<>();
	/**
	 * A non-positive value means the offset is not yet computed; showAsDropDown fills it in.
	 */
	private int mXPos = -1;

	public PopMenu(Context context) {
		mContext = context;
		View conentView = LayoutInflater.from(mContext).inflate(
				R.layout.webcomponent_popmenu, null);
		listView = (ListView) conentView.findViewById(R.id.list_view);
		listView.setAdapter(new MenuAdapter());

		// The width comes from a dimension resource and the height wraps the list; getWidth later
		// returns this fixed width for the offset calculation.
		mPopupWindow = new PopupWindow(conentView, context.getResources()
				.getDimensionPixelSize(R.dimen.webcomponent_popupmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platform versions a popup without a background ignores outside touches, so the
		// outside-touch setting in showAsDropDown depends on this.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void setOnItemClickListener(
			android.widget.AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	/**
	 * Replaces the current names rather than appending; a null list leaves the menu empty.
	 */
	public void addItems(ArrayList<String> items) {
		mData.clear();
		if (items != null) {
			mData.addAll(items);
		}
	}

	public void addItem(String item) {
		mData.add(item);
	}

	public void showAsDropDown(View anchor) {
		// With no names nothing is shown, and the offset is not computed.
		if (mData.isEmpty()) {
			return;
		}
		if (mXPos <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int popMarginRight = (int) (mContext.getResources().getDimension(R.dimen.webcomponent_dip_size_10));
			// Offset from the anchor's left edge: screen 1080 px, popup 400 px, margin 30 px gives
			// 650, so for an anchor at the screen's left the popup ends 30 px before the right
			// edge.
			mXPos = screenWidth - mPopupWindow.getWidth() - popMarginRight;
		}

		// Focus and outside-touch flags are set after showing, so the update call is what applies
		// them to the window already on screen.
		mPopupWindow.showAsDropDown(anchor, mXPos, 0);
		// 使其聚集
		mPopupWindow.setFocusable(true);
		// 允许外部触摸
		mPopupWindow.setOutsideTouchable(true);
		// 刷新状态
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private final class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated only when no recycled view is passed in; its holder is
			// stored in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.webcomponent_popmenu_item, null);
				ViewHolder holder = new ViewHolder();
				convertView.setTag(holder);
				holder.button = (Button) convertView.findViewById(R.id.btn_item);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			final String name = mData.get(position);
			// The menu is looked up by name each time a row is bound, so the row reflects the
			// registry's current entry.
			final IMenuItem menu = WebViewJsManager.getInstance().getExtendMenu(name);
			if (menu != null) {
				holder.button.setText(menu.getMenuName());
				// The font size is applied in pixels, and only when positive; otherwise the size
				// from the item layout stays.
				if (menu.getMenuFontSize() > 0.0f) {
					holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getMenuFontSize());
				}
				if (menu.getMenuTextColorStateList() != null) {
					holder.button.setTextColor(menu.getMenuTextColorStateList());
				} else {
					holder.button.setTextColor(menu.getMenuTextColor());
				}
				if (menu.getMenuIcon() != null) {
					holder.icon.setImageDrawable(menu.getMenuIcon());
					holder.icon.setVisibility(View.VISIBLE);
				}
				holder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menu.doOnClick(mContext, v);
					}
				});
			}else{
				// The label and click listener are cleared and the icon hidden, so a recycled row
				// keeps nothing from the menu it showed before.
				holder.button.setText("");
				holder.button.setOnClickListener(null);
				holder.icon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private final class ViewHolder {
			Button button;
			ImageView icon;
		}
	}
}
