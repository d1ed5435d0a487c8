/*
 * Renders one saved delivery address with a selection toggle, a set-default control, and edit and
 * delete buttons, and forwards each user action to an IOperateMallAddressCallBack. The
 * two-argument constructor inflates the layout, caches the controls and wires them all to one
 * shared click listener that dispatches on view id. setData then binds an address and remembers it
 * in mAddress so that later clicks act on it. Deletion goes through a confirmation dialog that is
 * built once and reused.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.userInterface.IOperateMallAddressCallBack;
import com.nd.sdp.star.view.widget.CommonTipDlg;

/**
 * 我的收货地址的条目
 */
public class JayMallAddressItemView extends LinearLayout{

    private Context mContext;
    private IOperateMallAddressCallBack mCallBack;
    /**
     * This is the address the click handlers act on; setData never leaves it null, because a null
     * argument is replaced by an empty OrderUserInfo.
     */
    private OrderUserInfo mAddress;

    private ToggleButton mtbAddressOperate;
    private Button mbtnSetDefault;
    private LinearLayout mlayoutChooseDefault;

    private ImageView mbtnEdit;
    private ImageView mbtnDelete;
    private RelativeLayout mlayoutAddressOperate;

    /*商城删除地址的dlg*/
    private DialogUtils mdlgDelAddress;
    
    public JayMallAddressItemView(Context context) {
        super(context);
    }

    public JayMallAddressItemView(Context context, IOperateMallAddressCallBack callBack) {
        super(context);

        mContext = context;
        mCallBack = callBack;
        LayoutInflater.from(mContext).inflate(R.layout.jay_mall_my_address_item, this, true);
        mbtnSetDefault = (Button)findViewById(R.id.btn_choose_default);
        mlayoutChooseDefault = (LinearLayout) findViewById(R.id.layout_choose_default);
        mbtnEdit = (ImageView)findViewById(R.id.btn_edit_address);
        mbtnDelete = (ImageView)findViewById(R.id.btn_del_address);
        mlayoutAddressOperate = (RelativeLayout) findViewById(R.id.layout_address_operate);
        mtbAddressOperate = (ToggleButton) findViewById(R.id.tb_select_address);
        initEvent();
    }

    /**
     * 将数据放到条目中
     */
    public void setData(OrderUserInfo address){

        // A null address binds a fresh empty model instead, so the getters below run on an empty
        // object rather than on null.
        mAddress = address == null ? new OrderUserInfo() : address;
        ((TextView)findViewById(R.id.tv_name)).setText(mAddress.getConsignee());
        ((TextView) findViewById(R.id.tv_telephone)).setText(mAddress.getMobile());
        ((TextView)findViewById(R.id.tv_address)).setText(mAddress.getAddress());

        // The toggle is set explicitly in both branches, so a reused row never keeps the previous
        // address's checked state.
        if(mAddress.getChosen()){
            mtbAddressOperate.setChecked(true);
        }else{
            mtbAddressOperate.setChecked(false);
        }
        // For the default address, the button shows the checked drawable and both it and its
        // surrounding layout are disabled, so they no longer fire the set-default click. Any other
        // address gets the plain drawable, and both views are re-enabled.
        if(mAddress.isDefaultStatus()){

            mbtnSetDefault.setBackgroundResource(R.drawable.jay_mall_default_address_checked);
            mbtnSetDefault.setEnabled(false);
            mlayoutChooseDefault.setEnabled(false);
        }else{
            mbtnSetDefault.setBackgroundResource(R.drawable.jay_mall_default_address);
            mbtnSetDefault.setEnabled(true);
            mlayoutChooseDefault.setEnabled(true);
        }
    }

    /**
     * 为各个respond事件绑定逻辑
     */
    private void initEvent() {

        // All six controls share one listener, and the switch below picks the action by view id. A
        // new control therefore needs both a registration here and a case there.
        mtbAddressOperate.setOnClickListener(onClickListener);
        mlayoutChooseDefault.setOnClickListener(onClickListener);
        mbtnSetDefault.setOnClickListener(onClickListener);
        mbtnEdit.setOnClickListener(onClickListener);
        mbtnDelete.setOnClickListener(onClickListener);
        mlayoutAddressOperate.setOnClickListener(onClickListener);
    }

    /**
     * 各个respond事件对应的响应函数
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                // The button and its surrounding layout trigger the same action, as do the toggle
                // and the operate layout below.
                case R.id.layout_choose_default:
                case R.id.btn_choose_default:
                    setAsDefaultAddress();
                    break;

                case R.id.tb_select_address:
                case R.id.layout_address_operate:
                    // This only reports the bound address to the callback; the toggle's shown
                    // state is set from getChosen the next time setData runs.
                    if(mCallBack != null){
                        mCallBack.chooseAddress(mAddress);
                    }
                    break;

                case R.id.btn_edit_address:
                    gotoEditAddressActivity();
                    break;

                case R.id.btn_del_address:
                    sureToDelete();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 将按钮点击事件回传至管理对象
     */
    private void setAsDefaultAddress(){

        // Only the delivery id is sent. This view keeps showing the old default state until
        // setData runs again.
        if(mCallBack != null){
            mCallBack.setDefaultAddress(mAddress.getDeliveryId());
        }
    }

    /**
     * 将按钮点击事件回传至管理对象
     */
    private void gotoEditAddressActivity(){

        if(mCallBack != null){
            mCallBack.editAddress(mAddress);
        }
    }

    /**
     * 删除地址前的确认合法性状框
     */
    private void sureToDelete() {

        // The dialog is built on the first delete tap and reused afterwards. Its positive callback
        // reads mAddress at click time, so it deletes whichever address is bound at that moment.
        if (mdlgDelAddress == null){

            mdlgDelAddress = new DialogUtils(mContext, DialogUtils.DialogEnum.MATERIAL)
                    .title(R.string.jay_mall_sure_to_del_address).titleColorRes(R.color.common_color_text_red)
                    .positiveText(R.string.jay_mall_del_address_ok).positiveColorRes(R.color.blue)
                    .negativeText(R.string.jay_mall_del_address_cancel).negativeColorRes(R.color.black)
                    .onPositive(new DialogUtils.SingleClickCallback(){

                    @Override
                    public void onClick(DialogUtils dialog) {
                        mCallBack.deleteAddress(mAddress.getDeliveryId());
                    }
                });
        }
        mdlgDelAddress.show();
    }

    /**
     * The left button does nothing; the right button sends the bound address's delivery id for
     * deletion when a callback is set.
     */
    private CommonTipDlg.OnCommonDlgClickListener commonDlgClickListener = new CommonTipDlg.OnCommonDlgClickListener() {
        @Override
        public void onLeftBtnClicked() {

        }

        @Override
        public void onRightBtnClicked() {
            if(mCallBack != null){
                mCallBack.deleteAddress(mAddress.getDeliveryId());
            }
        }
    };

    /**
     * When StarAppUtils.isValidAccount accepts the number, it is split 3-4-rest with hyphens, so
     * 12345678901 becomes 123-4567-8901. Any other string is returned unchanged. The substrings
     * need at least seven characters.
     */
    private String parseMobile(String strMobile){

        if(StarAppUtils.isValidAccount(strMobile)){

            StringBuilder sbRet = new StringBuilder();
            sbRet.append(strMobile.substring(0, 3))
                    .append('-')
                    .append(strMobile.substring(3, 7))
                    .append('-')
                    .append(strMobile.substring(7));

            strMobile = sbRet.toString();
        }

        return strMobile;
    }
}
