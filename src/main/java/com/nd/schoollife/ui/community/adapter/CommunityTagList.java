/*
 * Keeps an ordered list of forum tags with lookup and removal by index, id, name or the name of a
 * given tag. Unlike the category list, it stores the passed tag objects themselves, not copies.
 * Lookups scan linearly and stop at the first match, and stored ids and names must be non-null
 * because equals is called on them.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.android.forum.bean.tag.ForumTagInfo;

import java.util.ArrayList;
import java.util.List;

public class CommunityTagList {

	private List<ForumTagInfo> tagInfos = null;
	public CommunityTagList(){
		tagInfos = new ArrayList<ForumTagInfo>();
	}
	
	public ForumTagInfo getTagInfoByIndex(int index){
		if (index>=0 && index<tagInfos.size())
			return tagInfos.get(index);
		return null;
	}
		
	/**
	 * Tags count as the same when their names are equal; ids are not compared. Returns the first
	 * matching index, or -1.
	 */
	public int findTagInfo(ForumTagInfo info)
	{
		int num = tagInfos.size();
		for (int i = 0; i < num; ++i)
		{
			if (tagInfos.get(i).getName().equals(info.getName())){
				return i;
			}
		}
		return -1;
	}
		
	public int findTagInfoById(String id){
		int num = tagInfos.size();
		for (int i=0; i<num; ++i){
			if (tagInfos.get(i).getId().equals(id)) 
				return i;
		}
		return -1;
	}
	
	public int findTagInfoByName(String name){
		int num = tagInfos.size();
		for (int i=0; i<num; ++i){
			if (tagInfos.get(i).getName().equals(name)) 
				return i;
		}
		return -1;
	}
	
	public ForumTagInfo getTagInfoById(String id){
		int num = tagInfos.size();
		for (int i=0; i<num; ++i){
			if (tagInfos.get(i).getId().equals(id))
				return tagInfos.get(i);
		}
		return null;				
	}
	
	public ForumTagInfo getTagInfoByName(String name){
		int num = tagInfos.size();
		for (int i=0; i<num; ++i){
			if (tagInfos.get(i).getName().equals(name))
				return tagInfos.get(i);
		}
		return null;				
	}
	
		
	/**
	 * Accepts duplicates and returns the new size.
	 */
	public int addTagInfo(ForumTagInfo info)
	{
		tagInfos.add(info);
		return tagInfos.size();
	}
	
	/**
	 * Returns -1 without adding when a tag with the same name is present, otherwise the new size.
	 */
	public int addTagInfoForUnique(ForumTagInfo info)
	{
		if (findTagInfo(info) >= 0) return -1;
		
		tagInfos.add(info);
		return tagInfos.size();
	}
	
	/**
	 * Returns the backing list itself, not a copy.
	 */
	public List getTagInfos()
	{
		return tagInfos;
	}
	
	public int size(){
		return tagInfos.size();
	}
	
	/**
	 * Clears the current tags, then adds each tag from the argument in order.
	 */
	public void setTagInfo(List<ForumTagInfo> tmpTagInfoList)
	{
		int num = tmpTagInfoList.size();
		tagInfos.clear();
	
		for (int i=0; i<num; ++i)
		{
			addTagInfo(tmpTagInfoList.get(i));
		}
	}
	

	
	public boolean removeByIndex(int index){
		if (index>=0 && index<tagInfos.size()){
			tagInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean removeById(String id){
		int index = findTagInfoById(id);
		if (index >= 0){
			tagInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean removeByName(String name){
		int index = findTagInfoByName(name);
		if (index>=0){
			tagInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean remove(ForumTagInfo info){
		int index = findTagInfo(info);
		if (index>=0){
			tagInfos.remove(index);
			return true;
		}else{
			return false;
		}
	}
	
	public void clear(){
		tagInfos.clear();
	}
}
