/*
 * Shows a dialog for a tapped backpack item, with a use button and a send button. setData stores
 * the item, looks up its type, and fills the image, title, amount, note and button visibility
 * through initData. It must be called before the dialog is shown or clicked, because the click
 * handler reads mItem and mItemType. Use checks the network, then opens the type's action URL with
 * the item's id, type and amount as query parameters. Send opens the contact tree picker and
 * passes a chosen user other than the current one to a SendItemActionDialog.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 点击某个物品弹出的对话框
 */
public class ClickItemActionDialog extends Dialog {
    private Button mBtnUseGift;
    private Button mBtnSendGift;

    private Item mItem;
    private ItemType mItemType;

    private int mGroupId;
    private Activity mActivity;

    /**
     * This is created on the first send and kept, so later sends reuse the same dialog instance.
     */
    private SendItemActionDialog mSendItemActionDialog;

    public ClickItemActionDialog(Activity activity, int themeId) {
        super(activity, themeId);
        // The layout is set before initView so that its findViewById calls can find the buttons.
        setContentView(R.layout.bp_dlg_click_item_action);
        mActivity = activity;
        initView();
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.btnUseGift) {
                // 使用
                if(!CommUtil.judgeNetWorkStatus(mActivity)){
                    // With no network the dialog stays open and only a toast is shown; otherwise
                    // the item is used and the dialog is dismissed afterwards.
                    ToastUtils.display(mActivity, R.string.network_error_to_set_network);
                }else{
                    useItem();
                    dismiss();
                }
            } else if (vId == R.id.btnSendGift) {
                // 赠送
                final long currUid = UCManager.getInstance().getCurrentUser().getUser().getUid();
                // The current uid is passed to the picker. The result callback still compares uids
                // to reject picking oneself, and a null user shows the empty-uid toast.
                OrgTreeManager.getInstance().openOrgTree(mActivity, new long[]{currUid},new OnOrgTreeResultListner() {
                    @Override
                    public void OnResult(User user) {
                        if (user == null) {
                            ToastUtils.display(mActivity, R.string.msg_empty_uid);
                        } else {
                            // 赠送给自己的判断
                            if(currUid == user.getUid()){
                                ToastUtils.display(mActivity, R.string.bp_can_not_pick_yourself);
                            }else{
                                if (mSendItemActionDialog == null) {
                                    mSendItemActionDialog = new SendItemActionDialog(mActivity, R.style.dlg_my_gift);
                                }
                                mSendItemActionDialog.setData(user.getUid(), mItem.getItemId(), false);
                                mSendItemActionDialog.setCanceledOnTouchOutside(true);
                                mSendItemActionDialog.show();
                                // cancel, which also fires any cancel listener, closes this dialog
                                // once the send dialog is showing, so only the send dialog
                                // remains.
                                cancel();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * 设置界面数据
     * @param info
     */
    public void setData(Item info) {
        mItem = info;
        mItemType = BackpackSystemData.INSTANCE.getItemType(mItem.getItemTypeId());
        // The group id decides the use button label in initData: group 3 shows the open text and
        // any other group shows use.
        mGroupId = mItemType.getItemGroupId();
        initData();
    }

    private void initView() {
        mBtnUseGift = (Button) findViewById(R.id.btnUseGift);
        mBtnSendGift = (Button) findViewById(R.id.btnSendGift);

        mBtnUseGift.setOnClickListener(onClick);
        mBtnSendGift.setOnClickListener(onClick);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        ImageView ivGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        // The default gift icon stays when the type has no icon path; otherwise the loader is
        // asked to replace it.
        ivGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);
        if (!TextUtils.isEmpty(mItemType.getIconPath())) {
            BackpackImageLoader.loadByDentryId(mActivity, ivGiftImage, mItemType.getIconPath());
        }


        TextView tvGiftName = (TextView) findViewById(R.id.tvGiftName);
        String strTemp = mItemType.getTitle();
        if (!TextUtils.isEmpty(strTemp)) {
            tvGiftName.setText(strTemp);
        } else {
            tvGiftName.setText("");
        }

        TextView mSourceTv = (TextView) findViewById(R.id.tv_gift_src);
        // The source label is always hidden in this dialog.
        mSourceTv.setVisibility(View.INVISIBLE);

        TextView tvGiftTotal = (TextView) findViewById(R.id.tvGiftTotal);
        // Unlike the grid cell, any nonzero amount is shown in full with no 999 cap, and zero
        // hides the count.
        if (mItem.getAmount() != 0) {
            tvGiftTotal.setVisibility(View.VISIBLE);
            tvGiftTotal.setText(String.valueOf(mItem.getAmount()));
        } else {
            tvGiftTotal.setVisibility(View.INVISIBLE);
        }


        TextView tvGiftContent = (TextView) findViewById(R.id.tvGiftContent);
        strTemp = mItemType.getNote();
        if (!TextUtils.isEmpty(strTemp)) {
            tvGiftContent.setVisibility(View.VISIBLE);
            tvGiftContent.setText(strTemp);
        } else {
            tvGiftContent.setVisibility(View.INVISIBLE);
        }


        // A flag value of 2 hides the button with GONE so it takes no space; any other value shows
        // it.
        if (mItemType.getUseButtonShowFlag() == 2) { // 不显示使用按钮
            mBtnUseGift.setVisibility(View.GONE);
        } else {
            if (mGroupId == 3) {
                mBtnUseGift.setText(R.string.open);
            } else {
                mBtnUseGift.setText(R.string.use);
            }

            mBtnUseGift.setVisibility(View.VISIBLE);
        }

        if (mItemType.getSendButtonShowFlag() == 2) { // 不显示赠送按钮
            mBtnSendGift.setVisibility(View.GONE);
        } else {
            mBtnSendGift.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击使用物品、 跳转到指定页面
     */
    public void useItem() {
        // A null or blank URL only shows a toast naming the item id and opens no page.
        if (mItemType.getUseActionUrl() == null || "".equals(mItemType.getUseActionUrl().trim())) {
            ToastUtils.display(mActivity, "服务端未配置物品类型ID为:" + mItem.getItemId() + " 的跳转地址.");
        } else {
            // For a URL u, item id 5, type id 2 and amount 3, the page opened is
            // u?itemid=5&itemtype=2&itemcount=3, with the values appended as they are.
            StringBuffer uri = new StringBuffer(mItemType.getUseActionUrl());
            uri.append("?").append("itemid").append("=").append(mItem.getItemId())
                    .append("&").append("itemtype").append("=").append(mItem.getItemTypeId())
                    .append("&").append("itemcount").append("=").append(mItem.getAmount());
            try {
                // Any exception from navigation is printed and swallowed, and the click handler
                // still dismisses the dialog after this returns.
                AppFactory.instance().goPage(mActivity, uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
