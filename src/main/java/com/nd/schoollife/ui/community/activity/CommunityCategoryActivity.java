/*
 * Opens a forum list for one category, or a search list keyed by the category name when the intent
 * has no "category_id" extra. The header shows the name and its back button closes the screen.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.CategoryForumListFragment;
import com.nd.forum.fragment.forum.impl.SearchForumListFragment;

public class CommunityCategoryActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_community_category);
		
		Intent intent = getIntent();
		String id = "";
		String name = "";
		boolean searchTag = true;
		// With no intent, name and id stay empty and the search fragment is used.
		if(intent != null) {
			name = intent.getStringExtra("category_name");
			((TextView) findViewById(R.id.tv_common_head_title)).setText(name);
			if(intent.hasExtra("category_id")) {
				searchTag = false;
				id = intent.getStringExtra("category_id");
			}
		}
		
		findViewById(R.id.btn_common_head_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseForumListFragment fragment = null;
		if(searchTag) {
			fragment = SearchForumListFragment.newInstance(1, name);
		}else{
			fragment = CategoryForumListFragment.newInstance(id);
		}
		// After a restore the fragment manager brings back the earlier fragment, so a new one is
		// added only on first creation to avoid stacking two copies.
		if(savedInstanceState == null) {
			ft.add(R.id.forum_fragment_container, fragment);
		}
		// Commits even if state was already saved, accepting that the change may be lost rather
		// than throwing an exception.
		ft.commitAllowingStateLoss();
		
	}
	
}
