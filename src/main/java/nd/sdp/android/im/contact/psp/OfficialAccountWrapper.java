/*
 * Static helpers that read single official accounts from the local table by URI or id, fall back
 * to the user cache for a display name, and fetch fresh details from the server by psp id. Methods
 * that touch the table or server ask OAComFactory for an operator on each call, so results follow
 * whichever user is current at that moment. The update methods chain getPspInfoFromNet with a save
 * to the table, and updatePspInfoFromNet also tells observers the account changed.
 */
package nd.sdp.android.im.contact.psp;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;

public class OfficialAccountWrapper {
	
	/**
     * 根据uri，从数据库中获取公共服务号的菜单信息
     */
    public static List<OfficialAccountMenu> getMenuByPspUri(String pspUri){
        // Returns null when the URI is empty, when the account is not stored, or when reading its
        // menu throws; the exception is printed, not rethrown.
        List<OfficialAccountMenu> menu = null;
        OfficialAccountDetail info = getOfficialAccountByUri(pspUri);
        try{
        	if(info!=null){
        		menu = info.getMenu();
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }

        return menu;
    }
	
	/**
     * 根据Uri数组从数据库中获取公共服务号信息
     */
    public static List<OfficialAccountDetail> getOfficialAccountListByUris(String[] uriArray) {
        // Accounts come back in the order of uriArray. URIs with no stored row are left out, so
        // the list may be shorter or empty.
        List<OfficialAccountDetail> list = new ArrayList<OfficialAccountDetail>();

        OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        for(String uri : uriArray) {
        	OfficialAccountDetail info = mOper.dbGetOfficialAccountByUri(uri);
            if(info!=null){
                list.add(info);
            }
        }

        return list;
    }
	
	public static OfficialAccountDetail getOfficialAccountByUri(String uri){
        if(TextUtils.isEmpty(uri)){
            return null;
        }
        OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        OfficialAccountDetail info =  mOper.dbGetOfficialAccountByUri(uri);
        if( info == null){
            return null;
        }
        return info;
    }
	
	/**
	 * The name comes from the stored account first, then from the agent user's cached name, and is
	 * null only when neither is found. An empty URI skips the table and goes straight to the agent
	 * user lookup.
	 */
	public static String getOfficialAccountNameByUri(String uri){
        String name = "";

        OfficialAccountDetail info = getOfficialAccountByUri(uri);

        //在数据库中查询不到此公共账号，从用户信息表中查找
        if(info == null){
            AgentUser user = AgentUserManager.getAgentUser(uri);
            if(user != null){
                name = user.getCachename();
            }else{
                return null;
            }
        }else{
            name = info.getPsp_name();
        }

        return name;
    }
	
	/**
     * 从网络上更新公共服务号信息
     */
    public static OfficialAccountDetail updatePspInfoFromNet(long pspID) throws ResourceException{
        // A server error propagates as ResourceException before anything is saved. On success the
        // row is saved first and observers are notified after.
        OfficialAccountDetail info = getPspInfoFromNet(pspID);
        if(info != null){
            OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
            
            mOper.dbSaveOrUpdateOfficialAccountInfo(info);
            
            OAObserverManager.getInstance().notifyOfficialAccountChanged(info);
        }

        return info;
    }
	
	/**
	 * Saves only when the server returns an account whose type is exactly ENT (case-sensitive),
	 * and sends no notification. Any other result, or a ResourceException, yields null.
	 */
	public static OfficialAccountDetail updateMissingEntFromNet(long pspID) {
        try{
            OfficialAccountDetail info = getPspInfoFromNet(pspID);
            if(info != null && "ENT".equals(info.getType())){
            	OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                mOper.dbSaveOrUpdateOfficialAccountInfo(info);
                return info;
            }else{
                return null;
            }
        }catch(ResourceException e){
            e.printStackTrace();
        }
        return null;
    }
	
	/**
     *从网络上获取公共服务号的信息
     */
    public static OfficialAccountDetail getPspInfoFromNet(long pspID) throws ResourceException{
        OfficialAccountDetail info = null;
        // An id of 0 or below returns null without a server call. Otherwise a one-id request is
        // sent and the first item is taken, or null when the list is missing or empty.
        if(pspID>0){
        	OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
            ArrayList<Long> idList = new ArrayList<Long>();
            idList.add(pspID);
            ResultGetPspInfoList purePspInfoList = mOper.getOfficialAccountInfos(idList);
            if(purePspInfoList != null && purePspInfoList.getItems() != null && !purePspInfoList.getItems().isEmpty()){
                info = purePspInfoList.getItems().get(0);
            }
        }

        return info;
    }
    
    /**
     * 从数据库中删除本地的pspinfo中的menu数据
     */
    public static void deleteMenuFromDb(long psp_id){
    	OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    	OfficialAccountDetail info = mOper.dbGetOfficialAccountInfo(psp_id);
        if(info == null){
            return;
        }
        // Only the stored menu text is cleared and the row written back; an account not in the
        // table is left alone.
        info.setMenu_obj("");
        mOper.dbSaveOrUpdateOfficialAccountInfo(info);

    }
}
