/*
 * Holds a list of PraiseUser entries and derives an id from its last entry.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;

import java.util.List;

public class PraiseUserList {
    List<PraiseUser> mList;

    public List<PraiseUser> getList() {
        return mList;
    }

    public void setList(List<PraiseUser> list) {
        this.mList = list;
    }
    
    /**
     * Returns the last entry's interaction id, or Long.MAX_VALUE when the list is null or empty or
     * that entry or its interaction is null.
     */
    public long getMaxId(){
    	long maxId = Long.MAX_VALUE;
    	if(!(mList == null || mList.isEmpty())){
    		PraiseUser user = mList.get(mList.size()-1);
    		if(user != null){
    			CmtIrtInterAction interAction = user.getInterAction();
    			if(interAction != null){
    				maxId = interAction.getIrtId();
    			}
    		}
    	}
    	return maxId;
    }
}
