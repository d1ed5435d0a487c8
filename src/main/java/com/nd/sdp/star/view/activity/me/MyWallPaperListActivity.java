/*
 * Fetches the user's wallpaper list with a posted command and shows it in a grid. It switches
 * between a loading layout, a failure layout and the grid. getWallPapers runs once after creation
 * and again each time the failure layout is tapped, and a flag blocks a second request while one
 * is pending. A successful result is kept in mPaperList; tapping a grid item builds parallel URL
 * and ID lists from it and opens MyWallPaperOperateActivity with them and the tapped position.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MyWallPaperCmd;
import com.nd.sdp.star.model.domain.MyWallPaperList;
import com.nd.sdp.star.model.domain.WallPaperInfo;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.MyWallPaperListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 我的壁纸列表界面
 *
 */
public class MyWallPaperListActivity extends BaseActivity
{
    private GridView mGridView;
    private LinearLayout mllLoading;
    private LinearLayout mllLoadFail;
    /**
     * Assigned only when a non-empty list arrives, and the grid is made visible only after that,
     * so the item-click list builders read a filled array.
     */
    private MyWallPaperList mPaperList;
    
    // 防止重复读取
    private boolean mbLoading = false;
    
    @Override
    protected void onBasicCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.my_wall_paper_list_activity);
        
        /* Init toolbar */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is cleared because the title text is shown in the separate
        // toolbar_title view.
        toolbar.setTitle("");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.my_wall_paper);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
            
        });
        
        mGridView = (GridView) findView(R.id.grid_wall_papers);
        mGridView.setOnItemClickListener(mItemClickListener);
        
        mllLoading = (LinearLayout) findView(R.id.ll_wall_paper_list_loading);
        
        mllLoadFail = (LinearLayout) findView(R.id.ll_wall_paper_list_load_failed);
        mllLoadFail.setOnClickListener(mClickListener);
    }
    
    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        getWallPapers();
    }
    
    /**
     * Each of the three show methods makes exactly one of grid, loading and failure views visible
     * and hides the other two.
     */
    private void showLoadingLayout()
    {
        mGridView.setVisibility(View.GONE);
        mllLoading.setVisibility(View.VISIBLE);
        mllLoadFail.setVisibility(View.GONE);
    }
    
    private void showFailLayout()
    {
        mGridView.setVisibility(View.GONE);
        mllLoading.setVisibility(View.GONE);
        mllLoadFail.setVisibility(View.VISIBLE);
    }
    
    private void showSuccessLayout()
    {
        mGridView.setVisibility(View.VISIBLE);
        mllLoading.setVisibility(View.GONE);
        mllLoadFail.setVisibility(View.GONE);
    }
    
    private void getWallPapers()
    {
        // A call made while a request is pending does nothing, so repeated taps on the failure
        // layout post only one command.
        if (!mbLoading)
        {
            mbLoading = true;
            showLoadingLayout();
            postCommand(MyWallPaperCmd.getMyWallPaperList(), new CmdCallback<MyWallPaperList>()
            {
                @Override
                public void onSuccess(MyWallPaperList result)
                {
                    handleWallPaperList(result);
                }
                
                public void handleWallPaperList(MyWallPaperList listData)
                {
                    // Null, a missing array and an empty array are all treated as "no wallpapers".
                    // A toast is shown and the failure layout offers a retry.
                    if (listData == null || listData.getPaperDataList() == null || listData.getPaperDataList().length == 0)
                    {
                        ToastUtil.show(R.string.wall_paper_list_none);
                        showFailLayout();
                    }
                    else
                    {
                        mPaperList = listData;
                        MyWallPaperListAdapter adapter = new MyWallPaperListAdapter(MyWallPaperListActivity.this);
                        mGridView.setAdapter(adapter);
                        // Arrays.asList wraps the array in array order, the same order the URL and
                        // ID lists below are built in.
                        List<WallPaperInfo> listPaper = Arrays.asList(mPaperList.getPaperDataList());
                        adapter.setList(listPaper);
                        showSuccessLayout();
                    }
                    
                    // Cleared on both branches, so the failure layout shown for an empty list
                    // still allows a retry.
                    mbLoading = false;
                }
                
                @Override
                public void onFail(Exception e)
                {
                    super.onFail(e);
                    showFailLayout();
                    // Resetting the flag after a failure lets the tap on the failure layout start
                    // a new request.
                    mbLoading = false;
                }
                
            });
        }
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ll_wall_paper_list_load_failed:
                {
                    getWallPapers();
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int iPos, long lID)
        {
            Intent intent = new Intent(MyWallPaperListActivity.this, MyWallPaperOperateActivity.class);
            // The tapped position becomes the starting preview index in the operate screen; the
            // lists below are built in array order.
            intent.putExtra("KEY_PREVIEW_INDEX", iPos);
            intent.putStringArrayListExtra("KEY_URL_LIST", getUrlArrayList());
            intent.putStringArrayListExtra("KEY_ID_LIST", getIDArrayList());
            startActivity(intent);
        }
    };
    
    private ArrayList<String> getUrlArrayList()
    {
        ArrayList<String> urlArray = new ArrayList<String>();
        // Item k of the returned list is the original-image URL of array entry k, matching item k
        // of getIDArrayList, e.g. a three-entry array yields URLs [u0, u1, u2] alongside IDs [id0,
        // id1, id2].
        List<WallPaperInfo> listPaper = Arrays.asList(mPaperList.getPaperDataList());
        
        for (WallPaperInfo info : listPaper)
        {
            urlArray.add(info.getOriginalImg().getPicUrl());
        }
        
        return urlArray;
    }
    
    private ArrayList<String> getIDArrayList()
    {
        ArrayList<String> idArray = new ArrayList<String>();
        List<WallPaperInfo> listPaper = Arrays.asList(mPaperList.getPaperDataList());
        
        for (WallPaperInfo info : listPaper)
        {
            idArray.add(info.getPicID());
        }
        
        return idArray;
    }
}
