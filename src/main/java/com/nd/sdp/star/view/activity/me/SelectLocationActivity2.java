/*
 * Lets the user pick a district by walking down up to three levels, province then city then
 * county, fetching each level's children by remote command and caching them, then saves the choice
 * to the user profile. pList holds the chosen parents as a breadcrumb stack, and pMap caches child
 * arrays by parent code, with ROOT_KEY for the top level. next pushes a level, back pops one, and
 * the overridden finish steps back a level before really closing. A chosen district goes through
 * an optional confirmation dialog, then one profile patch guarded by postCommandLock. On success
 * the change is broadcast and returned as the result, and the class named by the callback extra
 * may be started.
 */
package com.nd.sdp.star.view.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.sdp.star.model.domain.DistrictNewItem;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.adapter.SelectLocationAdapter2;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.fragment.BarFragmentPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLocationActivity2 extends BaseActivity implements View.OnClickListener {

    protected ListView select_location_list_view;
    protected TextView select_location_info;
    protected SelectLocationAdapter2 adapter;
    protected long personalUid;
    /**
     * Fully qualified class name taken from the intent; when it is set, setSuccess starts that
     * class with the chosen district.
     */
    protected String callback;
    protected boolean showPrompt;//是否显示修改提示
    protected DialogUtils tipDlg;
    /**
     * Latest district offered in the confirmation dialog; the dialog's positive callback reads
     * this field, so a reused dialog patches the current choice.
     */
    protected DistrictNewItem dlgLocationInfo;
    /**
     * Key in pMap for the top-level list, which has no parent code.
     */
    public static final int ROOT_KEY = -1;
    private String cityName;
    private int cityCode;

    /**
     * Parents chosen so far, outermost first; its size is the current depth, 0 at the top list.
     */
    private List<DistrictNewItem> pList = new ArrayList<>();
    /**
     * Child arrays keyed by parent code, so returning to a level or re-picking a parent needs no
     * new fetch.
     */
    private Map<Integer,DistrictNewItem[]> pMap = new HashMap<>();
    /**
     * True while a profile patch is in flight; further saves are ignored until that patch succeeds
     * or fails.
     */
    private boolean postCommandLock;
    /**
     * Static weak reference to a screen registered through setParentContext, finished when this
     * picker is cancelled at the top level.
     */
    private static WeakReference<Context> mParentContext;
    private String nickname;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.select_location2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.select_location);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLocationActivity2.this.finish();
            }
        });

        callback = getIntent().getStringExtra("callback");
        // Both extras are read once at creation; showPrompt defaults to false.
        showPrompt = getIntent().getBooleanExtra("showPrompt", false);

        select_location_list_view = (ListView) findViewById(R.id.select_location_list_view);
        select_location_info = (TextView) findViewById(R.id.select_location_info);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The activity is handed to the adapter along with the context; onClick expects each
        // clicked view's tag to be a DistrictNewItem.
        adapter = new SelectLocationAdapter2(getBaseContext(), this);
        select_location_list_view.setAdapter(adapter);

        // Loads the top-level list; on failure nothing happens.
        postCommand(DistinctCmd.getAddressProvince(), new CmdCallback<DistrictList>(){
            @Override
            public void onSuccess(DistrictList result) {
                onCityListLoaded(result);
            }

            public void onCityListLoaded(DistrictList result){
                if(result != null && result.getDistrictNewItems() != null){
                    // A null parent stores the list under ROOT_KEY without pushing anything onto
                    // pList.
                    next(null, result.getDistrictNewItems());
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    private void next(DistrictNewItem parent, DistrictNewItem[] list){

        // Callers pass the parent whose children the list holds: next caches the list under that
        // parent, pushes the parent, rewrites the breadcrumb and rebinds the adapter.
        if(parent == null){
            pMap.put(ROOT_KEY, list);
        } else {
            pList.add(parent);
            pMap.put(parent.getCode(), list);
        }

        if(pList == null || pList.size() <= 0){
            select_location_info.setText(R.string.select_location_info);
        } else {
            StringBuilder sb = new StringBuilder();
            for(DistrictNewItem s : pList){
                sb.append(" > ").append(s.getName());
            }
            // substring(3) drops the leading " > "; parents named A and B build " > A > B", which
            // is shown as "A > B".
            select_location_info.setText(sb.substring(3));
        }

        adapter.init(list);
    }

    private boolean back(){
        if(pList == null || pList.isEmpty()){
            return false;
        } else {
            // Pops the deepest parent, then shows the cached children of the new deepest parent,
            // or the root list when the stack is empty; returns false only when already at the
            // top.
            pList.remove(pList.size()-1);
            if(pList.size() <= 0) {
                select_location_info.setText(R.string.select_location_info);
            } else {
                StringBuilder sb = new StringBuilder();
                for(DistrictNewItem s : pList){
                    sb.append(" > ").append(s.getName());
                }
                select_location_info.setText(sb.substring(3));
            }

            if(pList.size() > 0) {
                // These lists are present because next stored them in pMap when each level was
                // entered.
                adapter.init(pMap.get(pList.get(pList.size()-1).getCode()));
            } else {
                adapter.init(pMap.get(ROOT_KEY));
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        final DistrictNewItem locationInfo = (DistrictNewItem)v.getTag();
        if(locationInfo == null){
            return;
        }
        // With two parents on the stack the list shows counties, so a click is the final choice.
        if(pList.size() >= 2){//已选到第三级，直接设置地区
            setLocation(locationInfo);
            return;
        } else {
            // A cached child list skips the fetch.
            if(pMap.containsKey(locationInfo.getCode())){
                next(locationInfo, pMap.get(locationInfo.getCode()));
            } else {
                // Depth 0 fetches the cities of the clicked province; depth 1 fetches counties
                // using the province code at the bottom of the stack and the clicked city code.
                switch (pList.size()){
                    case 0 :
                        postCommand(DistinctCmd.getAddressCity(locationInfo.getCode()), new CmdCallback<DistrictList>(){
                            @Override
                            public void onSuccess(DistrictList result) {
                                onCityListLoaded(result);
                            }

                            public void onCityListLoaded(DistrictList result){
                                // The depth check drops a reply that arrives after the user has
                                // moved on; an empty child list means the clicked item has no
                                // lower level, so it is chosen directly.
                                if(result != null && pList.size() == 0){
                                    if(result.getDistrictNewItems() != null && result.getDistrictNewItems().length > 0){
                                        next(locationInfo, result.getDistrictNewItems());
                                    } else {
                                        setLocation(locationInfo);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                            }
                        });
                        break;
                    case 1 :
                        final int pCode = pList.get(0).getCode();
                        postCommand(DistinctCmd.getAddressCounty(pCode,locationInfo.getCode()), new CmdCallback<DistrictList>(){
                            @Override
                            public void onSuccess(DistrictList result) {
                                onCityListLoaded(result);
                            }

                            public void onCityListLoaded(DistrictList result){
                                // Also requires the same province to be at the bottom of the
                                // stack, so a late reply for a different province is dropped.
                                if(result != null && pList.size() == 1 && pList.get(0).getCode() == pCode){
                                    if(result.getDistrictNewItems() != null && result.getDistrictNewItems().length > 0){
                                        next(locationInfo, result.getDistrictNewItems());
                                    } else {
                                        setLocation(locationInfo);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // An HTTP 400 on the county request makes the clicked city itself
                                // the chosen district.
                                if(400 == StarAppUtils.getHttpStatus(e)){
                                    setLocation(locationInfo);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Toolbar navigation also comes here, so each press climbs one level; only at the top
        // level is the result cancelled, the picker closed and the registered parent finished.
        if(!back()) {
            setResult(RESULT_CANCELED);
            super.finish();
            finishParent();
        }
    }

    public static void setParentContext(Context context){
        // Any previously registered parent is finished before the new one replaces it.
        SelectLocationActivity2.finishParent();
        SelectLocationActivity2.mParentContext = new WeakReference<>(context);
    }

    private static void finishParent(){
        if(mParentContext != null){
            Context context = mParentContext.get();
            if(context != null){
                // Unwraps ContextWrapper layers until an Activity is found or the chain ends; a
                // context that is not an Activity is left alone.
                while (!(context instanceof Activity) && (context instanceof ContextWrapper)){
                    context = ((ContextWrapper)context).getBaseContext();
                }
                if(context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    public void setLocation(final DistrictNewItem locationInfo) {

        if(locationInfo != null) {
            if(showPrompt) {
                dlgLocationInfo = locationInfo;
                // The dialog is built once and reused; on later choices a showing instance is
                // dismissed first, and the positive callback is attached again before each show.
                if(tipDlg == null) {
                    tipDlg = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                            .content("选择地区之后，如果需要更换，每次需要使用一张地区更换卡，确定要设置为此地区？")
                            .contentColorRes(R.color.black_50)
                            .negativeText(R.string.think_again)
                            .positiveText(R.string.agree)
                            .positiveColorRes(R.color.blue);
                }else{
                    if (tipDlg.mDialog != null) {
                        tipDlg.dismiss();
                    }
                }
                tipDlg.onPositive(new DialogUtils.SingleClickCallback() {
                    @Override
                    public void onClick(DialogUtils dialog) {
                        setLocationCmd(dlgLocationInfo);
                    }
                });
                tipDlg.show();
            }else{
                setLocationCmd(locationInfo);
            }
        } else {
            // A null choice cancels and closes through super.finish, which skips the level
            // stepping and leaves the registered parent open.
            setResult(RESULT_CANCELED);
            super.finish();
        }
    }

    private void setLocationCmd(final DistrictNewItem locationInfo){
        // Calls made while a patch is in flight are dropped without notice.
        if (!postCommandLock) {
            UserInfo userInfo = new UserInfo();
            // Only the district code and name are sent in the patch.
            userInfo.addPatchDistrictCode(locationInfo.getCode());
            userInfo.addPatchDistrict(locationInfo.getName());
            postCommandLock = true;
            postCommand(MeInfoCmd.patchUserInfo(userInfo), new CmdCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    onLocationPatched(result);
                }


                public void onLocationPatched(UserInfoResult userInfoResult) {
                    // The lock is released before the result is examined, so an unsuccessful save
                    // can be retried.
                    postCommandLock = false;
                    if (userInfoResult != null) {
                        if (null != userInfoResult.getMsg() && !userInfoResult.getMsg().isEmpty()) {
                            ToastUtil.show(userInfoResult.getMsg());
                        }
                        if (userInfoResult.isSuccess()) {
                            // City name and code come from the profile the server returns, not
                            // from the picker's stack.
                            cityName = userInfoResult.getUserInfo().getCityName();
                            cityCode = userInfoResult.getUserInfo().getDistrictCode();
                            setSuccess(locationInfo);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // The lock is released on failure as well.
                    postCommandLock = false;
                }
            });
        }
    }

    private void setSuccess(DistrictNewItem locationInfo) {
        Intent broadCastIntent = new Intent();
        // Announces the change under BarFragmentPage.CHANGE_LOCATION with no extras.
        broadCastIntent.setAction(BarFragmentPage.CHANGE_LOCATION);
        sendBroadcast(broadCastIntent);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("district", locationInfo.getName());
        resultIntent.putExtra("districtCode", locationInfo.getCode());
        resultIntent.putExtra("districtCity",cityName);
        resultIntent.putExtra("districtCityCode", cityCode);
        // Result extras are district, districtCode, districtCity and districtCityCode.
        setResult(RESULT_OK, resultIntent);

        if (callback != null && callback.length() > 0) {
            try {
                // The class name is resolved by reflection; if it is not found the trace is
                // printed and the picker still closes.
                Class<?> callClass = Class.forName(callback);
                Intent callIntent = new Intent();
                callIntent.putExtra("district", locationInfo.getName());
                callIntent.putExtra("districtCode", locationInfo.getCode());
                callIntent.putExtra("districtCity", cityName);
                callIntent.putExtra("districtCityCode", cityCode);
                callIntent.setClass(this, callClass);
                startActivity(callIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // super.finish closes directly, bypassing the level stepping in finish and leaving the
        // registered parent open.
        super.finish();

    }
}
