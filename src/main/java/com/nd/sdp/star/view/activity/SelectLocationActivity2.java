/*
 * Drives a drill-down district picker: it loads the top-level list, and each tapped item either
 * loads its child list into the same list view or, when it has no children, is submitted as the
 * chosen district. pList holds the path of entered items, and pMap keeps each shown list under its
 * parent code, so back() can restore the previous level without a new request. finish() is routed
 * through back(), so back presses and finish calls step up one level until the root is shown, and
 * only then close with RESULT_CANCELED. A confirmed choice returns its name and code to the
 * caller, and may also start the activity named by the "callback" extra.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.model.domain.ChooseDistrictResult;
import com.nd.sdp.star.model.domain.DistrictNewItem;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.SelectLocationAdapter2;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市列表页
 */
public class SelectLocationActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Key for the root list in pMap, and also the parent code sent to request the top level.
	 */
	public static final String ROOT_KEY = "province";


	protected ListView select_location_list_view;

	protected TextView select_location_info;

	protected SelectLocationAdapter2 adapter;

	/**
	 * Fully qualified class name from the "callback" extra; when it is non-empty, setSuccess also
	 * starts that class with the chosen district.
	 */
	protected String callback;

	/**
	 * Path of entered items, root first; an empty list means the root level is on screen.
	 */
	private List<DistrictNewItem> pList = new ArrayList<>();
	/**
	 * Lists already shown, keyed by parent code text, or by ROOT_KEY for the top level.
	 */
	private Map<String, List<DistrictNewItem>> pMap = new HashMap<>();


	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_location2);
		callback = getIntent().getStringExtra("callback");
		select_location_list_view = (ListView) findViewById(R.id.select_location_list_view);
		select_location_info = (TextView) findViewById(R.id.select_location_info);

	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// The activity is passed as the click listener, and onClick expects each clicked view's
		// tag to hold a DistrictNewItem.
		adapter = new SelectLocationAdapter2(getBaseContext(), this);
		select_location_list_view.setAdapter(adapter);
		postCommand(DistinctCmd.getDistrictByPCode(getResources(), ROOT_KEY),
		new CmdCallback<List<DistrictNewItem>>() {
			@Override
			public void onSuccess(List<DistrictNewItem> result) {
				next(null,result);
			}

			@Override
			public void onFail(Exception e) {

			}
		});
	}

	/**
	 * 选择下一级并进入下一级界面.下一级和本级界面结构是一样的.在前进和后退时，都可以直接保存数据.
	 * @param p 下级界面的父城市
	 * @param list 下级界面的城市列表
	 */
	private void next(DistrictNewItem p,List<DistrictNewItem> list) {
		if (p == null) {
			//根节点数据保存
			pMap.put(ROOT_KEY,list);
		} else {
			//界面进入时添加进入节点
			pList.add(p);
			pMap.put(p.getCode() + "",list);
		}
		// Builds the breadcrumb, for example path [A, B] gives " > A > B", and substring(3) drops
		// the leading " > " to show "A > B".
		if (pList != null && pList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (DistrictNewItem s : pList) {
				sb.append(" > ").append(s.getName());
			}
			select_location_info.setText(sb.substring(3));
		} else {
			select_location_info.setText(R.string.select_location_info);
		}
		adapter.init(list);
	}

	/**
	 * 退回到上一级节点.
	 * @return true 如果有可退回的节点
	 */
	private boolean back() {

		if (pList != null && !pList.isEmpty()) {

			//去除最底层节点
			pList.remove(pList.size() -1);

			// After popping, the breadcrumb is rebuilt the same way next() builds it, or reset to
			// the default text at the root.
			if (pList != null && pList.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (DistrictNewItem s : pList) {
					sb.append(" > ").append(s.getName());
				}
				select_location_info.setText(sb.substring(3));
			} else {
				select_location_info.setText(R.string.select_location_info);
			}

			//加载上一级的点.
			if(pList != null && pList.size()>0) {

				// Looks up the new deepest item's list with the same getCode() + "" key that
				// next() used when it stored it.
				adapter.init(pMap.get(pList.get(pList.size() -1).getCode() + ""));
			}else{
				adapter.init(pMap.get(ROOT_KEY));
			}

			return true;
		}else {
			return false;
		}

	}


	@Override
	public void onClick(View v) {
		// The tag may be null, and then the click is ignored.
		final DistrictNewItem locationInfo = (DistrictNewItem)v.getTag();
		if (locationInfo != null && adapter != null) {

			postCommand(DistinctCmd.getDistrictByPCode(getResources(), locationInfo.getCode() + ""),
			new CmdCallback<List<DistrictNewItem>>() {
				@Override
				public void onSuccess(List<DistrictNewItem> result) {
					// Children present means descend a level; a null or empty result means the
					// item is a leaf, and it is submitted as the choice.
					if(result !=null && result.size()>0){
						next(locationInfo,result);
					}else{
						setLocation(locationInfo);
					}
				}

				@Override
				public void onFail(Exception e) {

				}
			});
		}
	}

	@Override
	public void finish() {
		// back() returns true when it popped a level, and then the activity stays open.
		if(!back()){
			setResult(RESULT_CANCELED);
			super.finish();
		}
	}


	/**
	 * 设置地点
	 * @param locationInfo 已选择的区域
	 */
	public void setLocation(final DistrictNewItem locationInfo){
		if(locationInfo !=null){

			// Asks the server to store the choice; only a successful result closes the screen, and
			// a failed result shows its message if it has one.
			postCommand(DistinctCmd.chooseDistrict(locationInfo.getCode()), new CmdCallback<ChooseDistrictResult>() {

				@Override
				public void onSuccess(ChooseDistrictResult result) {
					if (result != null) {
						if (result.isSuccess()) {
							setSuccess(locationInfo);
						} else if (result.getMsg() != null && !result.getMsg().isEmpty()) {
							ToastUtil.showToast(getApplicationContext(), result.getMsg());
						}

					}
				}

				@Override
				public void onFail(Exception e) {
					ToastUtil.showToast(getApplicationContext(), "设置失败:" + e.getMessage());
				}

			});
		}else{
			// super.finish() bypasses the override, so the screen closes even when a level is
			// still open.
			setResult(RESULT_CANCELED);
			super.finish();
		}
	}

	private void setSuccess(DistrictNewItem locationInfo){
		Intent intent = new Intent();
		intent.putExtra("district", locationInfo.getName());//保存地区显示名
		intent.putExtra("districtCode", locationInfo.getCode());//保存地区code
		// The result is set before any callback activity starts, so the caller gets RESULT_OK
		// either way.
		setResult(RESULT_OK, intent);

		if (callback != null && callback.length() > 0) {
				try {
					// If the class can't be found, the exception is only printed and the activity
					// still finishes with RESULT_OK.
					Class callClass = Class.forName(callback);
					Intent intent2 = new Intent();
					intent2.putExtra("district", locationInfo.getName());//保存地区显示名
					intent2.putExtra("districtCode", locationInfo.getCode());//保存地区code
					intent2.setClass(SelectLocationActivity2.this, callClass);
					startActivity(intent2);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		// Calls super.finish() rather than this.finish(), which would only pop one level.
		super.finish();
	}

}
