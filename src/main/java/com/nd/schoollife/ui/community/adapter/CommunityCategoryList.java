/*
 * Keeps an in-memory, ordered list of category beans with lookup and removal by index, id, name or
 * id-and-name pair. Lookups scan linearly and return the first match, so with duplicate ids or
 * names only the earliest entry is found or removed. Every name in the list, and the name of any
 * bean passed in, must be non-null, since lookups call equals on them.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.schoollife.common.bean.structure.CommunityCategoryInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityCategoryList {

	private List<CommunityCategoryInfoBean> categoryInfos = null;
	public CommunityCategoryList(){
		categoryInfos = new ArrayList<CommunityCategoryInfoBean>();
	}
	
	/**
	 * Returns null for any index outside 0 to size()-1 rather than throwing.
	 */
	public CommunityCategoryInfoBean getCategoryInfoByIndex(int index){
		if (index>=0 && index<categoryInfos.size())
			return categoryInfos.get(index);
		return null;
	}
	
	/**
	 * An entry matches only when both its id and its name equal those of info; returns the first
	 * matching index, or -1.
	 */
	public int findCategoryInfo(CommunityCategoryInfoBean info)
	{
		int num = categoryInfos.size();
		for (int i = 0; i < num; ++i)
		{
			if (categoryInfos.get(i).getId() == info.getId() 
					&& categoryInfos.get(i).getName().equals(info.getName())){
				return i;
			}
		}
		return -1;
	}
		
	public int findCategoryInfoById(int id){
		int num = categoryInfos.size();
		for (int i=0; i<num; ++i){
			if (categoryInfos.get(i).getId() == id) 
				return i;
		}
		return -1;
	}
	
	public int findCategoryInfoByName(String name){
		int num = categoryInfos.size();
		for (int i=0; i<num; ++i){
			if (categoryInfos.get(i).getName().equals(name)) 
				return i;
		}
		return -1;
	}
	
	public CommunityCategoryInfoBean getCategoryInfoById(int id){
		int num = categoryInfos.size();
		for (int i=0; i<num; ++i){
			if (categoryInfos.get(i).getId() == id)
				return categoryInfos.get(i);
		}
		return null;		
	}
	
	public CommunityCategoryInfoBean getCategoryInfoByName(String name){
		int num = categoryInfos.size();
		for (int i=0; i<num; ++i){
			if (categoryInfos.get(i).getName().equals(name))
				return categoryInfos.get(i);
		}
		return null;		
	}
	
		
	/**
	 * Stores a fresh bean holding info's name, id, intro and avatar, so later changes to info do
	 * not alter the stored entry. Duplicates are accepted. Returns the new size, for example 3
	 * after adding to a list of two.
	 */
	public int addCategoryInfo(CommunityCategoryInfoBean info)
	{
		CommunityCategoryInfoBean tmpCategoryInfo = new CommunityCategoryInfoBean();
		tmpCategoryInfo.setName(info.getName());
		tmpCategoryInfo.setId(info.getId());
		tmpCategoryInfo.setIntro(info.getIntro());
		tmpCategoryInfo.setAvatar(info.getAvatar());
		categoryInfos.add(tmpCategoryInfo);
		return categoryInfos.size();
	}
	
	/**
	 * Returns -1 and adds nothing when an entry with the same id and name is already present;
	 * otherwise stores a new bean with info's name and id and returns the new size.
	 */
	public int addCategoryInfoForUnique(CommunityCategoryInfoBean info)
	{
		if (findCategoryInfo(info) >= 0) return -1;
		
		CommunityCategoryInfoBean tmpCategoryInfo = new CommunityCategoryInfoBean();
		tmpCategoryInfo.setName(info.getName());
		tmpCategoryInfo.setId(info.getId());
		categoryInfos.add(tmpCategoryInfo);
		return categoryInfos.size();
	}
	
	/**
	 * Hands out the backing list itself, so changes made through it show up in this object.
	 */
	public List getCategoryInfos()
	{
		return categoryInfos;
	}
	
	public int size(){
		return categoryInfos.size();
	}
	
	/**
	 * Replaces the whole contents: the current entries are cleared, then each bean in the argument
	 * is copied in order through addCategoryInfo.
	 */
	public void setCategoryInfo(List<CommunityCategoryInfoBean> tmpCategoryInfoList)
	{
		int num = tmpCategoryInfoList.size();
		categoryInfos.clear();
	
		for (int i=0; i<num; ++i)
		{
			addCategoryInfo(tmpCategoryInfoList.get(i));
		}
	}
	

	
	public boolean removeByIndex(int index){
		if (index>=0 && index<categoryInfos.size()){
			categoryInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Removes only the first entry with this id; false means nothing matched.
	 */
	public boolean removeById(int id){
		int index = findCategoryInfoById(id);
		if (index >= 0){
			categoryInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean removeByName(String name){
		int index = findCategoryInfoByName(name);
		if (index>=0){
			categoryInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean remove(CommunityCategoryInfoBean info){
		int index = findCategoryInfo(info);
		if (index>=0){
			categoryInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public void clear(){
		categoryInfos.clear();
	}
}
