/*
 * Shows one mall product's details and lets the user choose a quantity and buy it. onBasicCreate
 * reads the product id from the intent, hides the detail layout, wires the click handlers and
 * requests the product info; on success the result is stored in mProductInfo and showData fills
 * the views and reveals the layout. Buying branches on price type: "rmb" hands the product and
 * quantity to JayMallConfirmOrderActivity, while any other type fetches the user's gold balance,
 * shows a confirmation dialog if the balance covers the total, and on confirmation posts a gold
 * payment order. The quantity exists only as the text of tv_buy_amount, read back by
 * getCurBuyAmount and kept within 0..99 by adjustAmount.
 */
package com.nd.sdp.star.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.PayCmd;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * 商品详情页
 */
public class MallCommodityDetailActivity extends BaseActivity
{
    /**
     * Upper limit applied by adjustAmount when the add button is pressed; at 99 another press
     * leaves 99.
     */
    private final static int MAX_BUY_AMOUNT = 99;

    private String mstrProductID;
    private TextView mtvBuyAmount;
    private ImageView mivCover;

    private Button btn_buy_at_once;

    private LinearLayout mlayoutDetail;

    /**
     * Null until getCommodityInfo succeeds; the buy click checks it, so buying before the info
     * loads only shows a failure toast.
     */
    private ProductInfo mProductInfo;

    @Override
    protected void onBasicCreate( Bundle savedInstanceState )
    {
        setContentView( R.layout.jay_mall_commodity_detail_activity );

        btn_buy_at_once = ( Button ) findViewById( R.id.btn_buy_at_once );
        // Passed unchanged to MallCmd.getProductInfo; it is null if the launching intent lacks the
        // extra.
        mstrProductID = getIntent().getStringExtra( "KEY_COMMODITY_ID" );

        mlayoutDetail = ( LinearLayout ) findView( R.id.layout_detail_msg );
        // Stays invisible until showData fills it, so empty views are not shown while the request
        // is pending or after it fails.
        mlayoutDetail.setVisibility( View.INVISIBLE );
        initEvent();
        getCommodityInfo();
    }

    private void initEvent()
    {
        findViewById( R.id.layout_title_left ).setOnClickListener( mClickListener );
        findViewById( R.id.btn_titile_left ).setOnClickListener( mClickListener );
        findViewById( R.id.btn_buy_at_once ).setOnClickListener( mClickListener );

        findViewById( R.id.btn_add_amount ).setOnClickListener( mClickListener );
        findViewById( R.id.btn_reduce_amount ).setOnClickListener( mClickListener );
    }

    /**
     * One listener serves all five clickable views, dispatched by view id; both title-bar views
     * close the screen.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            switch ( v.getId() )
            {
                case R.id.layout_title_left:
                case R.id.btn_titile_left:
                    doGoBack();
                    break;

                case R.id.btn_reduce_amount:
                    adjustAmount( false );
                    break;

                case R.id.btn_add_amount:
                    adjustAmount( true );
                    break;

                case R.id.btn_buy_at_once:
                    // Read before the null check; text that is not an integer counts as 0.
                    int iCurValue = getCurBuyAmount();
                    if ( mProductInfo == null )
                    {
                        ToastUtil.showToast( getApplicationContext(), getString( R.string.jay_mall_get_commodity_info_fail ) );
                        return;
                    }
                    // Rejects 0, which the reduce button can reach and getCurBuyAmount returns for
                    // unparsable text.
                    if ( iCurValue < 1 )
                    {
                        Toast.makeText( MallCommodityDetailActivity.this, getString( R.string.jay_mall_buy_count_too_few ), Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    // Only the exact string "rmb" opens the order screen; every other price type,
                    // including null, takes the gold dialog path. Calling equals on the literal
                    // avoids an exception on a null type.
                    if ( "rmb".equals( mProductInfo.getPriceType() ) )
                    {
                       toConfirmOrderActivity();
                    }
                    else
                    {
                       toConfirmOrderDialog();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event )
    {
        // Finishes the activity and still returns super's result, so the default key handling also
        // runs.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            doGoBack();
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void afterCreate( Bundle bundle)
    {

    }

    /**
     * Hands the whole ProductInfo object and the current quantity to the confirmation screen under
     * the two extra keys it reads.
     */
    private void toConfirmOrderActivity()
    {
        final Intent intent = new Intent();
        intent.setClass( MallCommodityDetailActivity.this, JayMallConfirmOrderActivity.class );
        intent.putExtra( "KEY_COMMODITY_INFO", mProductInfo );
        intent.putExtra( "KEY_COMMODITY_BUY_AMOUNT", getCurBuyAmount() );
        startActivity( intent );
    }

