/*
 * Applies group and group-member change notifications to the local store and then informs
 * registered observers. Most handlers build an RxJava Observable whose body fetches from the
 * network or touches the database through a GroupOperator for the current user. That body runs on
 * the io scheduler, and the result is delivered on the Android main thread, where observers from
 * MyGroups.getInstance().groupChangedListeners or groupMemberChangedListeners are called.
 * onCreateGroup goes through CommandHandler instead, while onGroupMemberInit, onGroupIconChange
 * and the field-based onAddGroup work synchronously on the caller's thread. Failures that reach an
 * error handler are printed and logged, and no observer is called for them.
 */
package nd.sdp.android.im.contact.group;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMCommonInterface;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.httpCom.SessionProvider;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupOperation;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public enum SdkContactGroupChangedListener {
	/**
	 * The single shared instance; the enum form gives one handler per class loader, so all
	 * notifications go through the same object.
	 */
	INSTANCE;

	/**
	 * 創建群成功
	 * @param gid
	 * */
	public void onCreateGroup(final long gid) {
		LogUtils.d(getClass().toString() + "  onCreateGroup", String.valueOf(gid));
		// execute runs off the caller through CommandHandler; it saves the fetched group only when
		// the network returned one, and returns null otherwise, which createGroupSuccessfully then
		// ignores.
		CommandHandler.postCommand(new RequestCommand<Group>(){
			@Override
			public Group execute() throws Exception {
				GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
						.getCurrentUri());
				Group group = oper.getGroupFromNet(gid);
				if(group != null){
					oper.dbSaveGroup(group);
				}
				return group;
			}}, new CommandCallback<Group>(){
			@Override
			public void onSuccess(Group group) {
				createGroupSuccessfully(group);
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
			}});
	}

	/**
	 * Guards against the null result of a failed fetch, so observers never receive a null group
	 * from this path.
	 */
	private void createGroupSuccessfully(Group group){
		if (null != group) {
			for(IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners){
				listener.onCreateGroup(group);
			}
		}
	}

	/**
	 * 收到群通知 加入群
	 * @param gid
	 * */
	public void onAddGroup(final long gid) {
		LogUtils.d(getClass().toString() + "  onAddGroup", String.valueOf(gid));
		// The network fetch and save happen inside the Observable body, which subscribeOn moves to
		// the io scheduler; observers are then notified on the main thread. getMembersAll is
		// called on the saved group before it is emitted, still on the io thread. A null group is
		// emitted too and is dropped by onGroupAdd.
		Observable.create(new OnSubscribe<Group>(){
			@Override
			public void call(Subscriber<? super Group> t) {
				try {
					GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
							.getCurrentUri());
					Group group = oper.getGroupFromNet(gid);
					if(group != null){
						oper.dbSaveGroup(group);
						group.getMembersAll();
					}
					t.onNext(group);
				} catch (ResourceException e) {
					e.printStackTrace();
					t.onError(e);
				}
				t.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Group>(){
			@Override
			public void call(Group group) {
				onGroupAdd(group);
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e) {
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * Builds the group directly from the supplied notification fields, with no network call, and
	 * saves it and notifies observers on the caller's thread. If getNewGroupInstance yields null,
	 * nothing is stored and no observer is called.
	 */
	public void onAddGroup(String convid, String creatorId, long cTime,
			long gid, String groupName, int tag, String groupNumber,
			String introduction, String fullSequencer, String simpleSequencer){
		GroupOperator o = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
					.getCurrentUri());
		Group group = GroupOperation.getNewGroupInstance(convid, creatorId, cTime, gid,
				groupName, tag, groupNumber, introduction, fullSequencer,
				simpleSequencer);
		if(group != null) {
			o.dbSaveGroup(group);
			onGroupAdd(group);
		}
	}

	/**
	 * Shared by both onAddGroup variants; it skips null, so a failed fetch produces no callback.
	 */
	private void onGroupAdd(Group group){
		if (null != group) {
			for(IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners){
				listener.onAddGroup(group);
			}
		}
	}

	/**
	 * 移除群
	 * @param gid
	 * */
	public void onRemoveGroup(final long gid) {
		LogUtils.d("SdkContactGroupChangedListener, onRemoveGroup gid=", String.valueOf(gid));
		LogUtils.d(getClass().toString() + " onRemoveGroup", String.valueOf(gid));
		// The local row is read before it is deleted because its convid is needed to reset the
		// no-disturb setting and to drop the entry from filterGroups; deleting first would lose
		// that value.
		Observable.create(new OnSubscribe<Void>(){
			@Override
			public void call(Subscriber<? super Void> t) {
				GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
						.getCurrentUri());
				Group group = oper.dbGetGroup(gid);
				if(group != null){
					IMCommonInterface.resetNoDisturb(group.getConvid());
					MyGroups.getInstance().filterGroups.remove(group.getConvid());
					oper.dbDeleteGroup(gid);
				}
				// Runs whether or not the group was stored locally, so the member sync value is
				// reset even for an unknown gid.
				oper.saveGroupMemberSynRev(gid, -1);
				t.onNext(null);
				t.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Void>(){
			@Override
			public void call(Void t) {
				// Observers receive only the gid because the group row is already gone; the icon
				// cache is cleared after they have run.
				for(IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners){
					listener.onRemoveGroup(gid);
				}
				GroupFactory.removeGroupIconCache(gid+"");
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 群成员加入
	 * @param gid,uris
	 * */
	public void onAddGroupMember(final long gid, final List<String> uris) {
		LogUtils .d("SdkContactGroupChangedListener, onAddGroupMember gid=", String.valueOf(gid) + " uri:" + uris);
		// This chain has no subscribeOn, so the existence check and the member refreshes run on
		// the calling thread; only onGroupMemberAdd moves work to other schedulers. When the group
		// check fails, null is emitted, and the filter below drops it as well as an empty list, so
		// observers hear nothing for an unknown group or an empty uris list. Example: two uris for
		// a known group yield a two-element list that is passed on.
		Observable.create(new OnSubscribe<List<GroupMember>>(){
			@Override
			public void call(Subscriber<? super List<GroupMember>> t) {
				if(!ContactGroupOperator.checkGroupExistAndUpdate(gid)){
					t.onNext(null);
					t.onCompleted();
				}else{
					List<GroupMember> members = new ArrayList<GroupMember>();
					for(String uri : uris){
						GroupMember gm = GroupMember.reflashGroupMember(gid, uri);
						members.add(gm);
					}
					t.onNext(members);
					t.onCompleted();
				}
			}
		}).filter(new Func1<List<GroupMember>, Boolean>(){
			@Override
			public Boolean call(List<GroupMember> t) {
				return t != null && t.size() > 0;
			}
		}).subscribe(new Action1<List<GroupMember>>(){
			@Override
			public void call(List<GroupMember> t) {
				onGroupMemberAdd(gid, t);
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	private void onGroupMemberAdd(final long gid, final List<GroupMember> members){
		// Each registered member observer is emitted from the io scheduler and called on the main
		// thread, so the listener collection is read on io while the callbacks themselves run on
		// the main thread.
		Observable.from(MyGroups.getInstance().groupMemberChangedListeners)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<IGroupMemberChangedObserver>(){
			@Override
			public void call(IGroupMemberChangedObserver iGroupMemberChangedObserver) {
				iGroupMemberChangedObserver.onAddGroupMember(gid, members);
			}});
	}

	/**
	 * 群成员被移除
	 * @param gid,uris
	 * */
	public void onRemoveGroupMember(final long gid, final List<String> uris) {
		LogUtils.d("SdkContactGroupChangedListener, onRemoveGroupMember gid=", String.valueOf(gid) + " uri:" + uris);
		// Each uri is deleted from the local member table in list order and copied into data,
		// which is the list observers receive; all deletions finish before any observer is
		// notified.
		Observable.create(new OnSubscribe<List<String>>(){
			@Override
			public void call(Subscriber<? super List<String>> t) {
				GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
						.getCurrentUri());
				List<String> data = new ArrayList<String>();
				for(String uri : uris){
					oper.dbDeleteGroupMember(gid, uri);
					data.add(uri);
				}
				t.onNext(data);
				t.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<List<String>>(){
			@Override
			public void call(List<String> data) {
				for(IGroupMemberChangedObserver listener:MyGroups.getInstance().groupMemberChangedListeners){
					listener.onRemoveGroupMember(gid, data);
				}
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 被邀请的人接受邀请
	 * @param gid,uri
	 * */
	public void onInviteGroupMemberAccept(final long gid, final String uri) {
		LogUtils.d("SdkContactGroupChangedListener, onInviteGroupMemberAccept gid=", String.valueOf(gid) + " uri:" + uri);
		// getGroupMemberDetail runs before reflashGroupMember, so the member object built for
		// observers follows that update. A null emitted for an unknown group is removed by the
		// filter below.
		Observable.create(new OnSubscribe<GroupMember>(){
			@Override
			public void call(Subscriber<? super GroupMember> t) {
				if(!ContactGroupOperator.checkGroupExistAndUpdate(gid)){
					t.onNext(null);
					t.onCompleted();
				}else{
					GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
							.getCurrentUri());
					oper.getGroupMemberDetail(gid, uri); //update member info
					GroupMember gm = GroupMember.reflashGroupMember(gid, uri);
					t.onNext(gm);
				}
			}
		}).filter(new Func1<GroupMember, Boolean>(){
			@Override
			public Boolean call(GroupMember t) {
				return t != null;
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<GroupMember>(){
			@Override
			public void call(GroupMember gm) {
				for(IGroupMemberChangedObserver listener:MyGroups.getInstance().groupMemberChangedListeners){
					listener.onInviteGroupMemberAccept(gid, gm);
				}
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 主动加群的用户的申请被通过
	 * @param gid
	 * */
	public void onJoinGroupAccept(final long gid) {
		LogUtils.d(getClass().toString() + " onJoinGroupAccept", String.valueOf(gid));
		// getGroupDetail acts as a gate: when it returns null, nothing is emitted and the stream
		// just completes, so observers are not called. Otherwise the group is fetched, saved and
		// has getMembersAll called before emission, and a null group is dropped by the filter.
		Observable.create(new OnSubscribe<Group>(){
			@Override
			public void call(Subscriber<? super Group> t) {
				try{
					GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
							.getCurrentUri());
					Map<String, Object> gd = oper.getGroupDetail(gid);
					if(gd != null){
						Group group = oper.getGroupFromNet(gid);
						if(group != null){
							oper.dbSaveGroup(group);
							group.getMembersAll();
						}
						t.onNext(group);
					}
				} catch (ResourceException e){
					e.printStackTrace();
					t.onError(e);
				}
				t.onCompleted();
			}
		}).filter(new Func1<Group, Boolean>(){
			@Override
			public Boolean call(Group t) {
				return t != null;
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Group>(){
			@Override
			public void call(Group group) {
				for(IGroupChangedObserver listener:MyGroups.getInstance().groupChangedListeners){
					listener.onJoinGroupAccept(group);
				}
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 群成员退出
	 * @param gid,uri
	 * */
	public void onGroupMemberQuit(final long gid, final String uri) {
		LogUtils.d("SdkContactGroupChangedListener, onGroupMemberQuite gid=", String.valueOf(gid) + " uri:" + uri);
		Observable.create(new OnSubscribe<Void>(){
			@Override
			public void call(Subscriber<? super Void> t) {
				GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
						.getCurrentUri());
				oper.dbDeleteGroupMember(gid, uri);
				t.onNext(null);
				t.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Void>(){
			@Override
			public void call(Void t) {
				for(IGroupMemberChangedObserver listener:MyGroups.getInstance().groupMemberChangedListeners){
					listener.onGroupMemberQuit(gid, uri);
				}
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 某个成员的角色发生变化
	 * */
	public void onGroupMemberRoleChange(final long gid, final List<String> uris,
			final GroupMemberRole role) {
		LogUtils.d("SdkContactGroupChangedListener, onGroupMemberRoleChange gid=", String.valueOf(gid) + " uri:" + uris + " role:" + role.getIntValue());
		// observeOn is written before subscribeOn here, but the effect matches the other handlers:
		// the body runs on io and observers run on the main thread.
		Observable.create(new OnSubscribe<Void>(){
			@Override
			public void call(Subscriber<? super Void> t) {
				GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
						.getCurrentUri());
				// The whole group is refetched and saved only when the current user's own uri is
				// among the changed members.
				if(uris.contains(IMSDKGlobalVariable.getCurrentUri())){
					Group group = oper.getGroupFromNet(gid);
					if(group != null){
						oper.dbSaveGroup(group);
					}
				}
				// Members already stored get the new role written locally; a uri with no local row
				// is passed to reflashGroupMember instead, and its result is discarded here.
				for(int i=0; i<uris.size(); i++){
					GroupMember gb = oper.dbGetGroupMemberByUri(gid, uris.get(i));
					if(gb != null){
						gb.setRole(role);
						oper.dbSaveOrUpdateGroupMember(gb);
					}else{
						GroupMember.reflashGroupMember(gid, uris.get(i));
					}
				}
				// The session provider is cleared after all role updates and before observers are
				// notified.
				SessionProvider.instance.clear();
				t.onNext(null);
				t.onCompleted();
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribeOn(Schedulers.io())
		.subscribe(new Action1<Void>(){
			@Override
			public void call(Void t) {
				for(IGroupMemberChangedObserver listener:MyGroups.getInstance().groupMemberChangedListeners){
					listener.onGroupMemberRoleChange(gid, uris, role);
				}
			}}, new Action1<Throwable>(){
				@Override
				public void call(Throwable e){
					e.printStackTrace();
					Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
				}});
	}

	/**
	 * 群成员列表初始化完成
	 * */
	public void onGroupMemberInit(final long gid,
			final List<GroupMember> groupMembers) {
		// Called directly with no database work, so observers run on whatever thread the caller
		// uses.
		for (IGroupMemberChangedObserver listener : MyGroups.getInstance().groupMemberChangedListeners) {
			listener.onGroupMemberInit(gid, groupMembers);
		}
	}

	/**
	 * 群信息变更
	 * @param gid,extra_info
	 * */
	public void onGroupInfoChange(final long gid, final String extra_info) {
		LogUtils.d("SdkContactGroupChangedListener, onGroupInfoChange gid=", String.valueOf(gid) + " extra_info:" + extra_info);
		// The operator is obtained on the caller's thread and captured by the body that runs on
		// io.
		final GroupOperator oper = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable
				.getCurrentUri());
			Observable.create(new OnSubscribe<Group>(){
				@Override
				public void call(Subscriber<? super Group> t) {
					try {
						Group group = oper.getGroupFromNet(gid);
						if(group != null){
							oper.dbSaveGroup(group);
							// The detail map is attached to the group so that each observer
							// receives the group and group.getGroupDetail() together in one
							// callback.
							Map<String, Object> data = oper.getGroupDetail(gid);
							group.setGroupDetail(data);
						}
						t.onNext(group);
						t.onCompleted();
					} catch (ResourceException e) {
						e.printStackTrace();
						t.onError(e);
					}
				}
			}).observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(new Action1<Group>(){
				@Override
				public void call(Group group) {
					for(IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners){
						listener.onGroupInfoChange(group, group.getGroupDetail());
					}
				}}, new Action1<Throwable>(){
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
					}});
	}

	/**
	 * 群头像变更
	 * @param gid
	 * */
	public void onGroupIconChange(final String gid) {
		// Only the cached icon for this gid is dropped and no observer is told; the gid arrives as
		// a String, matching the gid+"" key used in onRemoveGroup.
		GroupFactory.removeGroupIconCache(gid);
	}

}
