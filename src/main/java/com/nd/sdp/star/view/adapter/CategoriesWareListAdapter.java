/*
 * Shows a user's wares as a grid of 73dp tiles, each with the item picture and an owned badge
 * chosen by the item's status and type. Callers fill, extend or trim the backing list, and getView
 * builds a fresh tile for each position. setUserId must be called before any tile with status 0 is
 * drawn, because getView compares that id with the signed-in user to choose between an add overlay
 * and a gray mask. getWareList exposes the live list, so edits made through it show only after the
 * next notifyDataSetChanged.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.WareDetailInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoriesWareListAdapter extends BaseAdapter{
    private final Context mContext;
    /**
     * Id of the user whose wares are shown, compared as a string with UCService.getUserId().
     */
    private String userId=null;
    private final List<WareDetailInfo> wareDetailInfos = new ArrayList<WareDetailInfo>();

    public CategoriesWareListAdapter(Context context) {
        mContext = context;
    }


    /**
     * iPos must lie within 0..size; for example, appending 20 wares to a list of 40 uses iPos 40.
     */
    public void addWareList(int iPos, List<WareDetailInfo> listWareDetailInfo) {
        wareDetailInfos.addAll(iPos,listWareDetailInfo);
        notifyDataSetChanged();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<WareDetailInfo> getWareList(){
        return wareDetailInfos;
    }

    /**
     * Removes only the last element, such as an entry added by addWareListOnLast; an empty list is
     * left alone and no redraw is requested.
     */
    public void clearWareListOnFirst() {
        if (wareDetailInfos.size()>0) {
            wareDetailInfos.remove(wareDetailInfos.size() - 1);
            notifyDataSetChanged();
        }
    }


    public void addWareListOnLast(WareDetailInfo wareDetailInfo) {
        wareDetailInfos.add(wareDetailInfo);
        notifyDataSetChanged();
    }

    public void clearWareList() {
        wareDetailInfos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wareDetailInfos == null ? 0 : wareDetailInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return wareDetailInfos == null || wareDetailInfos.isEmpty() ? null : wareDetailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            // A new tile is inflated on every call and convertView is never reused, so overlays
            // added below cannot pile up on a recycled tile.
            View view = View.inflate(mContext.getApplicationContext(), R.layout.ware_jayme_cd_item, null);
            ImageView iv_main = (ImageView) view.findViewById(R.id.iv_main);
            ImageView iv_gold = (ImageView) view.findViewById(R.id.iv_gold);

            FrameLayout rl_layout = (FrameLayout) view.findViewById(R.id.frame_main);
            // Forces the picture frame to a 73dp square.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(mContext, 73f), DisplayUtil.dip2px(mContext, 73f));
            rl_layout.setLayoutParams(param);


            // Status 0 means not owned: the shown user sees an add tile over the frame, and anyone
            // else sees a half-transparent gray mask.
            if (wareDetailInfos.get(position).getStatus() == 0) {
                if(userId.equals(String.valueOf(UCService.getUserId()))){
                    rl_layout.addView(getFrame_textView());
                }else {
                    rl_layout.addView(getFrameGrayImageView());
                }

            }

        // Badge icon: status 1 is silver and status 2 or 3 is gold; any other status keeps the
        // layout's icon, which get_gold_status hides anyway.
        if (wareDetailInfos.get(position).getStatus()==1) {
            iv_gold.setImageResource(R.drawable.collection_get_silver);
        }else if(wareDetailInfos.get(position).getStatus()==2
                ||wareDetailInfos.get(position).getStatus()==3){
            iv_gold.setImageResource(R.drawable.collection_get_gold);
        }

        iv_gold.setVisibility(get_gold_status(wareDetailInfos.get(position).getStatus()));

        // Type 5 shows a fixed plus drawable instead of loading a picture. Type 3 forces the
        // silver icon even after status 2 set gold. Badge visibility still follows status, so a
        // type 3 item with status 0 shows no badge.
        if(wareDetailInfos.get(position).getType()==5){
                iv_main.setImageResource(R.drawable.ware_list_max_plus);
        }else if(wareDetailInfos.get(position).getType()==3){
            iv_gold.setImageResource(R.drawable.collection_get_silver);
            ImageLoader.getInstance().displayImage(
                    wareDetailInfos.get(position).getPicture(),
                    iv_main, ImageLoaderUtils.getCommonImageOption());
        }else {
                ImageLoader.getInstance().displayImage(
                        wareDetailInfos.get(position).getPicture(),
                        iv_main, ImageLoaderUtils.getCommonImageOption());
            }
        return view;
        }

        public TextView getFrame_textView() {
        	final TextView textView = new TextView(mContext);
        	textView.setGravity(Gravity.CENTER);
        	textView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        	textView.setBackgroundResource(R.drawable.ware_list_min_plus);
        	return textView;
        }
        
        public ImageView getFrameGrayImageView() {
        	final ImageView tmpImgv = new ImageView(mContext);
        	tmpImgv.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                               android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        	tmpImgv.setBackgroundResource(R.drawable.gray_bg);
        	tmpImgv.setAlpha(0.5f);
        	return tmpImgv;
        }

    /**
     * Maps status to badge visibility: 1, 2 and 3 show it, while 0 and any other value, such as 4,
     * hide it.
     */
    public int get_gold_status(int status){
        switch (status){
            case 0:
                return View.GONE;
            case 1:
                return View.VISIBLE;
            case 2:
                return View.VISIBLE;
            case 3:
                return View.VISIBLE;
        }
        return View.GONE;
    }
    }
