/*
 * Backs a searchable, alphabetically sectioned friend list with pinned headers. refresh replaces
 * the content and sorts it by each friend's sort key, then setData builds an alphabet section
 * indexer from the same keys in the same order, so sections line up with rows. The sort key is the
 * friend's name sequence or, when that is empty, the user id, and filtering matches the search
 * text against that same key. Rows show the remark name, then a cached name, then the user id,
 * along with the avatar and a section header.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FriendNewAdapter extends SearchablePinnedHeaderListViewAdapter<Friend>{
	/**
	 * The same list object is sorted in place and handed to the base class through getOriginalList
	 * for filtering.
	 */
	protected List<Friend> mContacts;

	private Context context;

	
	@Override
	public CharSequence getSectionTitle(int sectionIndex) {

		// Relies on every section from the indexer being an AlphaBetSection; any other type would
		// throw ClassCastException.
		return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
	}

	public FriendNewAdapter(Context context) {
		this.context = context;
	}

	
	public void setData(List<Friend> contacts) {
		mContacts = contacts;
		String[] generatedContactNames = generateContactNames(contacts);
		// The indexer follows the list's current order, so calling setData directly with an
		// unsorted list can give sections that do not match the rows; refresh sorts first.
		setSectionIndexer(new StringArrayAlphabetIndexer(generatedContactNames, true));
	}
	
	private String[] generateContactNames(List<Friend> contacts) {
		ArrayList<String> contactNames = new ArrayList<String>();
		
		if (contacts != null) {
			for (Friend contactEntity : contacts) {
				
				String pinyin = getPinYin(contactEntity);
				
				contactNames.add(pinyin);
			}
		}

		return contactNames.toArray(new String[contactNames.size()]);
	}

	/**
	 * One key serves sorting, indexing and filtering alike, so the three always agree; it falls
	 * back to the user id when the name sequence is null or empty.
	 */
	private String getPinYin(Friend contactEntity){
		String pinyin = contactEntity.getNameSimpleSequencer();
		if (TextUtils.isEmpty(pinyin)) {
			pinyin = contactEntity.getUserId();
		}
		
		return pinyin;
	}
	
	public void refresh(List<Friend> contacts) {

		if (mContacts != null) {
			// An existing list is refilled in place, so anything already holding mContacts sees
			// the new content.
			mContacts.clear();
			mContacts.addAll(contacts);
		}else{
			mContacts = contacts;
		}
		
		final GeneralListComparator comparator = new GeneralListComparator();
		//如果需要依据排序规则二次排序（如名称相同时根据其他字段进行排序），请使用自定义Comparator
		Collections.sort(mContacts, new Comparator<Friend>() {
			
			@Override
			public int compare(Friend lhs, Friend rhs) {
				// Only the keys are compared; Collections.sort is stable, so friends with equal
				// keys keep their incoming order.
				return comparator.compare(getPinYin(lhs), getPinYin(rhs));
			}
		});

		setData(mContacts);
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.chat_friendlist_friend_item, parent, false);
			viewHolder.friendProfileCircularContactView = (ImageView) view.findViewById(R.id.user_item_img_face);
			viewHolder.friendName = (TextView) view.findViewById(R.id.user_item_tx_name);
			viewHolder.headerView = (TextView) view.findViewById(R.id.header_text);
			
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		Friend contact = getItem(position);
		//联系人列表显示备注姓名，如果有备注的话
		String name = contact.getRemarkName();
		if (TextUtils.isEmpty(name)){
			String fid = contact.getUserId();
			name = NameCache.instance.getName(context, fid);
			if (TextUtils.isEmpty(name)){
				name = fid;
			}
		}
		// The Friend is tagged on the inner friendView rather than the row root, so click handlers
		// on that view can read it.
		view.findViewById(R.id.friendView).setTag(contact);
		//设置好友名字
		viewHolder.friendName.setText(name);
		
		//设置好友头像
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, contact.getUserId(), viewHolder.friendProfileCircularContactView, true);
		
		// The position lets the base class decide whether this row starts a section and should
		// show the header text.
		bindSectionHeader(viewHolder.headerView, null, position);

		return view;
	}
	
	
	@Override
	public boolean doFilter(Friend item, CharSequence constraint) {
		boolean isSelect = true;
		
		// An empty constraint keeps every item. Example: key "zhangsan" with constraint "ZhA"
		// matches after both are lowercased, while an item whose key is empty is dropped whenever
		// a constraint is given.
		if (!TextUtils.isEmpty(constraint)){
			final String username = getPinYin(item);
			if (TextUtils.isEmpty(username) || 
					!username.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
				isSelect = false;
			}
		}
		
		return isSelect;
	}
	
	@Override
	public List<Friend> getOriginalList() {
		return mContacts;
	}
	
	private static class ViewHolder {
		TextView friendName;
		TextView headerView;
		public ImageView friendProfileCircularContactView;
	}
}
