/*
 * Runs an add-or-edit screen for a delivery address: receiver name, mobile number, a three-level
 * district picker (province, city, town) and a detail text. onBasicCreate wires the views and
 * reads the caller's extras, then afterCreate either fills the form from a passed address and
 * fetches its districts, or starts empty. District lists load on demand through postCommand and
 * are kept in mmapDistrictData. Choosing a higher level clears the lower choices and disables the
 * lower pickers until their list arrives. Confirm validates the form, builds an OrderUserInfo with
 * two or three district items, posts an add (mode 1) or modify (mode 2) command, and hands the
 * server's answer back through setResult.
 */
package com.nd.sdp.star.view.activity.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.sdp.star.model.domain.DistrictNewItem;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.view.adapter.ListPopupAdapter;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.HashMap;

public class JayMallEditAddressActivity extends BaseActivity {
    /**
     * Key under which the province array is cached; city and town keys are built from numeric
     * codes, so they never equal this word.
     */
    private final static String PROVINCE = "PROVINCE";
    static final int MAX_MOBILE_LENGTH = 20;
    static final int MIN_MOBILE_LENGTH = 6;

    /**
     * Adapter positions of the chosen province, city and town, or -1 when nothing is chosen; the
     * click handlers use them to scroll each popup to the current choice.
     */
    private int provincePos = -1;
    private int cityPos = -1;
    private int townPos = -1;
    Handler mHandler = new Handler();

    /**
     * 1 adds a new address and 2 modifies mAddressInfo; with any other value, commitAddress
     * validates the form but sends nothing.
     */
    private int miEditAddressMode = 1;
    /**
     * Default-address flag sent with the saved address; it comes from the passed address, or from
     * KEY_ADD_FIRST_ADDRESS when that extra is present.
     */
    private boolean mbDefaultAddress = false;
    private OrderUserInfo mAddressInfo;
    private EditText metReceiver;
    private EditText metMobile;
    private EditText metDetailAddress;
    private TextInputLayout metReceiverWrapper;
    private TextInputLayout metMobileWrapper;
    private TextInputLayout metDetailAddressWrapper;

    private TextView province;
    private TextView city;
    private TextView town;
    private ListPopupWindow cityList;
    private ListPopupWindow provinceList;
    private ListPopupWindow townList;
    private ListPopupAdapter adapterProvince;
    private ListPopupAdapter adapterCity;
    private ListPopupAdapter adapterTown;
    /**
     * Current district choices, null until picked or loaded from an existing address; a change at
     * one level resets the levels below it.
     */
    private DistrictNewItem mDistrictProvince;
    private DistrictNewItem mDistrictCity;
    private DistrictNewItem mDistrictTown;

    private ProgressDialog mPd;
    private Button mbtnConfirm;

