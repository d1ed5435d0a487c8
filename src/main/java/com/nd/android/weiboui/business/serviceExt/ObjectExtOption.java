/*
 * Holds the switches and collected ids that steer how raw microblog and interaction data are
 * extended. Instances come only from the static builders, and each builder returns a new object
 * with its own lists. The extension code reads the flags and appends ids to the lists as it runs,
 * so an option is mutable per-request state.
 */
package com.nd.android.weiboui.business.serviceExt;

import java.util.ArrayList;
import java.util.List;

public class ObjectExtOption {
	public boolean isAsyncGetUser = false;
	public List<Long> userIdList = new ArrayList<Long>();

	public boolean isNeedGetSource = false;
	/**
	 * MicroblogInteractionServiceExt fills this list while isNeedGetSource is off and clears it
	 * only when it batch-loads sources. Reusing one option across requests can therefore carry ids
	 * from one request into the next.
	 */
	public List<String> microblogIdList = new ArrayList<String>();
	// 有些情况下评论和转发个数已经有值了，就不再去查了
	public boolean isAsyncGetCountInfo = true;


	/**
	 * The private constructor forces use of the builders. By default every flag is false except
	 * isAsyncGetCountInfo.
	 */
	private ObjectExtOption(){

	}

	public static ObjectExtOption buildDefaultOption(){
		ObjectExtOption extOption = new ObjectExtOption();
		return extOption;
	}

	/**
	 * The praise-me, comment-me, comment-at-me and microblog-at-me presets each set the same three
	 * flags to true.
	 */
	public static ObjectExtOption buildPraiseMeListOption(){
		ObjectExtOption praiseMeOption = new ObjectExtOption();
		praiseMeOption.isAsyncGetUser = true;
		praiseMeOption.isNeedGetSource = true;
		praiseMeOption.isAsyncGetCountInfo = true;
		return praiseMeOption;
	}

	public static ObjectExtOption buildCommentMeListOption(){
		ObjectExtOption commentMeOption = new ObjectExtOption();
		commentMeOption.isAsyncGetUser = true;
		commentMeOption.isNeedGetSource = true;
		commentMeOption.isAsyncGetCountInfo = true;
		return commentMeOption;
	}

	public static ObjectExtOption buildCommentAtMeListOption(){
		ObjectExtOption commentAtMeOption = new ObjectExtOption();
		commentAtMeOption.isAsyncGetUser = true;
		commentAtMeOption.isNeedGetSource = true;
		commentAtMeOption.isAsyncGetCountInfo = true;
		return commentAtMeOption;
	}

	public static ObjectExtOption buildMicroblogAtMeOption(){
		ObjectExtOption microblogExtOption = new ObjectExtOption();
		microblogExtOption.isAsyncGetUser = true;
		microblogExtOption.isNeedGetSource = true;
		microblogExtOption.isAsyncGetCountInfo = true;
		return microblogExtOption;
	}

	public static ObjectExtOption buildMicroblogListOption(){
		ObjectExtOption microblogListOption = new ObjectExtOption();
		microblogListOption.isAsyncGetUser = true;
		microblogListOption.isAsyncGetCountInfo = true;
		return microblogListOption;
	}

	public static ObjectExtOption buildRelationUserListOption(){
		ObjectExtOption relationUserListOption = new ObjectExtOption();
		relationUserListOption.isAsyncGetUser = true;
		return relationUserListOption;
	}

	/**
	 * Differs from the default only by turning isAsyncGetCountInfo off.
	 */
	public static ObjectExtOption buildMicroblogDetailOption(){
		ObjectExtOption microblogListOption = new ObjectExtOption();
		microblogListOption.isAsyncGetCountInfo = false;
		return microblogListOption;
	}

	public static ObjectExtOption buildListInDetailOption(){
		ObjectExtOption microblogListOption = new ObjectExtOption();
		microblogListOption.isAsyncGetUser = true;
		return microblogListOption;
	}

}
