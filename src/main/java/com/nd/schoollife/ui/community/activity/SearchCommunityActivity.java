/*
 * Builds the search entry screen: a header with back, clear and a text field, a flow of hot tags,
 * and a grid of categories. initContentView starts two CommunityTask requests, and
 * processOnPostExecute dispatches each response by task code: a ForumTagList fills the flow
 * layout, and a ForumCategoryList fills the grid adapter and then resizes the grid. Pressing Enter
 * in the field goes through jumpToSearchByKey to the result screen. Tapping a tag or a category
 * goes through jumpToSearchByCategory to the category screen. beginTime is shared by both
 * responses and is passed to the log call for each one.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.schoollife.common.utils.MyLengthFilter;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.widget.FlowLayout;
import com.nd.schoollife.ui.community.task.CommunityTask;

import com.nd.schoollife.R;

import java.util.List;

public class SearchCommunityActivity extends BaseFragmentActivity implements
		OnClickListener, AsyncTaskCallback,
		OnReloadClickedListener {
	/**
	 * Number of characters of a tag name kept before "..." is appended in createAndFillView.
	 */
	public static final int MAX_TEXT_LENGTH = 4;
	private Button btnBack;
	private Button btnClear;
	private EditText etSearch;
	private CategoryAdapter mCategoryAdapter;
	private GridView gvCategorys;
	private FlowLayout mFlowLayout;
	/**
	 * Start timestamp handed to CustomLogUtils with each response; reset on reload so the timing
	 * covers the new requests.
	 */
	private long beginTime = 0;
	@Override
	protected View initHeadView(Context context) {
		beginTime = System.currentTimeMillis();
		View view = LayoutInflater.from(context).inflate(
				R.layout.forum_search_community_header, null);
		btnBack = (Button) view
				.findViewById(R.id.btn_search_community_back);
		btnClear = (Button) view
				.findViewById(R.id.btn_search_community_clear);
		etSearch = (EditText) view
				.findViewById(R.id.et_search_community);
		return view;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_search_community);
		gvCategorys = (GridView) findViewById(R.id.gv_search_community_category);
		mFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		mFlowLayout.setOrientation(0);
		mCategoryAdapter = new CategoryAdapter(this);
		gvCategorys.setAdapter(mCategoryAdapter);
		// Both requests run at the same time, and their responses may arrive in either order; each
		// response only touches its own view, so the order does not matter.
		startGetKeyTask();
		startGetCategoryTask();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initEvent() {
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		// Same MyLengthFilter limit of 30 as the result screen, so a query typed here fits in that
		// screen's field.
		etSearch.setFilters(new InputFilter[] { new MyLengthFilter(30) });
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// The clear button is visible only while the field has text, so it hides itself after
			// it empties the field.
			@Override
			public void afterTextChanged(Editable arg0) {
				if (TextUtils.isEmpty(arg0)) {
					btnClear.setVisibility(View.GONE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
				}
			}
		});
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter is acted on. The returned flag is jumpToSearchByKey's
				// result, so the event is consumed only when navigation happened; a blank query
				// leaves it to the field.
				boolean flag = false;
				if (etSearch != null
						&& event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					v.cancelLongPress();
					flag = jumpToSearchByKey(SearchCommunityActivity.this, etSearch.getText()
							.toString());
				}
				return flag;
			}
		});
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnReloadClickListener(this);
	}

	/**
	 * Its response returns to processOnPostExecute under the same code, where it is expected to be
	 * a ForumTagList.
	 */
	private void startGetKeyTask() {
		CommunityTask getKeyTask = new CommunityTask(
				this, 4108,
				CallStyle.CALL_STYLE_INIT, this);
		getKeyTask.execute(new String[] { "0", "20" });
	}

	/**
	 * Sends no arguments; its response is expected as a ForumCategoryList.
	 */
	private void startGetCategoryTask() {
		CommunityTask getCategoryTask = new CommunityTask(
				this, 4101,
				CallStyle.CALL_STYLE_INIT, this);
		getCategoryTask.execute(new String[] {});
	}

	/**
	 * Opens CommunityCategoryActivity. category_id is put only when non-empty, so tag taps, which
	 * pass null, send only category_name. Always returns true.
	 */
	public static boolean jumpToSearchByCategory(Context context,
			String categoryID, String categoryName) {
		Intent intent = new Intent(context, CommunityCategoryActivity.class);
		if (!TextUtils.isEmpty(categoryID)) {
			intent.putExtra("category_id", categoryID);
		}
		intent.putExtra("category_name", categoryName);
		context.startActivity(intent);

		return true;
	}

	/**
	 * A key that is blank after trimming, for example "   ", shows a toast and returns false.
	 * Otherwise the untrimmed key goes out as the "keyWord" extra and true is returned.
	 */
	public static boolean jumpToSearchByKey(Context context, String key) {
		boolean res = false;
		if (TextUtils.isEmpty(key.trim())) {
			ToastUtil
					.showShortToast(
							context,
							context.getString(R.string.forum_search_content_empty));
		} else {
			Intent intent = new Intent(context,
					SearchCommunityResultActivity.class);
			intent.putExtra("keyWord", key);
			context.startActivity(intent);

			res = true;
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_search_community_back) {
			onBackPressed();
		} else if (i == R.id.btn_search_community_clear) {
			etSearch.setText("");
		}
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,
			Object result) {
		// isSuccess turns true whenever the result has the expected type, even when its item list
		// is null. A log entry is written for every response with these two codes, including
		// failures.
		boolean isSuccess=false;
		switch (taskCode) {
		case 4108:
			if (result != null && result instanceof ForumTagList) {
				ForumTagList list = (ForumTagList) result;
				if (list.getItems() != null) {
					createAndFillView(list);
				}
				isSuccess=true;
			}
			CustomLogUtils.writeLogToFile(" 版块搜索获取标签接口  ", beginTime, isSuccess);
			break;
		case 4101:
			if (result != null && result instanceof ForumCategoryList) {
				ForumCategoryList data = (ForumCategoryList) result;
				if (data.getItems() != null) {
					mCategoryAdapter.setCategories(data.getItems());
					mCategoryAdapter.notifyDataSetChanged();
					// Must follow setCategories, because the height is measured from the adapter's
					// current items.
					setGridViewHeightBasedOnChildren(gvCategorys);
					
				}
				isSuccess=true;
			}
			CustomLogUtils.writeLogToFile(" 版块搜索获取分类接口  ", beginTime, isSuccess);
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds every tag view. removeAllViews runs first, so a reload replaces the tags rather
	 * than appending a second copy.
	 */
	private void createAndFillView(ForumTagList result) {
		List<ForumTagInfo> tag = result.getItems();
		if (tag != null) {
			mFlowLayout.removeAllViews();
			for (int i = 0; i < tag.size(); i++) {
				View converView = LayoutInflater
						.from(SearchCommunityActivity.this)
						.inflate(
								R.layout.forum_hot_key_item_view,
								null);
				TextView tvTag = (TextView) converView
						.findViewById(R.id.tv_hot_key_item_view_tag);
				TextView tvCount = (TextView) converView
						.findViewById(R.id.tv_hot_key_item_view_count);
				ForumTagInfo key = tag.get(i);
				
				// A null entry still gets an inflated view added below, but it has no text and no
				// click listener.
				if (key != null) {
					String value = key.getName();
					
					// Example: "Photography" becomes "Phot..."; names of 4 characters or fewer are
					// shown unchanged.
					if (!TextUtils.isEmpty(value) && value.length() > MAX_TEXT_LENGTH) {
						value = value.substring(0, MAX_TEXT_LENGTH) + "...";
						tvTag.setText(value);
					}else {
						tvTag.setText(value);
					}
					
					// A heat of 0 hides the count, 1500 shows "999+", and 42 shows "42".
					int count = key.getHeat();
					if (count == 0) {
						tvCount.setVisibility(View.GONE);
					} else if (count > 999) {
						tvCount.setText("999+");
						tvCount.setVisibility(View.VISIBLE);
					} else {
						tvCount.setText(count + "");
						tvCount.setVisibility(View.VISIBLE);
					}
					// A tag tap opens the category screen with the tag name as category_name and
					// no id.
					final String key2=key.getName();
					converView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							jumpToSearchByCategory(
									SearchCommunityActivity.this,
									null,key2);
						}
					});
				}
				mFlowLayout.addView(converView);
			}
		}
	}

	@Override
	public void onReloadClicked() {
		// Restarts the timer and reruns both requests, exactly as the first load did.
		beginTime = System.currentTimeMillis();
		startGetKeyTask();
		startGetCategoryTask();
	}

	/**
	 * Binds ForumCategoryInfo names into the grid. The list is held as given by setCategories, and
	 * getItemId returns 0 for every row.
	 */
	class CategoryAdapter extends BaseAdapter {
		private Context context;
		private List<ForumCategoryInfo> categories;

		public CategoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return null == categories ? 0 : categories.size();
		}

		@Override
		public Object getItem(int position) {
			return null == categories ? null : categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// A new row stores its TextView in a CategoryHolder tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.forum_search_community_category_item,
								null);
				textView = (TextView) convertView
						.findViewById(R.id.tv_search_community_category);
				CategoryHolder holder = new CategoryHolder();
				holder.textView = textView;
				convertView.setTag(holder);
			} else {
				CategoryHolder holder = (CategoryHolder) convertView.getTag();
				textView = holder.textView;
			}
			if (null != categories && categories.size() > position
					&& null != categories.get(position)) {
				textView.setText(categories.get(position).getName());
				final String categoryID=categories.get(position).getId();
				final String categoryName=categories.get(position).getName();
				// The listener is replaced on each bind, so a recycled row opens the category at
				// its current position.
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SearchCommunityActivity.jumpToSearchByCategory(context,
								categoryID, categoryName);
					}
				});
			}
			return convertView;
		}

		public void setCategories(List<ForumCategoryInfo> categories) {
			this.categories = categories;
		}
	}

	private static class CategoryHolder {
		public TextView textView;
	}

	/**
	 * Sets the grid height to the sum of one measured item per row, assuming 3 items per row.
	 * Example: 7 categories give 7/3 = 2 rows plus 1 for the remainder, so positions 0, 3 and 6
	 * are measured. A null grid or adapter leaves the height unchanged.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		if (gridView == null)
			return;
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int listyCount = listAdapter.getCount() / 3;
			if (listAdapter.getCount() % 3 > 0) {
				listyCount++;
			}
			for (int i = 0; i < listyCount; i++) {
				View listItem = listAdapter.getView(i * 3, null, gridView);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			gridView.setLayoutParams(params);
		}
	}
}
