/*
 * Sorts org-tree lists in place with three comparators: nodes by the toneless pinyin of their
 * names, users by full name for normal lists, and users in search results by name length, then by
 * short, full and plain names. Each public method skips a null list and hands it to
 * Collections.sort with a new comparator. The user comparators read real-name keys from the
 * additional properties first and fall back to the nickname fields when those are missing or
 * empty. Pairs they cannot compare count as equal.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OrgTreeUserSortUtil
{
    /**
     * Orders search results; see UserSearchComparator for the rules.
     */
    public static void sortOrgTreeUserInSearch(List<User> treeUserList)
    {
        if(treeUserList != null)
        {
            Collections.sort(treeUserList, new UserSearchComparator());
        }
    }

    /**
     * 以全名排序
     * @param userList
     */
    public static void sortOrgTreeUserInNormal(List<User> userList)
    {
        if(userList != null)
        {
            Collections.sort(userList, new UserFullNameComparator());
        }
    }
    
    /**
     * 普通情况
     * @param nodeList
     */
    public static void sortOrgNodeInNormal(List<OrgNode> nodeList)
    {
        if(nodeList != null)
        {
            Collections.sort(nodeList, new NodePinyinComparator());
        }
    }
    
    /**
     * Raw Comparator: compare casts both arguments to OrgNode, so a list holding any other type
     * throws ClassCastException.
     */
    static class NodePinyinComparator implements Comparator
    {
        @Override
        public int compare(Object arg0, Object arg1)
        {
            return this.comparePinyin((OrgNode) arg0, (OrgNode) arg1);
        }
        
        
        /**
         * Returns 0 when either node or either name is null or empty. Both names are turned into
         * pinyin with no tone marks and no separator, then compared as strings. If conversion
         * throws, the trace is printed and the comparison uses whatever the two names hold at that
         * point.
         */
        public int comparePinyin(OrgNode node1, OrgNode node2)
        {
            int flag = 0;
            if(node1 != null && node2 != null)
            {
                String realName1 = node1.getNodeName();
                String realName2 = node2.getNodeName();
                if(!TextUtils.isEmpty(realName1) && !TextUtils.isEmpty(realName2))
                {
                    // compare by pinyin of the node names
                    try {
                        realName1 = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(realName1, "", com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);
                        realName2 = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(realName2, "", com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);
                    } catch (com.github.stuxuhai.jpinyin.PinyinException e) {
                        e.printStackTrace();
                    }
                    // Compares by UTF-16 code units, not by locale collation.
                    flag = realName1.compareTo(realName2);
                }
            }
            
            return flag;
        }
    }
    
    static class UserFullNameComparator implements Comparator
    {
        @Override
        public int compare(Object arg0, Object arg1)
        {
            return compareFullName((User) arg0, (User) arg1);
        }
        
        
        /**
         * Prefers the "org.real_name_full" property for each user and falls back to
         * getNickNameFull when it is absent or empty. String.valueOf turns a stored null into the
         * text "null", which is not empty and so is used as is. Null users or a null final name
         * give 0.
         */
        public int compareFullName(User user1, User user2)
        {
            int flag = 0;
            
            String realName1 = "";
            String realName2 = "";
            
            if(user1 != null && user2 != null)
            {
                Map<String, Object> map1 = user1.getAdditionalProperties();
                Map<String, Object> map2 = user2.getAdditionalProperties();
                if(map1 != null && map1.containsKey("org.real_name_full"))
                {
                    realName1 = String.valueOf(map1.get("org.real_name_full"));
                }
                
                if(map2 != null && map2.containsKey("org.real_name_full"))
                {
                    realName2 = String.valueOf(map2.get("org.real_name_full"));
                }

                if(TextUtils.isEmpty(realName1))
                {
                    realName1 = user1.getNickNameFull();
                }
                if(TextUtils.isEmpty(realName2))
                {
                    realName2 = user2.getNickNameFull();
                }
                
                if(realName1 != null && realName2 != null)
                {
                    flag = realName1.compareTo(realName2);
                }
            }
            
            return flag;
        }
    }
    
    
    static class UserSearchComparator implements Comparator
    {
        @Override
        public int compare(Object arg0, Object arg1)
        {
            return compareForSearch((User) arg0, (User) arg1);
        }
        
        
        /**
         * A user's property names are used only when all three keys are present; otherwise, or if
         * "org.real_name" is empty, all three come from the nickname getters. Shorter plain names
         * sort first. Ties go to the short form, then the full form, then the plain name, each by
         * String.compareTo. For example, "Li" sorts before "Wang Fang" because length 2 is less
         * than 9, whatever the other forms hold.
         */
        public int compareForSearch(User user1, User user2)
        {
            int flag = 0;
            
            String realNameOld1 = "";
            String realNameOld2 = "";
            
            String realNameShort1 = "";
            String realNameShort2 = "";

            String realNameFull1 = "";
            String realNameFull2 = "";
            
            // Null users compare equal to anything, so the sort decides where they end up.
            if(user1 != null && user2 != null)
            {
                Map<String, Object> map1 = user1.getAdditionalProperties();
                Map<String, Object> map2 = user2.getAdditionalProperties();
                if(map1 != null && map1.containsKey("org.real_name") && map1.containsKey("org.real_name_short") && map1.containsKey("org.real_name_full"))
                {
                    realNameOld1 = String.valueOf(map1.get("org.real_name"));
                    realNameShort1 = String.valueOf(map1.get("org.real_name_short"));
                    realNameFull1 = String.valueOf(map1.get("org.real_name_full"));
                }

                if(TextUtils.isEmpty(realNameOld1))
                {
                    realNameOld1 = user1.getNickName();
                    realNameShort1 = user1.getNickNameShort();
                    realNameFull1 = user1.getNickNameFull();
                }
                
                if(map2 != null && map2.containsKey("org.real_name") && map2.containsKey("org.real_name_short") && map2.containsKey("org.real_name_full"))
                {
                    realNameOld2 = String.valueOf(map2.get("org.real_name"));
                    realNameShort2 = String.valueOf(map2.get("org.real_name_short"));
                    realNameFull2 = String.valueOf(map2.get("org.real_name_full"));
                }

                if(TextUtils.isEmpty(realNameOld2))
                {
                    realNameOld2 = user2.getNickName();
                    realNameShort2 = user2.getNickNameShort();
                    realNameFull2 = user2.getNickNameFull();
                }
                
                // When either plain name is null, flag stays 0 and each later step is skipped by
                // the same null test, so the two users compare equal.
                if(realNameOld1 != null && realNameOld2 != null)
                {
                    if(realNameOld1.length() > realNameOld2.length())
                    {
                        flag = 1;
                    }
                    else if(realNameOld1.length() < realNameOld2.length())
                    {
                        flag = -1;
                    }
                    else
                    {
                        flag = 0;
                    }
                }
                
                if(flag == 0)
                {
                    if(realNameOld1 != null && realNameOld2 != null)
                    {
                        flag = realNameShort1.compareTo(realNameShort2);
                    }
                    
                }
                
                if(flag == 0)
                {
                    if(realNameOld1 != null && realNameOld2 != null)
                    {
                        flag = realNameFull1.compareTo(realNameFull2);
                    }
                    
                }
                
                // Last tie-break on the plain name itself; only users whose three names all match
                // stay equal.
                if(flag == 0)
                {
                    if(realNameOld1 != null && realNameOld2 != null)
                    {
                        flag = realNameOld1.compareTo(realNameOld2);
                    }
                    
                }
            }
            
            return flag;
        }
    }
}
