/*
 * Lists the user's delivery addresses fetched from the server and returns the chosen one to the
 * screen that started it. afterCreate builds the list, reads the caller's current choice from the
 * Intent and calls getAddressList. The adapter reports row actions through
 * mAddressOperateCallBack, which posts set-default and delete commands, returns a choice, or opens
 * the edit screen. mlCurChosenAddressID is shared by the Intent reading, the fetch result and
 * delete handling, so the selection is reapplied after each reload. Leaving by a choice or by the
 * back key goes through dealFinish, and an OK result from the edit screen triggers a full reload.
 */
package com.nd.sdp.star.view.activity.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.OrderAddress;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.adapter.JayMallAddressListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.userInterface.IOperateMallAddressCallBack;

import java.util.Arrays;
import java.util.List;

/**
 * 地址列表界面
 */
public class JayMallMyAddressActivity extends BaseActivity {
    private ListView mlvAddress;
    private JayMallAddressListAdapter mAddressAdapter;
    Handler mHandler = new Handler();
    /**
     * Request code for the edit screen; onActivityResult uses it only to clear
     * mbGoingToEditActivity.
     */
    private static final int CODE_FOR_RESULT_EDIT_ADDRESS = 25;
    private Button mbtnAddNewAddress;
    private boolean mbGoingToEditActivity = false;
    /**
     * Address to preselect after each fetch; starts at -1 unless the Intent supplies
     * KEY_CUR_CHOOSE_ADDRESS_ID, and is updated when a delete moves the selection.
     */
    private long mlCurChosenAddressID = DEFAULT_NULL_ADDRESS_ID;
    private static final long DEFAULT_NULL_ADDRESS_ID = -1;
    private TitleView mTitleView;
    /**
     * Replaced by each showProgressDlg call, so dismissProgressDlg closes only the most recent
     * dialog.
     */
    private ProgressDialog mPd; // 请求中生成的进度条

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_my_address_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.color.white_100);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.jay_mall_my_address);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mbtnAddNewAddress = (Button) findView(R.id.btn_add_new_address);

        initEvent();
    }

    private void initEvent() {
        mbtnAddNewAddress.setOnClickListener(monClickListener);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        mlvAddress = (ListView) findView(R.id.lv_address);
        mAddressAdapter = new JayMallAddressListAdapter(this, mAddressOperateCallBack);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        addListViewHeader();
        mlvAddress.setAdapter(mAddressAdapter);
        // Only a present key overrides the default, so a caller that omits it leaves
        // mlCurChosenAddressID at -1.
        if (getIntent().getExtras().containsKey("KEY_CUR_CHOOSE_ADDRESS_ID")) {
            mlCurChosenAddressID = getIntent().getLongExtra("KEY_CUR_CHOOSE_ADDRESS_ID", -1);
        }
        getAddressList();
    }


    /** @Description  用来给listview添加表头 */
    private void addListViewHeader() {
        // A blank view 15dip high spaces the first row from the top; it has no content and no
        // click handling.
        View viewHeader = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_dip15));
        viewHeader.setLayoutParams(lp);
        mlvAddress.addHeaderView(viewHeader);
    }


    /** @Description 从服务端获取地址列表 */
    private void getAddressList() {
        LogUtils.d("TAG_ADDRESS_LIST", "begin to get address list");
        postCommand(MallCmd.getAddressList(), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((OrderAddress) result);
            }

            public void handleResult(OrderAddress address) {
                if (address != null) {
                    OrderUserInfo[] arrayAddress = address.getDeliveryaddrs();
                    // A null response or an empty array changes nothing, so rows already shown
                    // stay in place.
                    if (arrayAddress != null && arrayAddress.length > 0) {
                        List<OrderUserInfo> listAddress = Arrays.asList(arrayAddress);
                        refreshListViewAfterGetData(listAddress);
                        // A single fetched address is selected outright; with more, the stored
                        // choice from mlCurChosenAddressID is reapplied.
                        if (1 == listAddress.size()) {
                            mAddressAdapter.chooseAddress(listAddress.get(0).getDeliveryId());
                        } else {
                            mAddressAdapter.chooseAddress(mlCurChosenAddressID);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                showErrMessage(e, R.string.jay_mall_get_address_list_fail);
            }
        });
    }

    /** @Description  根据收到的Exception类来弹出提示框，如果没有得到特定的消息，则使用默认的消息 */
    private void showErrMessage(Exception e, final int iDefaultResID) {
        // The exception text is shown when there is any; otherwise the caller's fallback string
        // resource is shown.
        if (e != null && ! TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            LogUtils.d("TAG_ADDRESS_LIST", "e.getMessage()");
        }  else {
            Toast.makeText(this, getString(iDefaultResID), Toast.LENGTH_SHORT).show();
        }
    }

    /** @Description 选择了需要用的地址之后关闭该界面回到购买界面，并且传递选择的地址结构给调用者。
     * 如果mAddressAdapter返回的address为空，则不传递地址给调用者 */
    private void dealFinish() {
        Intent intent = new Intent();
        OrderUserInfo address = mAddressAdapter.getCurChosenAddress();
        if (address != null) {
            intent.putExtra("KEY_ADDRESS_INFO", address);
        }
        // RESULT_OK is set even when nothing is chosen; the caller then finds no KEY_ADDRESS_INFO
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** @Description 由于删除了地址，默认地址shi应该更换, 如果删除的是当前选中的地址，则需要更换当前选中地址为默认地址*/
    private void dealDeleteAddress(long lDeletedAddressID, long lNewDefaultAddressID) {
        // Example: default 1, chosen 2. Deleting 2 moves the choice to default 1. Deleting 1 makes
        // the server's new default the default. If 1 were both default and chosen, the new default
        // becomes both.
        if (lDeletedAddressID != mAddressAdapter.getDefaultAddressID()) {
            if (lDeletedAddressID == mAddressAdapter.getCurChosenAddressID()) {
                mlCurChosenAddressID = mAddressAdapter.getDefaultAddressID();
                mAddressAdapter.chooseAddress(mlCurChosenAddressID);
            }
        }
        else{
            if (lDeletedAddressID != mAddressAdapter.getCurChosenAddressID()) {
                mAddressAdapter.setDefaultAddress(lNewDefaultAddressID);
            } else {
                mlCurChosenAddressID = lNewDefaultAddressID;
                mAddressAdapter.setDefaultAndChosen(mlCurChosenAddressID);
            }
        }
    }

    private void gotoEditAddressActivity(int iMode, OrderUserInfo address) {
        // Ignored while a previous launch has not returned, so a double tap opens only one edit
        // screen.
        if (! mbGoingToEditActivity) {
            mbGoingToEditActivity = true;
            Intent intent = new Intent();
            intent.setClass(this, JayMallEditAddressActivity.class);
            intent.putExtra("KEY_EDIT_ADDRESS_MODE", iMode);

            if (0 == mAddressAdapter.getAddressCount()) { // 如果一个地址都没有，则标记为添加第一个地址
                intent.putExtra("KEY_ADD_FIRST_ADDRESS", true);
            }

            if (address != null) { // 编辑模式时传入要编辑的地址
                intent.putExtra("KEY_ADDRESS_INFO", address);
            }
            startActivityForResult(intent, CODE_FOR_RESULT_EDIT_ADDRESS);
        }
    }

    /**
     * Bridges adapter row actions to server commands; each server call shows a progress dialog
     * that both its success and failure paths dismiss.
     */
    private IOperateMallAddressCallBack mAddressOperateCallBack = new IOperateMallAddressCallBack() {

        @Override
        public void setDefaultAddress(final long lDeliveryID) {
            LogUtils.d("TAG_ADDRESS_LIST", "setDefaultAddress");
            showProgressDlg(R.string.jay_mall_editing_address);
            postCommand(MallCmd.setDefaultAddress(lDeliveryID), new CmdCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((OrderUserInfo) result);
                    }

                    public void handleResult(OrderUserInfo result) {
                        dismissProgressDlg();
                        // The local default flag changes only after the server confirms, so a
                        // failure leaves the list as it was.
                        mAddressAdapter.setDefaultAddress(lDeliveryID);
                    }

                    @Override
                    public void onFail(Exception e) {
                        dismissProgressDlg();
                        showErrMessage(e, R.string.jay_mall_set_default_address_fail);
                    }
                });

        }

        @Override
        public void deleteAddress(final long lDeliveryID) {
            LogUtils.d("TAG_ADDRESS_LIST", "deleteAddress");
            showProgressDlg(R.string.jay_mall_editing_address);
            postCommand(MallCmd.deleteAddress(lDeliveryID), new CmdCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((BaseResult) result);
                }

                public void handleResult(BaseResult result) {
                    // Rows are removed only when the server reports success;
                    // result.getDeliveryId() is passed on as the new default, and the list is
                    // hidden once no address remains.
                    if (result != null && result.isResult()) {
                        mAddressAdapter.removeData(lDeliveryID);
                        dealDeleteAddress(lDeliveryID, result.getDeliveryId());
                        if (mAddressAdapter.getAddressCount() == 0) {
                            mlvAddress.setVisibility(View.GONE);
                        }
                        else {
                            mlvAddress.setVisibility(View.VISIBLE);
                        }
                    }
                    dismissProgressDlg();
                }

                @Override
                public void onFail(Exception e) {
                    dismissProgressDlg();
                    showErrMessage(e, R.string.jay_mall_get_delete_list_fail);
                }
            });

        }

        @Override
        public void chooseAddress(OrderUserInfo address) {
            LogUtils.d("TAG_ADDRESS_LIST", "chooseAddress");
            // Marks the row as chosen in the adapter first, since dealFinish reads the choice back
            // from the adapter.
            mAddressAdapter.chooseAddress(address.getDeliveryId());
            dealFinish();
        }

        @Override
        public void editAddress(OrderUserInfo address) { // 启动JayMallEditAddressActivity，并等待返回结果
            LogUtils.d("TAG_ADDRESS_LIST", "go to edit Address");
            // Mode 2 carries the address to edit; the add button uses mode 1 with no address.
            gotoEditAddressActivity(2, address);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_FOR_RESULT_EDIT_ADDRESS == requestCode) {
            mbGoingToEditActivity = false;
        }
        // Any OK result reloads the whole list from the server, whatever the request code.
        if (resultCode == RESULT_OK) {
            getAddressList();
        }
    }

    /** @Description 得到地址列表后用adapter刷新listview */
    private void refreshListViewAfterGetData(List<OrderUserInfo> listAddress) {
        // Skipped while finishing or when the list is empty, so the adapter is cleared only when
        // replacement rows exist.
        if (! isFinishing() && listAddress != null && ! listAddress.isEmpty()) {
            mAddressAdapter.clearData();
            mAddressAdapter.addData(listAddress);
            if (mAddressAdapter.getAddressCount() == 0) {
                mlvAddress.setVisibility(View.GONE);
            }
            else {
                mlvAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result through dealFinish before the default key handling runs, so the
        // caller still receives the current choice.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private TitleView getTitleView() {
        // Looked up once and then cached in mTitleView.
        if (mTitleView == null) {
            mTitleView = (TitleView) findView(R.id.auto_adjust_on_status_bar_translucent);
        }
        return mTitleView;
    }

    private void doGoBack() {
        dealFinish();
    }

    private void showProgressDlg(final int iResId) {
        // Shows an indeterminate dialog with no title and the given message.
        mPd = ProgressDialog.show(this, "", getString(iResId), true);
    }

    private void dismissProgressDlg() {
        if (mPd != null) {
            mPd.dismiss();
        }
    }

    private View.OnClickListener monClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_new_address: // 用于添加地址
                    // Mode 1 with no address; gotoEditAddressActivity flags it as the first
                    // address when the list is empty.
                    gotoEditAddressActivity(1, null);
                    break;
            }
        }
    };
}