    /**
     * Cache of district arrays. Keys are PROVINCE for the province list, the province code as a
     * string for cities, and province code, an underscore and city code for towns (province 11,
     * city 1 gives "11_1").
     */
    private HashMap<String, DistrictNewItem[]> mmapDistrictData = new HashMap<String, DistrictNewItem[]>();
    /**
     * True when the chosen city has no towns, so the address is saved with only province and city,
     * and the city code is used as the area code.
     */
    private boolean mbHasOnlyTwoLevel = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_edit_address_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Empties the default title so only the custom toolbar_title text is shown.
        toolbar.setTitle("");
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.jay_mall_my_address);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        metReceiverWrapper = (TextInputLayout) findViewById(R.id.et_receiver_wrapper);
        metMobileWrapper = (TextInputLayout) findViewById(R.id.et_mobile_wrapper);
        metDetailAddressWrapper = (TextInputLayout) findViewById(R.id.et_detail_address_wrapper);
        // Builds the district popups and attaches their listeners before any district data is
        // loaded in afterCreate.
        initDistrict();
        mbtnConfirm= (Button) findView(R.id.btn_confirm);

        initEvent();
        LogUtils.d("TAG_ADDRESS_LIST", "get data passed from address list");
        // get the data passed in by the caller
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // With no mode extra the screen falls back to add mode (1).
            miEditAddressMode = intent.getIntExtra("KEY_EDIT_ADDRESS_MODE", 1);
            if(intent.getExtras().containsKey("KEY_ADDRESS_INFO")) {
                // get the address info passed in
                mAddressInfo = (OrderUserInfo) (intent.getParcelableExtra("KEY_ADDRESS_INFO"));
                mbDefaultAddress = mAddressInfo.isDefaultStatus();
            }
            // if it is a add address operation, user default address flag is false, but for the first
            // address, default address flag is true, the caller tells it
            if (intent.getExtras().containsKey("KEY_ADD_FIRST_ADDRESS")) {
                // Read after the address info, so when both extras are present this flag overrides
                // the passed address's default status.
                mbDefaultAddress = intent.getBooleanExtra("KEY_ADD_FIRST_ADDRESS", false);
            }
        }
    }

    /**
     * Pairs each district TextView with its own adapter and popup, then attaches the click and
     * item listeners, which need all three popups to exist.
     */
    private void initDistrict() {
        // get district view and set Onclick listener
        province = (TextView) findViewById(R.id.tv_province);
        city = (TextView) findViewById(R.id.tv_city);
        town = (TextView) findViewById(R.id.tv_town);
        adapterProvince = new ListPopupAdapter(this);
        adapterCity = new ListPopupAdapter(this);
        adapterTown = new ListPopupAdapter(this);
        provinceList = initListPopup(province, adapterProvince);
        cityList = initListPopup(city, adapterCity);
        townList = initListPopup(town, adapterTown);
        initDistrictEvent();
    }

    /**
     * Creates a modal popup anchored to the given text view, with a fixed height from resources
     * and a negative vertical offset that lifts it up over the anchor.
     */
    private ListPopupWindow initListPopup(TextView textView, ListPopupAdapter adapter) {
        ListPopupWindow mListPop = new ListPopupWindow(this);
        mListPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPop.setHeight((int) getResources().getDimension(R.dimen.dimen_dip200));
        mListPop.setAnchorView(textView);
        mListPop.setModal(true);
        mListPop.setAnimationStyle(R.style.ListPopupWindowAnimation);
        mListPop.setVerticalOffset(- (int) getResources().getDimension(R.dimen.dimen_dip76));
        mListPop.setAdapter(adapter);
        return mListPop;
    }

    private void initDistrictEvent () {
        onSelectItemListener();
        setDistrictEvent();
    }

    /**
     * Each tap requests the level's list (served from cache when possible) and shows the popup. A
     * position above 0 is scrolled to one row earlier so the chosen row is not at the very top:
     * provincePos 5 scrolls to row 4, while 0 or -1 is passed through unchanged.
     */
    private void setDistrictEvent () {
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once when provinces are cached, so repeated taps only reopen the
                // popup.
                getProvinceListFromServer();
                provinceList.show();
                if (provincePos > 0) {
                    provinceList.setSelection(provincePos-1);
                } else {
                    provinceList.setSelection(provincePos);
                }
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on a province already being chosen; the city view is only enabled once a
                // province's city list has been loaded.
                getCityListFromServer(mDistrictProvince.getCode());
                cityList.show();
                if (cityPos > 0) {
                    cityList.setSelection(cityPos - 1);
                } else {
                    cityList.setSelection(cityPos);
                }
            }
        });

        town.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a province and a city to be chosen; town is enabled only after that
                // city's town list arrives.
                getTownListFromServer(mDistrictProvince.getCode(), mDistrictCity.getCode());
                townList.show();
                if (townPos > 0) {
                    townList.setSelection(townPos - 1);
                } else {
                    townList.setSelection(townPos);
                }
            }
        });
    }

    /**
     * Item listeners compare district codes, so picking the same entry again only closes the popup
     * and keeps the lower choices.
     */
    private void onSelectItemListener() {
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictNewItem districtProvince = (DistrictNewItem) adapterProvince.getItem(position);
                if (mDistrictProvince == null || districtProvince.getCode() != mDistrictProvince.getCode()) {
                    // Only when replacing an earlier province are the city and town choices,
                    // positions and labels reset; on the first pick they are still empty.
                    if (mDistrictProvince != null) {
                        mDistrictCity = null;
                        mDistrictTown = null;
                        cityPos = -1;
                        townPos = -1;
                        adapterCity.setSelected(-1);
                        adapterTown.setSelected(-1);
                        city.setText(R.string.jay_mall_city);
                        town.setText(R.string.jay_mall_town);
                        town.setEnabled(false);
                    }
                    // City stays disabled until getCityListFromServer finds a cached or non-empty
                    // list for the new province.
                    city.setEnabled(false);
                    mDistrictProvince = districtProvince;
                    province.setText(mDistrictProvince.getName());
                    adapterProvince.setSelected(position);
                    provincePos = position;
                    // Preloads the new province's cities so the city popup is ready when tapped.
                    getCityListFromServer(mDistrictProvince.getCode());
                }
                provinceList.dismiss();
            }
        });

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictNewItem districtCity = (DistrictNewItem) adapterCity.getItem(position);
                if (mDistrictCity == null || mDistrictCity.getCode() != districtCity.getCode()) {
                    // Replacing an earlier city discards the town choice that belonged to it.
                    if (mDistrictCity != null) {
                        mDistrictTown = null;
                        townPos = -1;
                        adapterTown.setSelected(-1);
                        town.setText(R.string.jay_mall_town);
                    }
                    // Town stays disabled until the new city's town list arrives; an empty list
                    // instead marks the address as two-level.
                    town.setEnabled(false);
                    mDistrictCity = districtCity;
                    city.setText(mDistrictCity.getName());
                    adapterCity.setSelected(position);
                    cityPos = position;
                    getTownListFromServer(mDistrictProvince.getCode(), mDistrictCity.getCode());
                }
                cityList.dismiss();
            }
        });

        townList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               DistrictNewItem districtTown = (DistrictNewItem) adapterTown.getItem(position);
                // Town is the last level, so a new pick only records the item and its position.
                if (mDistrictTown == null || mDistrictTown.getCode() != districtTown.getCode()) {
                    mDistrictTown = districtTown;
                    town.setText(mDistrictTown.getName());
                    adapterTown.setSelected(position);
                    townPos = position;
                }
                townList.dismiss();
            }
        });
    }

    private void initEvent() {
        mbtnConfirm.setOnClickListener(monClickListener);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Edit mode with a passed address fills the text fields at once; dashes are stripped from
        // the mobile, so "138-0000" becomes "1380000". Districts come later from getAddressDetail.
        if (2 == miEditAddressMode && mAddressInfo != null) {
            getReceiverEditText().setText(mAddressInfo.getConsignee());
            getMobileEditText().setText(mAddressInfo.getMobile().replace("-", ""));
            getDetailAddressEditText().setText(mAddressInfo.getAddress());
            getAddressDetail(mAddressInfo.getDeliveryId());
        } else {
            // Add mode, or edit mode with no passed address: no districts are set, so city and
            // town are disabled and only the province list is requested.
            setUserArea(null);
        }
    }

    // method to get address detail information by DeliveryId
    private void getAddressDetail(long lDeliveryId) {
        LogUtils.d("TAG_ADDRESS_LIST", "begin to get address list");
        postCommand(MallCmd.getSimpleAddressInfo(lDeliveryId), new CmdCallback<OrderUserInfo>() {
            @Override
            public void onSuccess(OrderUserInfo result) {
                setAddressDetail(result);
            }

            public void setAddressDetail(OrderUserInfo address) {
                if (address != null) {
                    setUserArea(address.getDistrictNewItems());
                    getDetailAddressEditText().setText(address.getAddress());
                    // Set after setUserArea, whose two-item branch never requests a town list, so
                    // no later town response resets this flag on that path.
                    if (address.getDistrictNewItems() != null && address.getDistrictNewItems().length == 2) {
                        mbHasOnlyTwoLevel = true;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                showErrMessage(e, R.string.jay_mall_get_address_detail_fail);
            }
        });
    }

    /**
     * Set user area by district array
     */
    private void setUserArea(DistrictNewItem[] districtNewItems) {
        if (districtNewItems != null) {
            mDistrictProvince = districtNewItems[0];
            province.setText(mDistrictProvince.getName());
            mDistrictCity = districtNewItems[1];
            city.setText(mDistrictCity.getName());
            if (districtNewItems.length > 2) {
                mDistrictTown = districtNewItems[2];
                town.setText(mDistrictTown.getName());
                getTownListFromServer(mDistrictProvince.getCode(), mDistrictCity.getCode());
            } else {
                // Two-level address: there is no town to pick.
                town.setEnabled(false);
            }
            // Also enables the city view once the list is cached or loaded.
            getCityListFromServer(mDistrictProvince.getCode());
        } else {
            city.setEnabled(false);
            town.setEnabled(false);
        }
        // The province list is requested on both paths, so the province popup always has data to
        // show.
        getProvinceListFromServer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared listener that dispatches on view id; only the confirm button is handled.
     */
    private View.OnClickListener monClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    commitAddress();
                    break;
            }
        }
    };

    /**
     * get the province list from server
     */
    public void getProvinceListFromServer() {
        // The province list is fetched at most once per screen after it loads successfully; a
        // failed or null response leaves no cache entry, so the next tap tries again.
        if (mmapDistrictData.containsKey(PROVINCE)) { return; }
        LogUtils.d("TAG_ADDRESS_LIST", "getProvinceList");
        postCommand(DistinctCmd.getFilterAddressProvince(), new CmdCallback<DistrictList>() {
            @Override
            public void onSuccess(DistrictList result) {
                setProvinceList(result);
            }

            public void setProvinceList(DistrictList listDistrict) {
                if (listDistrict != null) {
                    DistrictNewItem[] arrayItem = listDistrict.getDistrictNewItems();
                    adapterProvince.addItems(arrayItem);
                    mmapDistrictData.put(PROVINCE, arrayItem);
                    // A code of 0 is treated as no real choice, so no position is looked up.
                    if (mDistrictProvince != null && mDistrictProvince.getCode() != 0) {
                        provincePos = adapterProvince.getPosition(mDistrictProvince);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Without provinces no lower level can be chosen, so city and town are disabled.
                city.setEnabled(false);
                town.setEnabled(false);
                showErrMessage(e, R.string.jay_mall_get_province_list_fail);
            }
        });
    }

    public void getCityListFromServer(final int iProvinceCode) {
        LogUtils.d("TAG_ADDRESS_LIST", "getCityList");
        // Cities are cached under the province code as a decimal string, so code 11 uses key "11";
        // a cache hit refills the adapter and enables the city view without a request.
        if (mmapDistrictData.containsKey(Integer.toString(iProvinceCode))) {
            adapterCity.addItems(mmapDistrictData.get(Integer.toString(iProvinceCode)));
            city.setEnabled(true);
        } else {
            postCommand(DistinctCmd.getAddressCity(iProvinceCode), new CmdCallback<DistrictList>() {
                @Override
                public void onSuccess(DistrictList result) {
                    setCityList(result);
                }

                public void setCityList(DistrictList listDistrict) {
                    if (listDistrict != null) {
                        DistrictNewItem[] arrayItem = listDistrict.getDistrictNewItems();
                        // A null or empty list leaves city disabled and caches nothing, so the
                        // next request for this province goes to the server again.
                        if (arrayItem != null && arrayItem.length > 0) {
                            city.setEnabled(true);
                            mmapDistrictData.put(Integer.toString(iProvinceCode), arrayItem);
                            adapterCity.addItems(arrayItem);
                            // Restores the scroll position of a city set earlier, for example by
                            // setUserArea.
                            if (mDistrictCity != null && mDistrictCity.getCode() != 0) {
                                cityPos = adapterCity.getPosition(mDistrictCity);
                            }
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    town.setEnabled(false);
                    showErrMessage(e, R.string.jay_mall_get_city_list_fail);
                }
            });
        }
    }

    public void getTownListFromServer(final int iProvinceCode, final int iCityCode) {
        LogUtils.d("TAG_ADDRESS_LIST", "getTownList");
        // Towns are cached under province code, underscore and city code; province 11 and city 1
        // give "11_1".
        if (mmapDistrictData.containsKey(Integer.toString(iProvinceCode) + "_" + Integer.toString(iCityCode))){
            // A cached town list exists only for cities that have towns, so the address is
            // three-level.
            mbHasOnlyTwoLevel = false;
            town.setEnabled(true);
            adapterTown.addItems(mmapDistrictData.get(Integer.toString(iProvinceCode) + "_" + Integer.toString(iCityCode)));
        } else {
            postCommand(DistinctCmd.getAddressCounty(iProvinceCode, iCityCode), new CmdCallback<DistrictList>() {
                @Override
                public void onSuccess(DistrictList result) {
                    setTownList(result);
                }

                public void setTownList(DistrictList listDistrict) {
                    if (listDistrict != null) {
                        DistrictNewItem[] arrayItem = listDistrict.getDistrictNewItems();
                        if (arrayItem != null && arrayItem.length > 0) {
                            // A non-empty town list means the city has towns, so a town becomes
                            // required.
                            mbHasOnlyTwoLevel = false;
                            town.setEnabled(true);
                            mmapDistrictData.put(Integer.toString(iProvinceCode) + "_" + Integer.toString(iCityCode), arrayItem);
                            adapterTown.addItems(arrayItem);
                            if (mDistrictTown != null && mDistrictTown.getCode() != 0) {
                                townPos = adapterTown.getPosition(mDistrictTown);
                            }
                        } else {
                            // No towns for this city: the address is saved with two levels. Town
                            // stays disabled, and nothing is cached, so this city's towns are
                            // requested again next time.
                            mbHasOnlyTwoLevel = true;
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // On failure mbHasOnlyTwoLevel keeps its previous value, and town is not
                    // enabled.
                    showErrMessage(e, R.string.jay_mall_get_town_list_fail);
                }
            });
        }
    }

    /**
     * Sends nothing unless checkAddress passes. The confirm button is disabled while a request is
     * pending to block double submission, and re-enabled on any failure or in successAndFinish.
     */
    private void commitAddress() {
        if (checkAddress()) {
            if (1 == miEditAddressMode) {
                mbtnConfirm.setEnabled(false);
                LogUtils.d("TAG_ADDRESS_LIST", "addOrderAddress");
                postCommand(MallCmd.addOrderAddress(generateOrderUserInfo()), new CmdCallback<OrderUserInfo>() {
                    @Override
                    public void onSuccess(OrderUserInfo result) {
                        onAddResult(result);
                    }

                    public void onAddResult(OrderUserInfo info) {
                        // A response can arrive without an exception yet report failure through
                        // isSuccess, so both cases show the add-failed message.
                        if (info != null && info.isSuccess()) {
                            Toast.makeText(JayMallEditAddressActivity.this ,
                                    getString(R.string.jay_mall_add_address_success), Toast.LENGTH_SHORT).show();
                            successAndFinish(info);
                        } else {
                            showErrMessage(null, R.string.jay_mall_add_address_fail);
                            mbtnConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showErrMessage(e, R.string.jay_mall_add_address_fail);
                        mbtnConfirm.setEnabled(true);
                    }
                });

            } else if (2 == miEditAddressMode) {
                mbtnConfirm.setEnabled(false);
                LogUtils.d("TAG_ADDRESS_LIST", "modifyAddress");
                postCommand(MallCmd.modifyAddress(generateOrderUserInfo()), new CmdCallback<OrderUserInfo>() {
                    @Override
                    public void onSuccess(OrderUserInfo result) {
                        onModifyResult(result);
                    }

                    public void onModifyResult(OrderUserInfo info) {
                        // Same rule as add: only a non-null result with isSuccess counts as saved.
                        if (info != null && info.isSuccess()) {
                            Toast.makeText(JayMallEditAddressActivity.this ,
                                    getString(R.string.jay_mall_modify_address_success), Toast.LENGTH_SHORT).show();
                            successAndFinish(info);
                        } else {
                            showErrMessage(null, R.string.jay_mall_modify_address_fail);
                            mbtnConfirm.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        showErrMessage(e, R.string.jay_mall_modify_address_fail);
                        mbtnConfirm.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Returns the mode and the server's OrderUserInfo to the caller with RESULT_OK, then closes
     * the screen.
     */
    private void successAndFinish(OrderUserInfo info) {
        mbtnConfirm.setEnabled(true);
        LogUtils.d("TAG_ADDRESS_LIST", "successAndFinish");
        Intent intent = new Intent();
        // return the result to the caller
        intent.putExtra("KEY_EDIT_ADDRESS_MODE", miEditAddressMode);
        intent.putExtra("KEY_ADDRESS_INFO", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads metReceiver, metMobile and metDetailAddress directly; they are set by the lazy
     * getters, and checkAddress has called all three by the time it returns true.
     */
    private OrderUserInfo generateOrderUserInfo() {
        LogUtils.d("TAG_ADDRESS_LIST", "generateOrderUserInfo");
        OrderUserInfo info = new OrderUserInfo();
        info.setConsignee(metReceiver.getText().toString().trim());
        info.setMobile(metMobile.getText().toString().trim());

        // The delivery id is set only in edit mode, so the modify command can tell which saved
        // address to change.
        if (2 == miEditAddressMode && mAddressInfo != null) {
            info.setDeliveryId(mAddressInfo.getDeliveryId());
        }

        DistrictNewItem[] arrayItems;
        // The array length follows mbHasOnlyTwoLevel, and the area code is the code of the deepest
        // level: a two-level address with city code 1 gets area code 1.
        if (mbHasOnlyTwoLevel){
            arrayItems = new DistrictNewItem[2];
        }else {
            arrayItems = new DistrictNewItem[3];
        }
        arrayItems[0] = mDistrictProvince;
        arrayItems[1] = mDistrictCity;
        if (!mbHasOnlyTwoLevel) {
            arrayItems[2] = mDistrictTown;
            info.setAreaCode(mDistrictTown.getCode());
        } else {
            info.setAreaCode(mDistrictCity.getCode());
        }
        info.setDistrictNewItems(arrayItems);
        info.setAddress(metDetailAddress.getText().toString().trim());
        info.setDefaultStatus(mbDefaultAddress);
        return info;
    }

    /**
     * Checks the fields in screen order and stops at the first problem. Text fields get an error
     * on their TextInputLayout, and missing districts get a toast. A town is required only when
     * the city is not two-level.
     */
    private boolean checkAddress() {
        if (TextUtils.isEmpty(getReceiverEditText().getText().toString().trim())) {
            metReceiverWrapper.setError(getString(R.string.jay_mall_hint_receiver));
            return false;
        }
        String strMobile = getMobileEditText().getText().toString().trim();
        // Mobile format rules live in StarAppUtils.isValidAddressMobile.
        if (! StarAppUtils.isValidAddressMobile(strMobile)) {
            metMobileWrapper.setError(getString(R.string.jay_mall_invalid_mobile));
            return false;
        }
        if (mDistrictProvince == null) {
            Toast.makeText(this, getString(R.string.jay_mall_please_set_province), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mDistrictCity == null) {
            Toast.makeText(this, getString(R.string.jay_mall_please_set_city), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mbHasOnlyTwoLevel && mDistrictTown == null) {
            Toast.makeText(this, getString(R.string.jay_mall_please_set_town), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(getDetailAddressEditText().getText().toString().trim())) {
            metDetailAddressWrapper.setError(getString(R.string.jay_mall_hint_address_detail));
            return false;
        }
        return true;
    }

    /**
     * Shows the exception's message when it has one, otherwise the given string resource; a null
     * exception is allowed and is passed when the server reports failure without throwing.
     */
    private void showErrMessage(Exception e, int iDefaultResID) {
        if (e == null || TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(this, getString(iDefaultResID), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            LogUtils.d("TAG_ADDRESS_LIST", "e.getMessage()");
        }
    }

    private void doGoBack() {
        finish();
    }

    /**
     * get the EditText of receiver information object
     */
    private EditText getReceiverEditText() {
        if (null == metReceiver) {
            metReceiver = (EditText) findView(R.id.et_receiver);
        }
        return metReceiver;
    }

    /**
     * get the EditText of mobile information object
     */
    private EditText getMobileEditText() {
        if (null == metMobile) {
            metMobile = (EditText) findView(R.id.et_mobile);
        }
        return metMobile;
    }

    /**
     * get the EditText of detailed address information object
     */
    private EditText getDetailAddressEditText() {
        if (null == metDetailAddress) {
            metDetailAddress = (EditText) findView(R.id.et_detail_address);
        }
        return metDetailAddress;
    }

    /**
     * Opens an indeterminate progress dialog with an empty title and keeps it in mPd for
     * dismissProgressDlg.
     */
    private void showProgressDlg() {
        mPd = ProgressDialog.show(this, "", getString(R.string.jay_mall_retrieving_district), true);
    }

    private void dismissProgressDlg() {
        // Guards against dismissing before any dialog was shown.
        if (mPd != null) {
            mPd.dismiss();
        }
    }

}
