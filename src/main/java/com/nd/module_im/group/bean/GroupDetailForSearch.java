/*
 * Holds five text details of a group found by search and carries them across Android Parcel
 * boundaries. Objects are filled by the five-argument constructor, left empty by the no-argument
 * one, or rebuilt by CREATOR, which reads a Parcel in the same order that writeToParcel wrote it.
 */
package com.nd.module_im.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户搜索group的详情；
 *
 */
public class GroupDetailForSearch implements Parcelable{
	
	String groupName;
	String groupNumber;
	String groupOwner;
	String groupIntroduction;
	String groupAuthorization;
	
	public GroupDetailForSearch (String name,
			String num,
			String owner,
			String intro,
			String auth) {
		groupName = name;
		groupNumber = num;
		groupOwner = owner;
		groupIntroduction = intro;
		groupAuthorization = auth;
	}
	
	public String getGroupName()
	{
		return groupName;
	}
	
	public String getGroupNumber()
	{
		return groupNumber;
	}
	
	public String getGroupOwner()
	{
		return groupOwner;
	}
	
	public String getGroupIntroduction()
	{
		return groupIntroduction;
	}
	
	public String getGroupAuthorization()
	{
		return groupAuthorization;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor; changing one order
		// without the other shifts each value into the wrong field.
		dest.writeString(groupName);
		dest.writeString(groupNumber);
		dest.writeString(groupOwner);
		dest.writeString(groupIntroduction);
		dest.writeString(groupAuthorization);
	}
	
	public static final Parcelable.Creator<GroupDetailForSearch> CREATOR = new Parcelable.Creator<GroupDetailForSearch>()
	{
		@Override
    	public GroupDetailForSearch createFromParcel(Parcel source)
		{
			return new GroupDetailForSearch(source);
		}
		
		@Override
		public GroupDetailForSearch[] newArray(int size)
		{
			return new GroupDetailForSearch[size];
		}
	};

	/**
	 * Leaves all five fields null; writeString accepts null and readString returns it as null.
	 */
	public GroupDetailForSearch() {
		
	}

	private GroupDetailForSearch(Parcel in) {
		groupName = in.readString();
		groupNumber = in.readString();
		groupOwner = in.readString();
		groupIntroduction = in.readString();
		groupAuthorization = in.readString();
	}

	
	
	
}
