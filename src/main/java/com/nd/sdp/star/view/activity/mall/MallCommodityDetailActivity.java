/*
 * Shows one mall product, found by the id passed in the launching intent, and lets the user pick
 * an amount and start a purchase. Each resume fetches the product again. The reply is stored in
 * mProductInfo, which every later step reads, and it drives a static part (pictures, name, price,
 * summary) and a dynamic part (sales, flower allowance, stock, buy limits). The number shown in
 * mTvBuyAmount is both display and state: adjustAmount writes it, and the purchase paths read it
 * back through getCurBuyAmount. Buying branches by price type: cash goods open an order screen,
 * sometimes after a server check, while gold goods are confirmed in a dialog and paid directly,
 * after which the detail is fetched again.
 */
package com.nd.sdp.star.view.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.PayCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PayOrderMsg;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.ProductDetailUrlInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.mall.dialog.MallPictureDialog;
import com.nd.sdp.star.view.adapter.MallImageAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.itemView.AutoScrollViewPager;
import com.nd.sdp.star.view.itemView.PagerIndicatorCircleDotView;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: MallCommodityDetailActivity
 * @Description: 商品详情页面
 */
public class MallCommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent that started this screen, used here only to read the product id.
     */
    private Intent intent;// 意图

    private String mProductID; // 商品的ID

    private AutoScrollViewPager mVpImagePager; // 图片Pager
    private PagerIndicatorCircleDotView mIvImagePagerIndicator;
    private MallImageAdapter mImageAdapter; // 图片Adapter

    private ImageView mIvSellOut; // 卖光图标

    private TextView mTvName; // 商品名称
    private ImageView mIvPriceImg; // 价格图标
    private TextView mTvPrice; // 商品价格
    private ImageView mIvPriceEnd; // 价格结尾图标

    private TextView mTvSaleAlready; // 已售数量
    private TextView mTvCommoditySummary; // 商品摘要
    private TextView mTvUserCanBuyFlower; // 用户可以购买的量
    private ImageView mIvJayMallNumDesc; // 帮助图标
    private Button mBtnReduceAmount; // 商品购买数目减少
    private TextView mTvBuyAmount; // 商品购买数目
    private Button mBtnAddAmount; // 商品购买数目增加
    private Button mBtnBuyAtOnce; // 立即购买
    private ImageView Jay_identity; // 认证标志

    private ProductDetailInfo mProductInfo; // 商品信息

    /**
     * Upper bound for the buy amount, recomputed by showDynamicData from getRealStoreNumber, so it
     * lies between 0 and 99 whenever stock is not negative. adjustAmount clamps to it and uses it
     * to enable the add button.
     */
    private long max_count; // 最大购买数目

    /**
     * While true, each product reply also rebuilds the static part through showStaticData.
     */
    private boolean isFirst = true;
    /**
     * Set while a product request is in flight and cleared by both callbacks, so a resume or a
     * post-payment refresh that arrives meanwhile is dropped instead of sending a second request.
     */
    private boolean getCommodityInfoRunning = false;

    /**
     * Created on the first picture tap and reused afterwards; onDestroy dismisses it.
     */
    private MallPictureDialog pictureDialog;
    /**
     * Built once and reused for every gold purchase; only its content and confirm callback change
     * per purchase.
     */
    private DialogUtils goldDialog;
    private TextView goldDialogText;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_commodity_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title goes in the separate toolbar_title text view, so the toolbar's own title is
        // cleared.
        toolbar.setTitle("");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.jay_mall_commodity_detail);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation button simply closes this screen.
                finish();
            }
        });
        mVpImagePager = (AutoScrollViewPager) findView(R.id.vp_image_pager);
        mIvImagePagerIndicator = (PagerIndicatorCircleDotView) findView(R.id.iv_image_pager_indicator);
        mIvSellOut = (ImageView) findView(R.id.iv_sell_out);
        mTvName = (TextView) findView(R.id.tv_name);
        mIvPriceImg = (ImageView) findView(R.id.iv_price_img);
        mTvPrice = (TextView) findView(R.id.tv_price);
        mIvPriceEnd = (ImageView) findView(R.id.iv_price_end);
        mTvSaleAlready = (TextView) findView(R.id.tv_sale_already);
        mTvCommoditySummary = (TextView) findView(R.id.tv_commodity_summary);
        mTvUserCanBuyFlower = (TextView) findView(R.id.tv_user_can_buy_flower);
        mIvJayMallNumDesc = (ImageView) findView(R.id.iv_jay_mall_num_desc);
        mBtnReduceAmount = (Button) findView(R.id.btn_reduce_amount);
        mTvBuyAmount = (TextView) findView(R.id.tv_buy_amount);
        mBtnAddAmount = (Button) findView(R.id.btn_add_amount);
        mBtnBuyAtOnce = (Button) findView(R.id.btn_buy_at_once);
        Jay_identity = (ImageView) findView(R.id.Jay_identity);
        intent = getIntent();
        // getCommodityInfo sends this id as is, so a missing extra reaches the request as null.
        mProductID = intent.getStringExtra("KEY_COMMODITY_ID");
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The loading dialog is shown only when a network is available; both product callbacks
        // close it.
        if(this != null && !isFinishing() && NetworkUtil.isNetworkConnected(this)) {
            NoCacheLoadingDlg.getInstance(this).show();
        }
        // Amount and buy buttons stay disabled until showDynamicData sets them from the fetched
        // limits.
        mBtnReduceAmount.setEnabled(false);
        mBtnAddAmount.setEnabled(false);
        mBtnBuyAtOnce.setEnabled(false);
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto scrolling stops while the screen is hidden and restarts in onResume.
        mVpImagePager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVpImagePager.startAutoScroll();
        // Fetching on every resume keeps sales, stock and allowance current after returning from
        // an order screen.
        getCommodityInfo();
    }

    /**
     * 查询商品信息
     */
    private void getCommodityInfo() {
        // Drops the call while a request is in flight. Both callbacks reset the flag, so a failure
        // does not block later fetches.
        if (getCommodityInfoRunning) {
            return;
        }

        getCommodityInfoRunning = true;

        CmdRequest<ProductDetailInfo> cmd = MallCmd.getProductInfo(mProductID);
        postCommand(cmd, new CmdCallback<ProductDetailInfo>() {
            @Override
            public void onSuccess(ProductDetailInfo details) {
                applyProductInfo(details);
            }

            private void applyProductInfo(ProductDetailInfo details) {
                // The flag is cleared first, so a refresh may start again even if displaying the
                // data fails.
                getCommodityInfoRunning = false;
                mProductInfo = details;
                // Static data is drawn before dynamic data; both read mProductInfo, which is set
                // just above.
                if (isFirst) {
                    showStaticData();
                }
                showDynamicData();
                // doUmEvent reports only for products with virtualStatus 1.
                doUmEvent("PRODUCT_DETAIL");
                NoCacheLoadingDlg.getInstance(MallCommodityDetailActivity.this).close();
            }

            @Override
            public void onFail(Exception exception) {
                getCommodityInfoRunning = false;
                LogUtils.d("TAG_MALL_DETAIL", "获取商品信息失败");
                NoCacheLoadingDlg.getInstance(MallCommodityDetailActivity.this).close();
                // Offline failures get a network-unavailable toast; other failures fall back to
                // the callback's default handling.
                if(!NetworkUtil.isNetworkConnected()){
                    ToastUtil.show(R.string.login_network_unavailable);
                }else{
                    super.onFail(exception);
                }
            }
        });
    }

    /**
     * 显示静态数据
     */
    private void showStaticData() {

        // A null reply leaves the screen unchanged. The buttons disabled in afterCreate stay
        // disabled, since showDynamicData also returns early.
        if (mProductInfo == null) {
            return;
        }

        // 显示图片
        showImage();

        mTvName.setText(mProductInfo.getName());

        // String.valueOf turns a null price type into the text "null", which matches no case. Any
        // type other than "rmb" or "gold" leaves the price views as laid out.
        switch (String.valueOf(mProductInfo.getPriceType())) {
            case "rmb":
                mIvPriceImg.setBackgroundResource(R.drawable.jay_mall_price_rmb);
                // Cash prices keep two decimals, e.g. 12.5 shows as "12.50".
                mTvPrice.setText(String.format("%1$.2f", mProductInfo.getPrice()));
                mTvPrice.setTextColor(getResources().getColor(R.color.pink_100));
                mIvPriceEnd.setBackgroundResource(R.drawable.mall_commdity_price);
                break;
            case "gold":
                mIvPriceImg.setBackgroundResource(R.drawable.jay_mall_price_gold);
                // Gold prices are cast to int, which drops any fraction, e.g. 12.9 shows as "12".
                mTvPrice.setText(String.valueOf((int)mProductInfo.getPrice()));
                mTvPrice.setTextColor(getResources().getColor(R.color.gold_yellow));
                mIvPriceEnd.setBackgroundResource(R.drawable.mall_commdity_gold);
                break;
        }

        // The introduction is inserted into a string resource and then styled by makeSummary.
        mTvCommoditySummary.setText(makeSummary(getString(R.string.jay_mall_commodity_summary, mProductInfo.getIntroduce())));
    }

    /**
     * 显示图片
     */
    private void showImage() {

        if (mProductInfo == null) {
            return;
        }

        // The adapter is rebuilt from the current pictures, the flower flag and the unit size.
        mImageAdapter = new MallImageAdapter(mProductInfo.getPictures(), isFlower(), mProductInfo.getNumUnit());
        int count = mImageAdapter.getCount();
        // One indicator dot per page. With zero or one page the indicator is hidden, since there
        // is nothing to page through.
        mIvImagePagerIndicator.setLength(count);
        if (count <= 1){
            mIvImagePagerIndicator.setVisibility(View.GONE);
        }else {
            mIvImagePagerIndicator.setVisibility(View.VISIBLE);
        }

        // Keeps the dot indicator in step with the visible page.
        mVpImagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mIvImagePagerIndicator.select(position);
            }
        });

        mVpImagePager.setAdapter(mImageAdapter);
        // Pages advance every 5000 ms, that is, every 5 seconds.
        mVpImagePager.setInterval(5000);
        mVpImagePager.startAutoScroll();

        // For flower products the user's picture is fetched and handed to the adapter; a null
        // reply leaves the adapter as it is.
        if (isFlower()) {
            postCommand(MeInfoCmd.getUserSubInfo(), new CmdCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info) {
                    applyUserInfo(info);
                }

                private void applyUserInfo(UserInfo info) {
                    if(info != null){
                        mImageAdapter.setUserImage(info.getPicture());
                    }
                }
            });
        }

        int status = mProductInfo.getStatus();
        // Statuses 2 and 3 show the identity mark. Other statuses leave its visibility unchanged,
        // so the mark is never hidden here.
        if (status == 2 || status == 3) {
            Jay_identity.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 制作摘要样式
     *
     * @param strSummary
     */
    private CharSequence makeSummary(String strSummary) {
        // Everything up to and including the first full-width colon is greyed. For "简介：abc" the
        // colon is at index 2, so the span covers 0 to 3. With no colon (-1), or a colon at index
        // 0, the text stays unstyled.
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSummary);
        int length = strSummary.indexOf('：');
        if (length > 0) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.black_50));
            ssb.setSpan(fcs, 0, length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * 显示动态数据
     */
    private void showDynamicData() {

        if (mProductInfo == null) {
            return;
        }

        // The sales count is refreshed on every reply, unlike the static part.
        mTvSaleAlready.setText(getString(R.string.jay_mall_sail_count, mProductInfo.getAlreadySell()));

        if (isFlower()) {
            // Bunch counts use integer division, e.g. an allowance of 10 flowers at 3 per bunch
            // shows 3 bunches.
            if (mProductInfo.getNumUnit() > 1) {
                // 用户可购买的鲜花束数
                int maxUnit = mProductInfo.getCanBuyNum() / mProductInfo.getNumUnit();
                mTvUserCanBuyFlower.setText(
                        getString(R.string.user_can_buy_many_flower, maxUnit));
            } else {
                mTvUserCanBuyFlower.setText(
                        getString(R.string.user_can_buy_flower, mProductInfo.getCanBuyNum()));
            }
            mTvUserCanBuyFlower.setVisibility(View.VISIBLE);
            mIvJayMallNumDesc.setVisibility(View.VISIBLE);
        } else {
            mTvUserCanBuyFlower.setVisibility(View.GONE);
            mIvJayMallNumDesc.setVisibility(View.GONE);
        }

        // 根据最大购买数目调整当前的购买数目
        max_count = getRealStoreNumber();
        adjustAmount(0);

        // The sold-out icon depends only on raw stock. The button below depends on max_count,
        // which for flowers can also reach 0 through the user's allowance.
        if (mProductInfo.getStoreNum() <= 0) {
            mIvSellOut.setImageResource(R.drawable.sell_out);
            mIvSellOut.setVisibility(View.VISIBLE);
        } else {
            mIvSellOut.setVisibility(View.GONE);
        }

        // With nothing buyable the button is disabled and labelled by cause: for flowers it tells
        // the user to come back tomorrow, and for other goods it reads sold out.
        if (max_count == 0) {
            if (isFlower()) {
                mBtnBuyAtOnce.setText("明日再来");
            } else {
                mBtnBuyAtOnce.setText("已售罄");
            }
            mBtnBuyAtOnce.setEnabled(false);
        } else {
            mBtnBuyAtOnce.setText(getString(R.string.jay_mall_buy_at_once));
            mBtnBuyAtOnce.setEnabled(true);
        }

        int status = mProductInfo.getStatus();
        // Same status check as in showImage, so the mark also appears after a refresh.
        if (status == 2 || status == 3) {
            Jay_identity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断当前商品是否为花
     *
     * @return {true = 是花朵， false = 不是花朵}
     */
    private boolean isFlower() {
        // A canBuyNum of -1 marks a non-flower product; any other value, including 0, makes it a
        // flower. With no product info the result is false.
        return mProductInfo != null && mProductInfo.getCanBuyNum() != -1;
    }

    /**
     * 获取最大真实的库存量
     *
     * @return {返回最大真实库存量}
     */
    private long getRealStoreNumber() {
        long iNumber;
        // No product info yields 0, which disables buying through max_count.
        if (mProductInfo == null) {
            iNumber = 0;
        } else {
            // Example: an allowance of 250 flowers at 2 per bunch gives 125 bunches. With stock
            // 200 it stays 125 and the 99 cap then gives 99; with stock 40 it becomes 40.
            if (isFlower()) {
                // 实际上的购买数目 = 用户可购买的鲜花支数 / 每束花的支数
                iNumber = mProductInfo.getCanBuyNum() / mProductInfo.getNumUnit();
                // 如果鲜花实际购买数目大于库存量，则购买数目取实际的库存量
                if (iNumber > mProductInfo.getStoreNum()) {
                    iNumber = mProductInfo.getStoreNum();
                }
            } else {
                iNumber = mProductInfo.getStoreNum();
            }
            // 购买数目的最大值为99
            if (iNumber >= 99) {
                // The cap also applies to non-flower stock, so the add button stops at 99 even
                // when more is in stock.
                iNumber = 99;
            }
        }
        return iNumber;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // This activity handles all four clicks in onClick, dispatching on the view id.
        mIvJayMallNumDesc.setOnClickListener(this);
        mBtnReduceAmount.setOnClickListener(this);
        mBtnAddAmount.setOnClickListener(this);
        mBtnBuyAtOnce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            // Each picture page of MallImageAdapter carries this id with this screen as its listener.
            case R.id.mall_commodity_detail_picture:
                toDetailPictureActivity();
                break;
            case R.id.iv_jay_mall_num_desc:
                startActivity(new Intent(this, JayMallFlowerRestrictActivity.class));
                break;
            case R.id.btn_reduce_amount:
                // adjustAmount disables each button at its bound and also clamps upward steps to
                // max_count.
                adjustAmount(-1);
                break;
            case R.id.btn_add_amount:
                adjustAmount(1);
                break;
            case R.id.btn_buy_at_once:
                doConfirm(); // 进入下个页面
                break;
            default:
                break;
        }
    }

    /**
     * 查看详情图片
     */
    private void toDetailPictureActivity() {
        // Opens only when pictures exist; otherwise the tap is ignored.
        if (mImageAdapter != null &&
                mProductInfo != null &&
                mProductInfo.getPictures() != null &&
                !mProductInfo.getPictures().isEmpty()) {
            // The viewer opens on the page currently shown in the pager.
            int startPage = mVpImagePager.getCurrentItem();
            // URL arrays are built only on the first tap. Later taps reuse the same dialog and its
            // URLs and change only the start page.
            if (pictureDialog == null) {
                String[] smallUrls = new String[mProductInfo.getPictures().size()];
                String[] urls = new String[mProductInfo.getPictures().size()];
                for (int i = 0; i < urls.length; i++) {
                    ProductDetailUrlInfo picture = mProductInfo.getPictures().get(i);
                    // A null picture entry leaves null at that index in both arrays, which keeps
                    // positions aligned with the pager.
                    if (picture != null) {
                        smallUrls[i] = picture.getSmallUrl();
                        urls[i] = picture.getBiggerUrl();
                    }
                }
                pictureDialog = new MallPictureDialog(this, smallUrls, urls, startPage);
            } else {
                pictureDialog.setStartPage(startPage);
            }
            pictureDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its activity window.
        if (pictureDialog != null) {
            pictureDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取当前的购买数目
     *
     * @return 返回当前的购买数目
     */
    private int getCurBuyAmount() {
        // Reads the amount back from the text view; empty or non-numeric text yields 0.
        int i = 0;
        try {
            i = Integer.parseInt(mTvBuyAmount.getText().toString());
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * 用于调整商品购买的数目
     *
     * @param bAdd: = 0，则保持不变； < 0，则减少； > 0， 则增加。
     */
    private void adjustAmount(int bAdd) {
        // Only the upper bound is clamped here; below that, the reduce button being disabled at 1
        // or less keeps taps from lowering it. Example: with max 5 and 5 shown, add gives 6, which
        // is cut to 5; add is then disabled and reduce stays enabled.
        long iCurValue = getCurBuyAmount() + bAdd;
        if (iCurValue > max_count) {
            iCurValue = max_count;
        }
        // Enable states are recomputed after every change, including the adjustAmount(0) call
        // after each refresh.
        mBtnReduceAmount.setEnabled(iCurValue > 1);
        mTvBuyAmount.setText(String.valueOf(iCurValue));
        mBtnAddAmount.setEnabled(iCurValue < max_count);
        // 弹出提示
        // 鲜花商品可购买的束数小于99且已达上限时（点击了加键或无法购买），给用户提示
        if (iCurValue == max_count && isFlower() && max_count < 99 && (bAdd > 0 || max_count == 0)) {
            String message;
            // When flowers come in bunches and max_count is 0 (for example, 2 flowers allowed at 3
            // per bunch gives 0 bunches), the toast names the allowance and the bunch size.
            // Otherwise a generic limit message is used.
            if (mProductInfo.getNumUnit() > 1 && max_count == 0) {
                message = getString(R.string.user_can_buy_many_flower_limt, mProductInfo.getCanBuyNum(), mProductInfo.getNumUnit());
            } else {
                message = getString(R.string.user_can_buy_flower_limt);
            }
            ToastUtil.show(message, ToastUtil.Layout.BOTTOM_LONG);
        }

    }

    /**
     * 确定进入下一个页面
     */
    private void doConfirm() {
        // Checks run in order: missing product info, an amount below 1, then routing by price
        // type.
        int iCurValue = getCurBuyAmount();
        if (mProductInfo == null) {
            ToastUtil.show(R.string.jay_mall_get_commodity_info_fail);
        } else if (iCurValue < 1) {
            ToastUtil.show(R.string.jay_mall_buy_count_too_few);
        } else if ("rmb".equals(mProductInfo.getPriceType())) {
            // Cash goods with virtualStatus 1 first pass a server order check; other cash goods go
            // straight to the order screen.
            if (mProductInfo.getVirtualStatus() == 1) {
                toConfirmEntityOrderActivity();
            } else {
                toConfirmOrderActivity();
            }
        } else {
            // Every price type other than "rmb", gold included, goes to the gold confirmation
            // dialog.
            toConfirmOrderDialog();
        }
    }

    /**
     * 跳转到实体商品购买页面
     */
    private void toConfirmEntityOrderActivity() {
        // The server check must succeed before the order screen opens; a false result shows an
        // error toast instead.
        String productID = mProductInfo.getPid();
        postCommand(MallCmd.getOrderCheck(productID), new CmdCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                handleOrderCheck(result);
            }

            private void handleOrderCheck(BaseResult result) {
                if (result.isResult()) {
                    // The analytics event is sent with the current amount before the screen opens.
                    doUmEvent2("PAY_PURCHASE");
                    Intent intent = new Intent();
                    intent.setClass(MallCommodityDetailActivity.this, JayEntityConfirmOrderActivity.class);
                    // The order screen receives the whole product info, plus the amount read from
                    // the amount view when the reply arrives.
                    intent.putExtra("KEY_COMMODITY_INFO", mProductInfo);
                    intent.putExtra("KEY_COMMODITY_BUY_AMOUNT", getCurBuyAmount());
                    startActivity(intent);
                } else {
                    ToastUtil.show(R.string.unknown_request_error);
                    LogUtils.d("TAG_MALL_DETAIL", "服务器异常");
                }
            }

            @Override
            public void onFail(Exception exception) {
                LogUtils.d("TAG_MALL_DETAIL", "服务器发生未知错误");
                if(!NetworkUtil.isNetworkConnected()){
                    ToastUtil.show(R.string.login_network_unavailable);
                }else{
                    super.onFail(exception);
                }
            }
        });
    }

    /**
     * 跳转到现金商品订单确认页面
     */
    private void toConfirmOrderActivity() {
        Intent intent = new Intent();
        // Same extras as the entity order path, but no server check is made.
        intent.setClass(this, JayMallConfirmOrderActivity2.class);
        intent.putExtra("KEY_COMMODITY_INFO", mProductInfo);
        intent.putExtra("KEY_COMMODITY_BUY_AMOUNT", getCurBuyAmount());
        startActivity(intent);
    }

    /**
     * 显示确定是否购买金币商品Dialog
     */
    private void toConfirmOrderDialog() {
        // The amount is captured now, so later changes to the amount view do not alter this
        // purchase.
        final int count = getCurBuyAmount();
        if (goldDialog == null) {
            // Only the title and button styling are set here; content and confirm callback are set
            // per purchase after the balance check.
            goldDialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                    .title(R.string.mall_detail_title)
                    .positiveText(R.string.agree)
                    .positiveColorRes(R.color.blue)
                    .negativeText(R.string.disagree)
                    .negativeColorRes(R.color.black);
        }

        // 获取用户基本信息
        postCommand(MeInfoCmd.getUserBaseInfo(), new CmdCallback<UserBaseInfo>() {
            @Override
            public void onSuccess(UserBaseInfo result) {
                handleUserBaseInfo(result);
            }

            private void handleUserBaseInfo(UserBaseInfo result) {
                // Total cost is the price cast to int times the amount, e.g. 30.0 × 3 gives 90.
                // The purchase goes on only if the gold balance is at least that.
                int price = ((int) mProductInfo.getPrice()) * count;
                if (result == null || result.getPblInfo() == null || result.getPblInfo().getGold() < price) {
                    ToastUtil.show("没有足够的金币！");
                    // Enables the buy button again.
                    mBtnBuyAtOnce.setEnabled(true);
                } else {
                    int gold = result.getPblInfo().getGold();
                    // The name gets a "×N" suffix only for amounts above 1, e.g. the name followed
                    // by "×3".
                    String s = count == 1 ? mProductInfo.getName() : mProductInfo.getName() + "×" + count;
                    // The dialog text is built from the current balance, the item label and the
                    // total cost.
                    String info = getResources().getString(R.string.jay_mall_gold_dialog_info, gold, s, price);
                    goldDialog.content(info).onPositive(new DialogUtils.SingleClickCallback() {
                        @Override
                        public void onClick(DialogUtils dialog) {
                            // Sends the order; the pay callback refreshes the detail on success (a
                            // refresh sent beside the order could answer first and, still in flight,
                            // stop that refresh, leaving the flowers left stale).
                            confirmGoldOrder(count);
                            goldDialog.dismiss();
                        }
                    });
                    goldDialog.show();
                }
            }

            @Override
            public void onFail(Exception exception) {
                LogUtils.d("TAG_MALL_DETAIL", "服务器发生未知错误");
                if(!NetworkUtil.isNetworkConnected()){
                    ToastUtil.show(R.string.login_network_unavailable);
                }else{
                    super.onFail(exception);
                }
            }
        });
    }

    /**
     * 确定金币购买操作
     *
     * @param count 购买数量
     */
    private void confirmGoldOrder(int count) {
        // The order is sent only after the user confirms the dialog, with the product id, the
        // captured amount and the price type.
        postCommand(PayCmd.payGoldOrder(mProductInfo.getPid(), count, mProductInfo.getPriceType()), new CmdCallback<PayOrderInfo>() {
            @Override
            public void onSuccess(PayOrderInfo result) {
                handlePayResult(result);
            }

            private void handlePayResult(PayOrderInfo result) {
                // The user info update event is posted on any reply, successful or not, before
                // success is checked.
                EventBus.getDefault().post(new MeInfoUpdateEvent()); // 通知更新用户信息
                if (result != null && result.isSuccess()) {
                    PayOrderMsg payMsg = result.getPayOrderMsg();
                    // A reward toast appears only with a nonzero reward count; its text joins the
                    // count and the reward name.
                    if (payMsg != null && payMsg.getRewardDetail() != null && payMsg.getRewardDetail().getRewardNums() != 0) {
                        RewardDetail detail = payMsg.getRewardDetail();
                        String msg = "购买成功，获得" + detail.getRewardNums() + detail.getName() + "！";
                        ToastUtil.show(msg);
                    } else {
                        ToastUtil.show(R.string.jay_mall_gold_dialog_success);
                    }
                    // After success the level-up dialog receives the returned info. The detail is
                    // then fetched again so allowance and stock reflect the purchase;
                    // getCommodityInfo skips this if a fetch is already running.
                    LevelUpDialog.show(result.getPblInfo());
                    getCommodityInfo();
                } else {
                    ToastUtil.show(R.string.jay_mall_gold_dialog_fail);
                }
            }

            @Override
            public void onFail(Exception exception) {
                LogUtils.d("TAG_MALL_DETAIL", "服务器发生未知错误");
                // Failure re-enables the buy button before reporting.
                mBtnBuyAtOnce.setEnabled(true);
                if(!NetworkUtil.isNetworkConnected()){
                    ToastUtil.show(R.string.login_network_unavailable);
                }else{
                    super.onFail(exception);
                }
            }
        }, false);
    }

    /**
     * 执行UM Event
     *
     * @param eventId id
     */
    private void doUmEvent(String eventId) {
        // 只有在 virtualStatus 为 1 的情况下才启用UM事件
        if (mProductInfo != null && mProductInfo.getVirtualStatus() == 1) {
            onUmEvent(eventId);
        }
    }

    /**
     * 执行UM Event2
     *
     * @param eventId id
     */
    private void doUmEvent2(String eventId) {
        // Same virtualStatus 1 filter as doUmEvent, with the current amount added to the event.
        if (mProductInfo != null && mProductInfo.getVirtualStatus() == 1) {
            onUmEvent2(eventId, getCurBuyAmount());
        }
    }
}
