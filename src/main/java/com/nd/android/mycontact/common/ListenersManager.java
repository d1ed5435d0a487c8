/*
 * Keeps the org-tree selection state in a shared singleton: a list of checked user ids, a list of
 * ids that may not be selected, and listeners told of each change. initCheck seeds both lists.
 * addUser and removeUser change the checked list, call every registered
 * OnSelectDataChangeListener, and, when asked, also report to the single
 * OnOrgTreeDataChangeListener. Adapter rows call setAdapterCheckBox to show the state, and clicks
 * go through onSingleClick, which stops blocked users with a toast. clear resets all state,
 * listeners and tips.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.IOrgTreeViewNodeClick;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ListenersManager implements IOrgTreeViewCheck, IOrgTreeViewNodeClick
{
    /**
     * Checked ids in order of selection; getCheckUserIds hands out this same list, not a copy.
     */
    private List<Long> checkUserIds = new ArrayList<Long>();
    /**
     * Ids whose check boxes are disabled and whose clicks are refused; filled only through
     * initCheck.
     */
    private List<Long> invalidUserIds = new ArrayList<Long>();
    private List<OnSelectDataChangeListener> listeners = new ArrayList<OnSelectDataChangeListener>();
    private OnOrgTreeDataChangeListener onOrgTreeDataChangeListener;
    
    private static ListenersManager instance;
    
    private ListenersManager()
    {
    }

    public static ListenersManager getInstance()
    {
        if(instance == null)
        {
            instance = new ListenersManager();
        }
        
        return instance;
    }
    
    public void addDataChangeListener(OnSelectDataChangeListener listener)
    {
        listeners.add(listener);
    }
    
    public void removeDataChangeListener(OnSelectDataChangeListener listener)
    {
        listeners.remove(listener);
    }
    
    public interface OnSelectDataChangeListener
    {
        public void onChange(long userId, boolean type);
    }

    @Override
    public void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener onOrgTreeDataChangeListener)
    {
        this.onOrgTreeDataChangeListener = onOrgTreeDataChangeListener;
    }
    
    /**
     * Replaces both lists with the given contents; null or empty input leaves the matching list
     * empty. No listener is notified.
     */
    @Override
    public void initCheck(List<Long> checkUserList, List<Long> invalidUserList)
    {
        checkUserIds.clear();
        invalidUserIds.clear();
        if(checkUserList != null && checkUserList.size() > 0)
        {
            checkUserIds.addAll(checkUserList);
        }
        
        if(invalidUserList != null && invalidUserList.size() > 0)
        {
            invalidUserIds.addAll(invalidUserList);
        }
    }

    /**
     * Goes through removeOrAdd without reporting to the tree listener; registered
     * OnSelectDataChangeListeners are still called.
     */
    @Override
    public void setCheck(long userId, boolean checked)
    {
        removeOrAdd(userId, checked, false);
    }
    
    @Override
    public boolean isExistUser(long userId)
    {
        synchronized(checkUserIds)
        {
            for (int i = 0; i < checkUserIds.size(); i++)
            {
                if(userId == checkUserIds.get(i))
                {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Checks run in order: the tree listener's number limit, then the blocked list, then
     * duplicates, and any hit returns with no change or notification. For example, with
     * checkUserIds [5], adding 5 does nothing, while adding 7 appends it and calls onChange(7,
     * true) on each listener.
     */
    @Override
    public void addUser(long userId, boolean isNeedNotify)
    {
        if(onOrgTreeDataChangeListener != null && onOrgTreeDataChangeListener.isNumberLimit(checkUserIds, userId))
        {
            return;
        }

        if(isLimitUser(userId))
        {
            return;
        }
        
        if(isExistUser(userId))
        {
            return;
        }
        
        checkUserIds.add(userId);
        for (OnSelectDataChangeListener listener : listeners)
        {
            listener.onChange(userId, true);
        }
        
        if(onOrgTreeDataChangeListener != null && isNeedNotify)
        {
            onOrgTreeDataChangeListener.onUserClickCheckChange(userId, true);
        }
    }

    /**
     * Matches on longValue for an exact numeric comparison, then removes by int index, so
     * List.remove(int) is chosen rather than remove(Object) with a boxed value.
     */
    @Override
    public void removeUser(long userId, boolean isNeedNotify)
    {
        if(!isExistUser(userId))
        {
            return ;
        }
        
        int index = -1;
        for (int i = 0; i < checkUserIds.size(); i++)
        {
            if(checkUserIds.get(i).longValue() == userId)
            {
                index = i;
                break;
            }
        }
        if(index >= 0)
        {
            checkUserIds.remove(index);
            for (OnSelectDataChangeListener listener : listeners)
            {
                listener.onChange(userId, false);
            }
            
            if(onOrgTreeDataChangeListener != null && isNeedNotify)
            {
                onOrgTreeDataChangeListener.onUserClickCheckChange(userId, false);
            }
        }
    }
    
    @Override
    public void removeOrAdd(long userId, boolean isCheck, boolean isNeedNotify)
    {
        if(isCheck)
        {
            addUser(userId, isNeedNotify);
        }
        else
        {
            removeUser(userId, isNeedNotify);
        }
    }

    /**
     * Blocked users get a disabled box whose checked state is left untouched; all others are
     * enabled and checked exactly when their id is in checkUserIds.
     */
    @Override
    public void setAdapterCheckBox(CheckBox cb, long userId)
    {
        if(isLimitUser(userId))
        {
            cb.setEnabled(false);
        }
        else
        {
            cb.setEnabled(true);
            boolean existUser = isExistUser(userId);
            Log.d(this.getClass().getName(), "existUser: " + existUser);
            cb.setChecked(existUser);
        }
    }

    /**
     * Does nothing when no tree listener is set. A blocked user gets the tip from setLimitTips if
     * it is non-empty, otherwise the default string resource, and the click is not passed on.
     */
    @Override
    public void onSingleClick(Context context, long userId)
    {
        if(onOrgTreeDataChangeListener != null)
        {
            if(isLimitUser(userId))
            {
                if(TextUtils.isEmpty(mLimitTips))
                {
                    Toast.makeText(context, R.string.tree_user_cant_selected_text, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, mLimitTips, Toast.LENGTH_SHORT).show();
                }
                return ;
            }
            
            onOrgTreeDataChangeListener.onSingleClick(userId);
        }
    }

    /**
     * Linear scan of invalidUserIds; each Long element is unboxed for the comparison with the
     * primitive id.
     */
    public boolean isLimitUser(long userId)
    {
        if(invalidUserIds != null && invalidUserIds.size() > 0)
        {
            for (int i = 0; i < invalidUserIds.size(); i++)
            {
                if(invalidUserIds.get(i) == userId)
                {
                    return true;
                }
            }
        }
        else
        {
            return false;
        }
        
        return false;
    }
    
    public List<Long> getCheckUserIds()
    {
        return checkUserIds;
    }
    
    public void clear()
    {
        checkUserIds.clear();
        invalidUserIds.clear();
        listeners.clear();
        mLimitTips = null;
        onOrgTreeDataChangeListener = null;
    }
    
    private String mLimitTips;
    public void setLimitTips(String tips)
    {
        this.mLimitTips = tips;
    }
}
