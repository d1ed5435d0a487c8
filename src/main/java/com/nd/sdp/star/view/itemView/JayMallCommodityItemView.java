/*
 * Shows one mall product card and opens its detail screen when tapped. The constructor inflates
 * the layout, caches the child views, hides the sold-out badge and installs the click listener.
 * setData fills the picture, sold-out state, price, reward text, name and status label, and stores
 * the product so that a later tap can send its id to MallCommodityDetailActivity. A null product
 * leaves the card unchanged.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.activity.mall.MallCommodityDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @title Jay商城列表上具体的物品条目视图
 */
public class JayMallCommodityItemView extends RelativeLayout{

    /** intent中的key */
    public static final String KEY = "KEY_COMMODITY";

    /*上下文*/
    private Context mContext;

    /*物品图片视图*/
    private ImageView iv_commodity;

    /*售价的视图*/
    private ImageView tv_price_img;

    /*售罄状态的视图*/
    private ImageView tv_sell_out;

    /*售价的文本视图*/
    private TextView tv_price;

    /*经验的文本视图*/
    private TextView tv_exp;

    /*物品名称的文本视图*/
    private TextView tv_commodity_name;

    /*物品状态的文本视图*/
    private TextView tv_statue;
    
    /**
     * This is the product last bound by setData; a tap does nothing while it is null.
     */
    private ProductInfo mInfo;

    public JayMallCommodityItemView(Context context) {
        // Passing a null AttributeSet keeps all the setup in the two-argument constructor.
        this(context, null);
    }

    public JayMallCommodityItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.jay_mall_commodity_item, this, true);
        iv_commodity = (ImageView) findViewById(R.id.iv_commodity);
        tv_price_img = (ImageView) findViewById(R.id.tv_price_img);
        tv_sell_out = (ImageView) findViewById(R.id.tv_sell_out);
        // The badge stays hidden until setData finds the product out of stock.
        tv_sell_out.setVisibility(GONE);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_statue = (TextView) findViewById(R.id.tv_statue);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommodityDetailActivity();
            }
        });
    }

    /**
     * 将数据放到item中显示
     */
    public void setData(final  ProductInfo info){

        if (info != null) {
            mInfo = info;
            //物品图片
            if(info.getPicture() != null && info.getPicture().length() > 0){

                // With a null or empty picture URL the image view is left alone, so a reused card
                // keeps its earlier image.
                ImageLoader.getInstance().displayImage(info.getPicture(), iv_commodity, ImageLoaderUtils.getCommonImageOption());
            }

            //是否售罄
            if(info.getStoreNum() <= 0){

                // A stock count of zero or below counts as sold out.
                tv_sell_out.setImageResource(R.drawable.sell_out);
                tv_sell_out.setVisibility(View.VISIBLE);
            }else{
                tv_sell_out.setVisibility(View.GONE);
            }

            //售价
            if(info.getPriceType() != null && info.getPriceType().length() > 0){

                // A String switch compares with equals, so only the exact keys "rmb" and "gold"
                // match. rmb prices keep two decimals and gold prices are rounded to whole units,
                // so 12.4 shows as 12.40 for rmb and 12 for gold.
                switch (info.getPriceType()) {
                  case "rmb":
                    tv_price_img.setBackgroundResource(R.drawable.jay_mall_price_rmb);
                    tv_price.setText(String.format("%1$.2f", info.getPrice()));
                    tv_price.setTextColor(getResources().getColor(R.color.pink_100));
                    break;

                  case "gold":
                    tv_price_img.setBackgroundResource(R.drawable.jay_mall_price_gold);
                    tv_price.setText(String.format("%1$.0f", info.getPrice()));
                    tv_price.setTextColor(getResources().getColor(R.color.gold_yellow));
                    break;

                    // Any other price type leaves the icon, the text and the colour as they were.
                    default:
                        break;
                }
            }

            RewardDetail rewardDetail = info.getRewardDetail();
            // A missing reward or a zero count hides the line. Otherwise the count is written
            // directly before the reward name, with no space between them.
            if(rewardDetail == null || rewardDetail.getRewardNums() == 0){
                tv_exp.setVisibility(View.GONE);
            }else{
                StringBuilder sbReward = new StringBuilder();
                sbReward.append(rewardDetail.getRewardNums());
                sbReward.append(rewardDetail.getName());
                tv_exp.setText(sbReward.toString());
                tv_exp.setVisibility(VISIBLE);
            }

            //商品名称
            if(info.getName() != null && info.getName().length() > 0){
                // A null or empty name leaves the previous text in place.
                tv_commodity_name.setText(info.getName());
            }

            //状态
            if(info.getStatus() <= 0){
                tv_statue.setVisibility(GONE);
            } else{
                // Only status values 2 and 3 show the label; zero, negative values and every other
                // positive value hide it.
                if(info.getStatus() == 2 || info.getStatus() == 3){
                    tv_statue.setVisibility(VISIBLE);
                }else{
                    tv_statue.setVisibility(GONE);
                }
            }
        }
    }

    private void gotoCommodityDetailActivity(){

        if(mInfo != null){
            Intent intent = new Intent();
            intent.setClass(mContext, MallCommodityDetailActivity.class);
            // The product id is sent as the "KEY_COMMODITY_ID" extra.
            intent.putExtra("KEY_COMMODITY_ID", mInfo.getPid());
            mContext.startActivity(intent);
        }
    }
}
