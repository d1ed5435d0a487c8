/*
 * Stores app-menu data in SharedPreferences: a person menu string and a group menu string, each
 * with an update time, under four fixed keys. Each getter and setter goes through getSp, which
 * opens the preferences file on first use.
 */
package com.nd.module_im.im.sharepref;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;

public class AppMenuKeeper {
    private final String SF_NAME="APP_MENU_INFO";
    private final String KEY_PERSON_UPDATE_TIME="KEY_PERSON_UPDATE_TIME0";
    private final String KEY_GROUP_UPDATE_TIME="KEY_GROUP_UPDATE_TIME0";
    private final String KEY_GROUP_APP_MENU="KEY_GROUP_APP_MENU0";
    private final String KEY_PERSON_APP_MENU="KEY_PERSON_APP_MENU0";
    private SharedPreferences mSF ;

    public AppMenuKeeper() {

    }
    /**
     * The file is chosen on the first call and cached, so a change of current user after that does
     * not move this instance to another file.
     */
    public SharedPreferences getSp(){
        if(null==mSF){
            // one preferences file per logged-in user
            mSF=IMGlobalVariable.getContext().getSharedPreferences(SF_NAME+IMGlobalVariable.getCurrentUri(),Context.MODE_PRIVATE);
        }
        return mSF;
    }

    private void  saveLong(String key,long time){
        final SharedPreferences.Editor editor=getSp().edit();
        editor.putLong(key, time);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter right after a setter sees the new value.
        editor.apply();
    }

    private long getLong(String key){
        // Returns -1 when no time has been saved.
        return getSp().getLong(key,-1L);
    }

    private void saveString(String key,String str){
        final SharedPreferences.Editor editor=getSp().edit();
        editor.putString(key, str);
        editor.apply();
    }

    private String getString(String key){
        return getSp().getString(key,"");
    }

    public void setPersonUpdateTime(long time){
        saveLong(KEY_PERSON_UPDATE_TIME,time);
    }
    public long getPersonUpdateTime(){
        return getLong(KEY_PERSON_UPDATE_TIME);
    }
    public void setGroupUpdateTime(long time){
        saveLong(KEY_GROUP_UPDATE_TIME,time);
    }
    public long getGroupUpdateTime(){
        return getLong(KEY_GROUP_UPDATE_TIME);
    }

    public void setPersonAppMenu(String appMenu){
        saveString(KEY_PERSON_APP_MENU,appMenu);
    }
    public String getPersonAppMenu(){
        return getString(KEY_PERSON_APP_MENU);
    }

    public void setGroupAppMenu(String appMenu){
        saveString(KEY_GROUP_APP_MENU,appMenu);
    }
    public String getGroupAppMenu(){
        return getString(KEY_GROUP_APP_MENU);
    }
}
