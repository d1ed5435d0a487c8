/*
 * Lets the user confirm and pay for an order of a physical product, in one of two modes chosen
 * from the launching intent. With no order id, the product and quantity come from the intent, the
 * default delivery address and shipping fee are fetched, and the total is computed locally. With
 * an order id, the stored order is loaded from the server and its address, goods and server-side
 * total are shown read-only. Confirming posts a pay-SDK command and hands the result to the
 * inherited doPay. The overridden order-state and pay-outcome hooks then decide what to show, and
 * every outcome ends by opening the order list.
 */
package com.nd.sdp.star.view.activity.mall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.command.PayCmd;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.exception.ErrorCode;
import com.nd.sdp.star.model.domain.GoodsInfo;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.model.domain.OrderBasePblInfo;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.ProductDetailUrlInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.ShipfeeResult;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.itemView.JayMallPayWayView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 实物-确认下单界面
 */
public class JayEntityConfirmOrderActivity extends JayMallPayActivityAbstract implements
		View.OnClickListener {
	
	private LinearLayout mUserInfo;
	private LinearLayout mOrderUserLine1;
	private TextView mOrderUserName;
	private TextView mOrderUserPhone;
	private LinearLayout mOrderUserLine2;
	private LinearLayout mOrderUserLine3;
	private TextView mOrderUserAddress;
	private ImageView mAllowedAddress;
	
	private LinearLayout m_ll_mall_order_id;
	private TextView m_tv_mall_order_id_text;

	private ImageView mOrderCommodityCover;
	private TextView mOrderEntityName;
	private TextView mOrderEntityPrice;
	private TextView mOrderBuyAmount;
	private TextView mOrderDistributionPrice;

	private JayMallPayWayView mJayMallPayWayView;

	private TextView mOrderTotalAmount;
	private Button mOrderBtnConfirm;

	/**
	 * Product and quantity come from the intent; in existing-order mode setProductInfo gets a
	 * rebuilt product instead, so these stay as passed in.
	 */
	private ProductDetailInfo mProductInfo;
	private int miBuyAmount;
	/**
	 * Currently selected delivery address; may be null, and confirm stays disabled until it has a
	 * non-empty address.
	 */
	private OrderUserInfo mOrderUserInfo;
	/**
	 * Stays 0 until getShipfee succeeds, so early totals leave out shipping.
	 */
	private double mShipfee;
	private ProgressDialog mPd;
	private OrderBaseInfo mOrderBaseInfo;

	/**
	 * Null or empty means a new order; after a successful doPay it holds the returned order
	 * number, so a second confirm pays that order by id.
	 */
	private String mOrderId;
	/**
	 * Last order-state result accepted by checkOrderState, read later by onPaySuccess for the
	 * level-up and reward info.
	 */
	private OrderBasePblInfo orderInfo;

	/**
	 * Request codes that let onActivityResult tell the address-list result from the
	 * add-first-address result.
	 */
	private static final int CODE_FOR_RESULT_MY_ADDRESS = 24;
	private static final int CODE_FOR_RESULT_ADD_ADDRESS = 25;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.jay_entity_confirm_order);

		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");

		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
		tvTitle.setText(R.string.jay_mall_confirm_order);

		setSupportActionBar(toolbar);

		// 返回按钮
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mUserInfo = findView(R.id.user_info);
		mOrderUserLine1 = findView(R.id.order_user_line_1);
		mOrderUserName = findView(R.id.order_user_name);
		mOrderUserPhone = findView(R.id.order_user_phone);
		mOrderUserLine2 = findView(R.id.order_user_line_2);
		mOrderUserAddress = findView(R.id.order_user_address);
		mOrderUserLine3 = findView(R.id.order_user_line_3);
		mAllowedAddress = findView(R.id.allowed_address);
		
		m_ll_mall_order_id = findView(R.id.ll_mall_order_id);
		m_tv_mall_order_id_text = findView(R.id.tv_mall_order_id_text);

		mOrderCommodityCover = findView(R.id.order_commodity_cover);
		mOrderEntityName = findView(R.id.order_entity_name);
		mOrderEntityPrice = findView(R.id.order_entity_price);
		mOrderBuyAmount = findView(R.id.order_buy_amount);
		mOrderDistributionPrice = findView(R.id.order_distribution_price);

		mJayMallPayWayView = findView(R.id.view_pay_way);

		mOrderTotalAmount = findView(R.id.order_total_amount);
		mOrderBtnConfirm = findView(R.id.order_btn_confirm);

		Intent intent = getIntent();
		mProductInfo = intent
				.getParcelableExtra("KEY_COMMODITY_INFO");
		// A missing quantity defaults to 0, which makes setTotalAmount skip writing a total.
		miBuyAmount = intent.getIntExtra(
				"KEY_COMMODITY_BUY_AMOUNT", 0);
		mOrderId = intent.getStringExtra("ORDER_ID");
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		setOrderId(mOrderId);
		// Mode switch: only a new order fetches the default address and makes the address row
		// clickable to change it.
		if (mOrderId == null || mOrderId.equals("")) {
			setProductInfo(mProductInfo, miBuyAmount);
			getDefaultUserInfo();
			mUserInfo.setOnClickListener(this);
		} else {
			getOrderDetailInfo(mOrderId);
			// 默认不可修改
			mAllowedAddress.setVisibility(View.GONE);
		}

		mOrderBtnConfirm.setOnClickListener(this);
	}

	private void getOrderDetailInfo(String orderId) {
		postCommand(MallCmd.getMallOrderInfo(orderId),
				new CmdCallback<OrderBaseInfo>() {
					@Override
					public void onSuccess(OrderBaseInfo result) {
						initOrderInfo(result);
					}

					@Override
					public void onFail(Exception e) {
						super.onFail(e);
						LogUtils.d("TAG_MALL", e + "/t获取订单信息失败");
					}
				});
	}

	/**
	 * Only the first goods entry is shown, so an order with several goods displays one of them.
	 * The total comes from the order amount rather than from price times count.
	 */
	private void initOrderInfo(OrderBaseInfo orderInfo) {
		if (orderInfo != null) {
			mOrderBaseInfo = orderInfo;
			setDistrict(orderInfo.getOrderUserInfo());
			if (orderInfo.getGoodsInfos() != null
					&& orderInfo.getGoodsInfos().length > 0) {
				GoodsInfo goodsInfo = mOrderBaseInfo.getGoodsInfos()[0];
				ProductDetailInfo productInfo = new ProductDetailInfo();
				productInfo.setPid(goodsInfo.getGoodId());
				productInfo.setName(goodsInfo.getTitle());
				productInfo.setPrice(goodsInfo.getPrice());
				ProductDetailUrlInfo urlInfo = new ProductDetailUrlInfo();
				urlInfo.setSmallUrl(goodsInfo.getIcon());
				List<ProductDetailUrlInfo> urlInfoList = new ArrayList<>();
				urlInfoList.add(urlInfo);
				productInfo.setPictures(urlInfoList);
				productInfo.setIntroduce(goodsInfo.getDesc());
				setProductInfo(productInfo, goodsInfo.getNum());
			}
			setDistribution(orderInfo.getShipfee());
			mOrderTotalAmount.setText(getString(R.string.jay_mall_rmb_symbol,
					orderInfo.getAmount()));
		}
	}

	/**
	 * The progress dialog is dismissed on both success and failure. setTotalAmount runs right away
	 * with the current mShipfee and runs again once the fee arrives. With quantity 2 at price 19.9
	 * it shows 39.80 first, then 49.80 after a fee of 10.
	 */
	private void getDefaultUserInfo() {
		showProgressDlg();
		postCommand(MallCmd.getDefaulstOrderUserInfo(),
				new CmdCallback<OrderUserInfo>() {
					@Override
					public void onSuccess(OrderUserInfo result) {
						handleDefaultUserInfo(result);
					}

					@Override
					public void onFail(Exception e) {
						LogUtils.d("TAG_MALL", e + "/t获取用户默认信息失败");
						dismissProgressDlg();
					}

					public void handleDefaultUserInfo(OrderUserInfo result) {
						OrderUserInfo orderUserInfo = result;
						setDistrict(orderUserInfo);
						getShipfee();
						dismissProgressDlg();
					}
				});

		setTotalAmount();
	}

	/**
	 * On failure or a null result, mShipfee and the shown fee keep their previous values.
	 */
	private void getShipfee() {
		postCommand(MallCmd.getShipfee(), new CmdCallback<ShipfeeResult>() {
			@Override
			public void onSuccess(ShipfeeResult result) {
				handleShipfee(result);
			}

			@Override
			public void onFail(Exception e) {
				LogUtils.d("TAG_MALL", e + "/t获取邮费信息失败");
			}

			public void handleShipfee(ShipfeeResult result) {
				ShipfeeResult shipfeeResult = result;
				if (shipfeeResult != null) {
					mShipfee = shipfeeResult.getShipfee();
					setDistribution(shipfeeResult.getShipfee());
					setTotalAmount();
				}
			}
		});
	}

	/**
	 * The address is stored even when null. The confirm button is enabled only when an address
	 * text exists; otherwise the third line replaces the name and address lines.
	 */
	private void setDistrict(OrderUserInfo info) {
		mOrderUserInfo = info;
		if (info != null && !TextUtils.isEmpty(info.getAddress())) {
			mOrderUserName.setText(info.getConsignee());
			mOrderUserPhone.setText(info.getMobile());
			mOrderUserAddress.setText(info.getAddress());
			mOrderUserLine1.setVisibility(View.VISIBLE);
			mOrderUserLine2.setVisibility(View.VISIBLE);
			mOrderUserLine3.setVisibility(View.GONE);
			mOrderBtnConfirm.setEnabled(true);
		} else {
			mOrderUserLine1.setVisibility(View.GONE);
			mOrderUserLine2.setVisibility(View.GONE);
			mOrderUserLine3.setVisibility(View.VISIBLE);
			mOrderBtnConfirm.setEnabled(false);
		}
	}
	
	/**
	 * Only a non-empty id shows the order-number row; it is called again after payment starts, so
	 * the row appears once a number is assigned.
	 */
	private void setOrderId(String order_id){
		mOrderId = order_id;
		if(order_id != null && order_id.length() > 0){
			m_tv_mall_order_id_text.setText(order_id);
			m_ll_mall_order_id.setVisibility(View.VISIBLE);
		}else{
			m_ll_mall_order_id.setVisibility(View.GONE);
		}
	}

	private void setProductInfo(ProductDetailInfo productInfo, int buyAmount) {
		// The cover is loaded only when the first picture has a non-empty URL; otherwise the image
		// view keeps whatever it showed before.
		if (productInfo.getPictures() != null
				&& productInfo.getPictures().size() > 0
				&& productInfo.getPictures().get(0) != null
				&& productInfo.getPictures().get(0).getSmallerUrl() != null
				&& productInfo.getPictures().get(0).getSmallerUrl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					productInfo.getPictures().get(0).getSmallerUrl(),
					mOrderCommodityCover);
		}
		mOrderEntityName.setText(productInfo.getName());
		mOrderEntityPrice.setText(getString(R.string.jay_mall_rmb_symbol,
				productInfo.getPrice()));
		// The quantity is shown as the "jay_mall_plus" string followed by the count.
		mOrderBuyAmount.setText(getString(R.string.jay_mall_plus) + buyAmount);
	}

	private void setDistribution(double shipfee) {
		if (!(shipfee <= 0)) {
			Locale.setDefault(Locale.CHINA);
		}

		// Formats with two decimals, e.g. a fee of 8 becomes "¥8.00".
		String fee = String.format(Locale.getDefault(), "¥%1$.2f", shipfee);
		mOrderDistributionPrice.setText(fee);
	}

	private void setTotalAmount() {
		// Existing-order mode has no intent product, and a quantity of 0 or less means nothing to
		// price, so the server-provided total set in initOrderInfo is left in place.
		if (mProductInfo == null || miBuyAmount <= 0) {
			return;
		}
		double amount = miBuyAmount * mProductInfo.getPrice() + mShipfee;
		mOrderTotalAmount.setText(getString(R.string.jay_mall_rmb_symbol,
				amount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info:
			chooseAddress();
			break;
		case R.id.order_btn_confirm:
			doConfirm();
			break;
		// Any other clicked view shows a "developing" toast.
		default:
			ToastUtil.show(R.string.developing);
			break;
		}
	}

	private void chooseAddress() {
		// With no usable address the user goes straight to adding a first one; otherwise they pick
		// from the address list, with the current delivery id preselected only when it is
		// positive.
		if (null == mOrderUserInfo || TextUtils.isEmpty(mOrderUserInfo.getAddress())) {
			Intent intent = new Intent();
			intent.setClass(this, JayMallEditAddressActivity.class);
			intent.putExtra("KEY_EDIT_ADDRESS_MODE", 1);
			intent.putExtra("KEY_ADD_FIRST_ADDRESS", true);
			startActivityForResult(intent, CODE_FOR_RESULT_ADD_ADDRESS);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, JayMallMyAddressActivity.class);
			if (null != mOrderUserInfo && mOrderUserInfo.getDeliveryId() > 0) {
				intent.putExtra("KEY_CUR_CHOOSE_ADDRESS_ID",
						mOrderUserInfo.getDeliveryId());
			}
			startActivityForResult(intent, CODE_FOR_RESULT_MY_ADDRESS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_FOR_RESULT_MY_ADDRESS:
			// An OK result without the address extra clears the selection, which disables confirm;
			// both branches refresh the shipping fee. Non-OK results leave the state unchanged.
			if (resultCode == Activity.RESULT_OK) {
				if (data == null || data.getExtras() == null
						|| !data.getExtras().containsKey("KEY_ADDRESS_INFO")) {
					setDistrict(null);
					getShipfee();
				} else {
					OrderUserInfo userInfo = data.getParcelableExtra("KEY_ADDRESS_INFO");
					setDistrict(userInfo);
					getShipfee();
				}
			}
			break;
		case CODE_FOR_RESULT_ADD_ADDRESS:
			if (resultCode == Activity.RESULT_OK) {
				// Reloading the default address also refetches the shipping fee and recomputes the
				// total.
				getDefaultUserInfo();
			}
			break;
		}
	}

	private void doConfirm() {
		String payWay = mJayMallPayWayView.getPayWay();
		// A payment method must be chosen before anything is sent.
		if (payWay == null || payWay.length() == 0) {
			ToastUtil.show(getString(R.string.jay_mall_none_pay_way));
			return;
		}

		CmdRequest<PaySdkResult> paySdkCmd;
		// An existing order is paid by id alone, with blank product fields and zero amounts. A new
		// order sends product id, quantity, price type and the chosen delivery id.
		if (mOrderId != null && mOrderId.length() > 0) {
			paySdkCmd = PayCmd.callRealPaySdk(" ", 0, " ", payWay, mOrderId,
					0L);
		} else {
			paySdkCmd = PayCmd.callRealPaySdk(mProductInfo.getPid(),
					miBuyAmount, mProductInfo.getPriceType(), payWay, null,
					mOrderUserInfo.getDeliveryId());
		}

		// Disabled to stop duplicate submissions; it is re-enabled only on failure or when doPay
		// returns false, while a started payment leaves it off.
		mOrderBtnConfirm.setEnabled(false);
		onUmEvent2("PAY_CONFIRM", miBuyAmount);
		postCommand(paySdkCmd, new CmdCallback<PaySdkResult>() {
			@Override
			public void onSuccess(PaySdkResult result) {
				handlePaySdkResult(result);
			}

			@Override
			public void onFail(Exception e) {
				super.onFail(e);
				LogUtils.e("TAG_PAY_ENTITY", "支付失败");
				// When stock has run out, this screen and every other activity except the main tab
				// are closed, and the main tab is told to switch to the mall.
				if (e instanceof CmdException) {
					if (((CmdException) e).getErrorCode() == ErrorCode.STORE_OUT_OF_STOCK) {
						LogUtils.e("TAG_PAY_ENTITY", "支付失败：库存不足");
						finish();
						ActivityStack.finishWithout(MainTabActivity.class);
						EventBus.getDefault().post(
								new SwitchMainTabEvent(
										MainTabActivity.FragmentEnum.MALL));
					}
				}

				mOrderBtnConfirm.setEnabled(true);
			}

			public void handlePaySdkResult(PaySdkResult result) {
				LogUtils.i("TAG_PAY_ENTITY", "前往第三方支付：实物支付");
				// Recording the returned order number makes getOrderStateCmd and any retry refer
				// to the order just created.
				boolean pay = doPay(result);
				if (pay) {
					mOrderId = result.getPaySdkDataResult().getOrderNo();
					setOrderId(mOrderId);
				} else {
					ToastUtil.show(getString(R.string.jay_mall_pay_sdk_error));
					mOrderBtnConfirm.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected CmdRequest getOrderStateCmd() {
		// Queries by mOrderId, so it relies on the number stored after doPay.
		return MallCmd.getOrderBasePblInfo(mOrderId);
	}

	@Override
	protected boolean checkOrderState(Object result) {
		// The result is cached in orderInfo whenever its type matches, even when it is judged
		// invalid. It counts as valid only if it reports success and isAddExp, carries base info,
		// and its status is in range.
		boolean valid = false;
		if (result instanceof OrderBasePblInfo) {
			orderInfo = (OrderBasePblInfo) result;
			if (orderInfo.isSuccess() && orderInfo.isAddExp()
					&& orderInfo.getOrderBaseInfo() != null) {
				int orderStatus = orderInfo.getOrderBaseInfo().getOrderStatus();
				// order status between 1 and 3 counts as valid
				if (1 <= orderStatus && orderStatus <= 3) {
					valid = true;
				}
			}
		}

		return valid;
	}

	@Override
	protected void onPaySuccess() {
		// Show level up dialog
		if (null != orderInfo && null != orderInfo.getPblInfo()) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LevelUpDialog.show(orderInfo.getPblInfo());
				}
			}, 100);
		}

		// Show get present toast
		if (null != orderInfo && null != orderInfo.getRewardDetail()
				&& orderInfo.getRewardDetail().getRewardNums() > 0) {
			RewardDetail detail = orderInfo.getRewardDetail();
			String message = "支付成功，获得" + detail.getRewardNums()
					+ detail.getName() + "！";
			ToastUtil.show(message);
		} else {
			ToastUtil.show("支付成功！");
		}
		toOrderDetail();
	}

	@Override
	protected void onPayWaiting() {
		// Every outcome, cancel included, ends at the order list.
		ToastUtil.show("支付成功，请稍后查询订单状态！");
		toOrderDetail();
	}

	@Override
	protected void onPayCancel() {
		toOrderDetail();
	}

	@Override
	protected void onPayFail() {
		ToastUtil.show(R.string.jay_mall_result_dialog_fail_text);
		toOrderDetail();
	}

	/**
	 * An existing order-list activity is finished before a new one is started, so only the fresh
	 * list remains. This screen finishes itself unless it is already finishing.
	 */
	private void toOrderDetail() {
		Activity act = ActivityStack.getLast(OrderListActivity.class);
		if (act != null) {
			act.finish();
		}
		Intent mIntent = new Intent();
		mIntent.setClass(this, OrderListActivity.class);
		startActivity(mIntent);

		if (!isFinishing()) {
			finish();
		}
	}

	private void showProgressDlg() {
		// The dialog is indeterminate and shown while the default address loads.
		mPd = ProgressDialog.show(this, "",
				getString(R.string.jay_mall_retrieving_district), true);
	}

	private void dismissProgressDlg() {
		// The null check covers a dismiss call before any dialog was shown.
		if (mPd != null) {
			mPd.dismiss();
		}
	}
}