    /**
     * Built lazily on first use and reused; the quantity travels in goldDialogText's tag, so OK
     * orders the count captured when buying started, not whatever the amount text shows later.
     */
    private Dialog goldDialog;
    private TextView goldDialogText;
    private void toConfirmOrderDialog()
    {
        if(goldDialog==null) {
            goldDialog = new Dialog(this,R.style.Transparent_Dialog);
            goldDialog.setContentView(R.layout.jay_mall_confirm_gold_dialog);
            goldDialogText = (TextView) goldDialog.findViewById(R.id.jay_mall_gold_info);
            goldDialog.findViewById(R.id.jay_mall_gold_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goldDialog.dismiss();
                }
            });

            goldDialog.findViewById(R.id.jay_mall_gold_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is always set before the dialog can be shown, so the unboxing here
                    // has a value.
                    int count = (Integer)goldDialogText.getTag();
                    confirmGoldOrder(count);
                    goldDialog.dismiss();
                }
            });
        }
        // Refreshed on every tap so a reused dialog uses the new quantity.
        goldDialogText.setTag(getCurBuyAmount());

        // Disabled while the balance is fetched so repeated taps cannot start overlapping
        // requests; both callbacks re-enable it.
        btn_buy_at_once.setEnabled(false);
        postCommand(MeInfoCmd.getUserBaseInfo(), new CmdCallback<UserBaseInfo>() {
            @Override
            public void onSuccess(UserBaseInfo result) {
                btn_buy_at_once.setEnabled(true);
                int count = (Integer)goldDialogText.getTag();
                // Price is truncated to int before multiplying; for price 12.9 and count 3 the
                // total is 12 × 3 = 36.
                int price = ((int) mProductInfo.getPrice())*count;
                // The dialog appears only when the balance is known and at least the total; a null
                // result or missing gold info falls through to the not-enough-gold toast.
                if(result!=null && result.getPblInfo() != null && result.getPblInfo().getGold() >= price)
                {
                    int gold = result.getPblInfo().getGold();
                    // A single item shows the bare name; count 3 shows the name followed by "×3".
                    String s = count==1?mProductInfo.getName():mProductInfo.getName()+"×"+ count ;
                    // Format arguments are, in order, the current gold, the item label and the
                    // total price.
                    String info = getResources().getString(R.string.jay_mall_gold_dialog_info,gold,s,price);
                    goldDialogText.setText(info);
                    goldDialog.show();
                }else
                {
                    ToastUtil.showToast( getApplicationContext(), "没有足够的金币！");
                }

            }

            @Override
            public void onFail(Exception e) {
                btn_buy_at_once.setEnabled(true);
                showToast(e, R.string.unknown_request_error);
            }
        });

    }

    private void confirmGoldOrder(int count) {
        // The order carries the product id, the quantity captured in the dialog tag and the
        // product's price type.
        postCommand( PayCmd.payGoldOrder(mProductInfo.getPid(), count, mProductInfo.getPriceType()), new CmdCallback <PayOrderInfo>()
        {
            @Override
            public void onSuccess( PayOrderInfo orderInfo )
            {
                // Set for every response that reaches onSuccess, including ones whose isSuccess is
                // false, marking the user's data as needing an update.
                StarApp.setMeNeedUpdate( true );

                if ( orderInfo != null&&orderInfo.isSuccess() )
                {
                    String msg;
                    // Prefers a message naming the reward amount and name when the response
                    // includes reward details; otherwise uses the generic success string.
                    if (orderInfo.getPayOrderMsg() != null && orderInfo.getPayOrderMsg().getRewardDetail() != null) {
                        RewardDetail detail = orderInfo.getPayOrderMsg().getRewardDetail();
                        msg = "购买成功，获得" + detail.getRewardNums() + detail.getName() + "！";
                    } else {
                        msg = getString(R.string.jay_mall_gold_dialog_success);
                    }
                    ToastUtil.showToast( getApplicationContext(), msg);
                    // Passes the returned info to LevelUpDialog after the success toast.
                    LevelUpDialog.show(orderInfo.getPblInfo());
                }
                else
                {
                    ToastUtil.showToast( getApplicationContext(), getString( R.string.jay_mall_gold_dialog_fail ) );
                }
            }

            @Override
            public void onFail( Exception e )
            {
                showToast( e, R.string.unknown_request_error );
            }
        } );
    }

    private int getCurBuyAmount()
    {
        // Stays 0 when parsing fails, so empty or non-numeric text counts as no items.
        int iCurValue = 0;

        try
        {
            iCurValue = Integer.parseInt( getBuyAmountText().getText().toString() );
        }
        catch ( NumberFormatException e )
        {
        }

        return iCurValue;
    }

    private void adjustAmount( boolean bAdd )
    {
        int iCurValue = getCurBuyAmount();

        if ( bAdd )
        {
            // Adding at 99 gives 100, which is clamped back to 99.
            ++iCurValue;
            if ( iCurValue > MAX_BUY_AMOUNT )
            {
                iCurValue = MAX_BUY_AMOUNT;
            }
        }
        else
        {
            // Reducing at 0 gives -1, which is clamped back to 0; 0 is allowed here but rejected
            // at purchase.
            --iCurValue;
            if ( iCurValue < 0 )
            {
                iCurValue = 0;
            }
        }

        getBuyAmountText().setText( Integer.toString( iCurValue ) );
    }

    private void showData()
    {
        if ( mProductInfo != null )
        {
            ImageLoader.getInstance().displayImage( mProductInfo.getPicture(), getCoverImageView() );
            ( (TextView) findViewById( R.id.tv_name )).setText( mProductInfo.getName() );
            ImageView tv_price_img =  (ImageView) findViewById( R.id.tv_price_img );
            TextView tv_price =  (TextView) findViewById( R.id.tv_price );
            ImageView tv_price_end =  (ImageView) findViewById( R.id.tv_price_end );
            // Only "rmb" and "gold" set the price icon, text and color; any other type leaves
            // those views as laid out.
            switch (mProductInfo.getPriceType())
            {
                case "rmb":
                    tv_price_img.setBackgroundResource(R.drawable.jay_mall_price_rmb);
                    tv_price.setText(convertPriceToString( mProductInfo.getPrice() ));
                    tv_price.setTextColor(getResources().getColor(R.color.pink_100));
                    tv_price_end.setBackgroundResource(R.drawable.mall_commdity_price);
                    break;
                case "gold":
                    tv_price_img.setBackgroundResource(R.drawable.jay_mall_price_gold);
                    // Gold prices are shown as whole numbers, truncated; 12.9 shows as 12,
                    // matching the total used in the gold dialog.
                    tv_price.setText(String.valueOf( (int)mProductInfo.getPrice()));
                    tv_price.setTextColor(getResources().getColor(R.color.gold_yellow));
                    tv_price_end.setBackgroundResource(R.drawable.mall_commdity_gold);
                    break;
                default:
                    break;
            }
            ((TextView)findViewById( R.id.tv_sale_already )).setText(
                    getString( R.string.jay_mall_sail_count, mProductInfo.getAlreadySell() ) );

            // Layout becomes visible only after every field, including the summary, has been set.
            makeSummary( mProductInfo.getIntroduce() );
            mlayoutDetail.setVisibility( View.VISIBLE );
        }
    }

    private String convertPriceToString( double iPrice )
    {
        // Always two decimals: 5 becomes "5.00" and 12.5 becomes "12.50".
        DecimalFormat format = new DecimalFormat( "0.00" );
        return format.format(iPrice);
    }

    private void makeSummary( String strSummary )
    {
        String strSummaryTitle = getString( R.string.jay_mall_commodity_summary );
        // The summary title string is prefixed to the product introduction in one text.
        String strText = strSummaryTitle + strSummary;
        SpannableStringBuilder ssb = new SpannableStringBuilder( strText );

        ForegroundColorSpan fcs = new ForegroundColorSpan( getResources().getColor( R.color.black_50 ) );
        // Colors only the title prefix, from index 0 up to its length, leaving the introduction in
        // the view's own color.
        ssb.setSpan( fcs, 0, strSummaryTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        ( (TextView) findViewById( R.id.tv_commodity_summary ) ).setText( ssb );
    }

    private void getCommodityInfo()
    {
        postCommand( MallCmd.getProductInfo( mstrProductID ), new CommandCallback <ProductInfo>()
        {
            @Override
            public void onSuccess( ProductInfo info )
            {
                mProductInfo = info;
                showData();
            }

            @Override
            public void onFail( Exception e )
            {
                // Skips the toast when the activity is already finishing, since the request can
                // complete after the user leaves.
                if ( !MallCommodityDetailActivity.this.isFinishing() )
                {
                    Toast.makeText( MallCommodityDetailActivity.this, getString( R.string.jay_mall_get_commodity_info_fail ), Toast.LENGTH_SHORT ).show();
                }
            }
        } );
    }

    private void doGoBack()
    {
        finish();
    }

    private TextView getBuyAmountText()
    {
        // Looks the view up once and caches it for later reads and writes of the quantity.
        if ( mtvBuyAmount == null )
        {
            mtvBuyAmount = ( TextView ) findView( R.id.tv_buy_amount );
        }

        return mtvBuyAmount;
    }

    private ImageView getCoverImageView()
    {
        // Same lazy caching for the cover image that showData loads through ImageLoader.
        if ( mivCover == null )
        {
            mivCover = ( ImageView ) findView( R.id.iv_commodity_cover );
        }

        return mivCover;
    }
}
