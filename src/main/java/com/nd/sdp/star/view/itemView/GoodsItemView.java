/*
 * Shows one goods entry. The constructor inflates the layout into this view, and setData fills the
 * title, description, price and quantity text and loads the icon. The price is written after a
 * yuan sign with two decimals, so 12.5 becomes ¥12.50. The count gets a × prefix, so 3 becomes ×3.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.GoodsInfo;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @title 物品的Item视图
 */
public class GoodsItemView extends RelativeLayout{

    public GoodsItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.goods_item_view, this, true);
    }

    /**
     * 绑定物品数据
     * @param goodsInfo
     */
    public void setData(GoodsInfo goodsInfo) {
        ((TextView)findViewById(R.id.tv_title)).setText(goodsInfo.getTitle());
        ((TextView)findViewById(R.id.tv_describe)).setText(goodsInfo.getDesc());
        ((TextView)findViewById(R.id.tv_price)).setText(String.format("¥%1$.2f", goodsInfo.getPrice()));
        ((TextView)findViewById(R.id.tv_number)).setText("×" + Integer.toString(goodsInfo.getNum()));
        // The image is fetched asynchronously by the shared Universal Image Loader instance, using
        // the common display options from ImageLoaderUtils.
        ImageLoader.getInstance().displayImage(goodsInfo.getIcon(), (ImageView)findViewById(R.id.iv_goods), ImageLoaderUtils.getCommonImageOption());
    }
}
