/*
 * Shows one medal as its small image in a circle, its name, and a count badge that appears only
 * when the count is above one. The constructor inflates the layout, and setData looks up the
 * children each time it binds.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 荣誉列表的item
 */
public class HonorListItemView extends LinearLayout{
    private Context mContext;
    public HonorListItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.honor_list_item, this, true);
    }

    /**
     * 将List<MedalInfo>对应的数据放到item中显示
     */
    public void setData(MedalInfo info){
        ImageView iv = (ImageView)findViewById(R.id.iv_honor);
        ImageLoader.getInstance().displayImage(info.getImgUrlInfo().getSmall(), iv,ImageLoaderUtils.getCircleDisplayOptions());

        TextView tv = (TextView)findViewById(R.id.tv_title);
        TextView number = (TextView)findViewById(R.id.iv_number);
        // A count of 3 shows "3". A count of 1 or less hides the badge with GONE, so it takes no
        // space.
        if(info.getNumber() >1){
            number.setVisibility(View.VISIBLE);
            number.setText(""+info.getNumber());
        } else {
            number.setVisibility(View.GONE);
        }

        // Concatenating with an empty string writes the text "null" for a null name instead of
        // throwing.
        tv.setText(""+info.getName());
    }
}
