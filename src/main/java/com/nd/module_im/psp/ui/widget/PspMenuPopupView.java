/*
 * Shows a popup list of an official account's sub-menu entries and reports taps to a callback. The
 * constructor only stores the entries and the callback, and onCreate inflates the list layout.
 * Each show rebinds the adapter from the stored list and calls showOption. Each row carries its
 * position as a tag, and the shared click listener uses it to find the entry, calls onItemClick,
 * then dismisses. setAnchor must be called before rows are built, because getView inflates rows
 * from the anchor's context.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;

public class PspMenuPopupView extends PspCommonPopupWindow {

	/**
	 * Held by reference and copied into the adapter only when the popup is shown, so later changes
	 * to the caller's list appear on the next show.
	 */
	private List<OfficialAccountMenu> mSubMenubtnlist;

	private DropUpAdapter mAdapter;

	private ListView mlvList;

	/**
	 * May be null; every use checks it first.
	 */
	private OnItemClickCallBack mcallback;

	public PspMenuPopupView(Context ctx, List<OfficialAccountMenu> menubtnlist,
			OnItemClickCallBack callback) {
		super(ctx);
		this.mcallback = callback;
		this.mSubMenubtnlist = menubtnlist;
	}

	public void setAnchor(View anchorView) {
		// anchor is inherited from the base popup class; the row inflater in getView reads its
		// context.
		this.anchor = anchorView;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		LayoutInflater inflater = (LayoutInflater) mctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = inflater.inflate(R.layout.psp_pub_num_popup, null);
		mlvList = (ListView) parent.findViewById(R.id.chatPubNumPopList);
		setContentView(parent);
		// Rows get their own click listener in getView, which notifies the callback; this
		// list-level listener only closes the popup.
		mlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PspMenuPopupView.this.dismiss();
			}
		});
	}

	/**
	 * Binds the entries and calls showOption only when the list has items, then returns true; for
	 * a null or empty list nothing is bound and false is returned to onShow. The adapter is
	 * created once and reused, and setAdapter is called again on each show so the list redraws
	 * with the fresh copy.
	 */
	private boolean initData() {

		if (mSubMenubtnlist != null && !mSubMenubtnlist.isEmpty()) {
			if (mAdapter == null) {
				mAdapter = new DropUpAdapter();
			}
			mAdapter.setSubButtonsList(mSubMenubtnlist);
			mlvList.setAdapter(mAdapter);
			if(mcallback != null){
				mcallback.showOption();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean onShow() {
		return initData();
	}

	@Override
	protected void dismissOption(){
		if(mcallback != null){
			mcallback.dismissOption();
		}
	}

	class DropUpAdapter extends BaseAdapter {

		/**
		 * Owns its own copy of the entries; setSubButtonsList clears it and refills it rather than
		 * replacing it.
		 */
		private ArrayList<OfficialAccountMenu> msubButtonslist = new ArrayList<OfficialAccountMenu>();

		public DropUpAdapter() {
		}

		public void setSubButtonsList(List<OfficialAccountMenu> subButtons) {
			msubButtonslist.clear();
			msubButtonslist.addAll(subButtons);
		}

		@Override
		public int getCount() {
			return msubButtonslist == null ? 0 : msubButtonslist.size();
		}

		@Override
		public Object getItem(int position) {
			return msubButtonslist == null ? null : msubButtonslist
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// New rows are inflated and get a Holder and the click listener; recycled rows reuse
			// both.
			if (convertView == null) {
				holder = new Holder();
				LayoutInflater inflate = LayoutInflater.from(anchor.getContext());
				convertView = inflate.inflate(
						R.layout.psp_pub_num_popup_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.dropup_list_tx_name);
				holder.seperatorline = convertView.findViewById(R.id.seperator_line);
				convertView.setTag(holder);
				// Attached once per inflated row; the position tag set below is refreshed on every
				// bind, so a recycled row reports its current entry.
				convertView.setOnClickListener(onClick);
			} else {
				holder = (Holder) convertView.getTag();
			}

			OfficialAccountMenu pspsubbtn = msubButtonslist.get(position);
			holder.textView.setText(pspsubbtn.getName());
			int count = getCount();
			// Only the last row hides its separator; with 3 entries, rows 0 and 1 show it and row
			// 2 hides it.
			if(position == count - 1){
				holder.seperatorline.setVisibility(View.GONE);
			}else{
				holder.seperatorline.setVisibility(View.VISIBLE);
			}
			// Stored as a keyed tag under the text view's id so it does not overwrite the Holder
			// kept with setTag(Object).
			convertView.setTag(R.id.dropup_list_tx_name, position); // item position
			return convertView;
		}

		class Holder {
			TextView textView;
			View seperatorline;
		};
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the position stored by getView and takes the entry from the adapter's copy;
			// the callback runs before the popup is dismissed.
			int clickIdx = (Integer) v.getTag(R.id.dropup_list_tx_name);
			OfficialAccountMenu pspsubbtn = (OfficialAccountMenu) mAdapter.getItem(clickIdx);
			if (mcallback != null) {
				mcallback.onItemClick(pspsubbtn);
			}
			PspMenuPopupView.this.dismiss();
		}
	};

	/**
	 * onItemClick fires once per row tap, showOption when a show binds entries, and dismissOption
	 * when the base class calls dismissOption.
	 */
	public interface OnItemClickCallBack {

		public void onItemClick(OfficialAccountMenu pspsubbtn);
		
		public void showOption();
		
		public void dismissOption();
	}
}
