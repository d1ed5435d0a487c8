/*
 * A pop-up menu screen driven by Intent extras. A caller builds the Intent with getPopMenuIntent,
 * passing a layout id and pairs of view id and result code. onCreate reads the pairs into a map,
 * sets the layout, then wires clicks on the content root and on each listed view. A listed view
 * finishes with its result code. A tap on the root outside those views finishes with
 * POPMENU_RESULT_CODE_CANCEL.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.commonResource.activity.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***********************************************************************
 * Module:  PopMenuActivity.java
 * Purpose: 封装PopMenuActivity 提供PopMenuActivity的快速使用 包括实现中需要的功能的支持
 ***********************************************************************/
public class PopMenuActivity extends BaseActivity implements View.OnClickListener {

    /** PopMenuActivity布局id 为0表示为普通的LinearLayout */
    public static final String POPMENU_LAYOUT_RES	= "layoutresid";
    /** 总共有多少个控件绑定了点击事件 */
    public static final String POPMENU_ONCLICK_COUNT = "onclickcount";
    /** 第几个控件绑定了事件 */
    public static final String POPMENU_ONCLICK_VIEW_ID_BASE = "viewid";
    /** 点击某个控件时产生的 结构码 */
    public static final String POPMENU_ONCLICK_VIEW_RESULT_BASE = "result";
    /** 取消结果码 点击布局进行取消*/
    public static final int POPMENU_RESULT_CODE_CANCEL = -1;

    /**
     * View id to the result code returned when that view is clicked; filled once in initData.
     */
    private HashMap<Integer, Integer> onViewClickResultCodes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters, because initEvent looks up views set by initView using ids read in
        // initData.
        initData();
        initView();
        initEvent();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        onViewClickResultCodes = new HashMap<Integer, Integer>();
        Intent intent = getIntent();

        int viewCount = intent.getIntExtra(POPMENU_ONCLICK_COUNT, 0);
        for (int i = 0; i < viewCount; i++) {
            // Keys are the base name plus the index, for example "viewid0" and "result0", matching
            // getPopMenuIntent. A duplicate id keeps the last result.
            int id = intent.getIntExtra(POPMENU_ONCLICK_VIEW_ID_BASE + i, 0);
            int result = intent.getIntExtra(POPMENU_ONCLICK_VIEW_RESULT_BASE + i, 0);

            onViewClickResultCodes.put(id, result);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        int layoutResId = getIntent().getIntExtra(POPMENU_LAYOUT_RES, 0);

        if (layoutResId != 0) {
            setContentView(layoutResId);
            // The window is made full size, so the content root, whose click cancels, covers the
            // area around the menu.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // With no layout id an empty LinearLayout is shown, and only the cancel click on the
            // root works.
            LinearLayout ll = new LinearLayout(this);
            setContentView(ll);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.setFocusable(true);
        rootView.setClickable(true);
        rootView.setOnClickListener(this);

        // If an id is not in the layout, findViewById returns null and the exception is printed.
        // Ids after it in the map are then left unwired.
        try {
            Iterator<Map.Entry<Integer, Integer>> iter = onViewClickResultCodes.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> entry = iter.next();
                int id = entry.getKey();
                View v = this.findViewById(id);
                v.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishSelf(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onClick(View v) {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // The root only gets taps that land outside the listed views, which handle their own
        // clicks.
        if (v.equals(rootView)) {
            finishSelf(POPMENU_RESULT_CODE_CANCEL);
        } else {
            int resultCode = onViewClickResultCodes.get(v.getId());
            finishSelf(resultCode);
        }
    }

    /**
     * 获取启动PopMenuActivity的intent
     * @param context
     * @param layoutId
     * @param onClickViewId
     * @param results
     * @param count
     * @return
     */
    public static Intent getPopMenuIntent(Context context, int layoutId, int[] onClickViewId, int[] results, int count) {
        // onClickViewId and results must each hold at least count entries.
        Intent intent = new Intent(context, PopMenuActivity.class);

        intent.putExtra(POPMENU_LAYOUT_RES, layoutId);
        intent.putExtra(POPMENU_ONCLICK_COUNT, count);
        for (int i = 0; i < count; i++) {
            intent.putExtra(POPMENU_ONCLICK_VIEW_ID_BASE + i, onClickViewId[i]);
            intent.putExtra(POPMENU_ONCLICK_VIEW_RESULT_BASE + i, results[i]);
        }
        return intent;
    }
}
