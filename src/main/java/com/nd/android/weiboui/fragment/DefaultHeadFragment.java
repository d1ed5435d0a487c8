/*
 * Shows a user's profile header: name, avatar, following and follower counts, and a follow toggle
 * for other users. onCreateView resolves the uid from the arguments, using the signed-in user's id
 * when none is given. It may embed a flower widget supplied by another component through
 * AppFactory, and on the user's own profile it listens for avatar changes. The host calls
 * onRefresh, which starts UserPageLoadTask: the name and avatar are published first, then the
 * counters are stored in mMicroblogUserPage. FollowToggleTask reads and updates those cached
 * counters, and isQuickClick keeps a second toggle from starting until the first one finishes.
 */
package com.nd.android.weiboui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.constant.RequestCode;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.HeadImageLoader;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

public class DefaultHeadFragment extends Fragment implements View.OnClickListener {

    /**
     * Local broadcast action; the receiver is registered only on the user's own profile.
     */
    public static final String CHANGE_AVATAR_BROADCAST = "com.nd.android.weiboui.changeAvatar";

    private TextView mTvFollowing;
    private TextView mTvFollower;
    private TextView mName;
    private Button mFollow;
    private ImageView mIvAvatar;

    /**
     * Set when a follow toggle starts and cleared in handleFollowResult, so taps made while a task
     * runs are ignored.
     */
    private boolean isQuickClick = false;
    /**
     * Last counters loaded from the server. This is null before the first load or after a failed
     * one, and then follow handling skips count updates.
     */
    private MicroblogUserCounterInfo mMicroblogUserPage;
    /**
     * Profile owner id; it stays 0 when the fragment has no arguments.
     */
    private long mUid;
    private Activity mActivity;
    private boolean isMy = false;
    /**
     * Starts true, but onCreateView clears it; see onRefresh for how it gates the flower refresh.
     */
    private boolean mIsNeedRefreshFlower = true;
    private View mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHeaderView = inflater.inflate(R.layout.weibo_tweet_profile_header_view, container, false);
        mIvAvatar = (ImageView) mHeaderView.findViewById(R.id.my_avatar);
        mTvFollowing = (TextView) mHeaderView.findViewById(R.id.tvFollowing);
        mTvFollower = (TextView) mHeaderView.findViewById(R.id.tvFollower);
        mName = (TextView) mHeaderView.findViewById(R.id.name);
        mFollow = (Button) mHeaderView.findViewById(R.id.follow_me);
        // Shows zero counts until the page info arrives.
        setRelationInfo(0, 0);
        mActivity = getActivity();

        Bundle arg = getArguments();
        if (arg != null) {
            mUid = arg.getLong("uid", 0);

            // A uid of 0 or the signed-in id means the user's own profile. mUid is then replaced
            // by GlobalSetting.getUid(), so later requests always carry a real id.
            if (mUid == GlobalSetting.getUid() || mUid == 0) {
                isMy = true;
                mUid = GlobalSetting.getUid();
            } else {
                isMy = false;
            }
        }

        RelativeLayout rlLeft = (RelativeLayout) mHeaderView.findViewById(com.nd.android.weiboui.R.id.leftLayout);
        if (!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE) {
            //鲜花控件
            MapScriptable<String, Object> map = new MapScriptable<String, Object>();
            map.put("uid", mUid);
            // This is a synchronous call to another component. Only the "widget" of the first
            // result is added, and only if it is a View; otherwise the left layout stays empty.
            MapScriptable<String, Object>[] data = AppFactory.instance().triggerEventSync(mActivity, "f_get_flower_circle_view", map);
            if (data != null && data.length > 0) {
                Object widget = data[0].get("widget");
                if (widget instanceof View) {
                    rlLeft.addView((View) widget);
                }
            }
        }
        // When the flower button is hidden the flag stays false, and onRefresh never sends the
        // flower refresh event. Otherwise the first onRefresh only sets the flag, and every later
        // call sends the event. For example, the calls go skip, send, send.
        mIsNeedRefreshFlower = false;

        mTvFollowing.setOnClickListener(this);
        mTvFollower.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);

        // isMy is set only in onCreateView, so this registration and the unregistration in
        // onDestroyView always pair up.
        if (isMy) {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mChangeAvatarReceiver,
                    new IntentFilter(CHANGE_AVATAR_BROADCAST));
        }
        return mHeaderView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isMy) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mChangeAvatarReceiver);
        }
    }

    public void onRefresh() {
        // The page load runs on every refresh, independent of the flower branch below.
        WbAsyncTask.executeOnExecutor(new UserPageLoadTask(), new Void[0]);

        if (mIsNeedRefreshFlower) {
            MapScriptable<String, Object> map = new MapScriptable<String, Object>();
            map.put("uid", mUid);
            AppFactory.instance().triggerEvent(mActivity, "f_refresh_flower_receive_count", map);
        } else if (!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE) {
            mIsNeedRefreshFlower = true;
        }
    }

    private void setRelationInfo(int idoNum, int fansNum) {
        mTvFollowing.setText(String.format(getString(R.string.weibo_follow_num), idoNum));
        mTvFollower.setText(String.format(getString(R.string.weibo_fans_num), fansNum));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFollowing) {
            // 0 and 1 pick the following list or the follower list; the request code tells the two
            // results apart.
            WeiboActivityUtils.toRelationShipActivity(mActivity, 0, mUid, RequestCode.PROFILE_TO_FOLLOWING);

        } else if (id == R.id.tvFollower) {  //跳转人列表界面
            WeiboActivityUtils.toRelationShipActivity(mActivity, 1, mUid, RequestCode.PROFILE_TO_FOLLOWER);

        } else if (id == R.id.follow_me) {
            if (!isQuickClick) {
                isQuickClick = true;
                // When no page info has loaded, the user is treated as not followed, so a tap
                // follows (type 1). Type 0 unfollows.
                int type = mMicroblogUserPage != null && mMicroblogUserPage.isFollowed() ? 0 : 1;
                WbAsyncTask.executeOnExecutor(new FollowToggleTask(type), new Void[0]);
            }
        } else if (id == R.id.my_avatar) {
            MapScriptable<String, Object> table = new MapScriptable<String, Object>();
            table.put("uid", mUid);
            AppFactory.instance().triggerEvent(mActivity, "onClickPersonAvatar", table);
        }
    }

    /**
     * 更换头像成功后刷新
     */
    private BroadcastReceiver mChangeAvatarReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The cached 80 and 120 avatars are cleared before the 120 size is displayed again.
            // The larger sizes are cleared only after the toast.
            HeadImageLoader.clearAvatarCache(mUid, CsManager.CS_FILE_SIZE.SIZE_80, CsManager.CS_FILE_SIZE.SIZE_120);
            // 请求头像
            ContentServiceAvatarManager.displayAvatar(mUid, mIvAvatar, CsManager.CS_FILE_SIZE.SIZE_120);
            if (mActivity instanceof MicroblogHomePageActivity) {
                ((MicroblogHomePageActivity) mActivity).onChangeAvatarSuccess();
            }

            // Uses the application context from SdkManager rather than the fragment's Activity.
            ToastUtils.display(SdkManager.sharedManager().getApp(), R.string.weibo_change_avatar_success);

            HeadImageLoader.clearAvatarCache(mUid, CsManager.CS_FILE_SIZE.SIZE_160, CsManager.CS_FILE_SIZE.SIZE_240,
                    CsManager.CS_FILE_SIZE.SIZE_320, CsManager.CS_FILE_SIZE.SIZE_640);
        }
    };

    private class FollowToggleTask extends WbAsyncTask {
        /**
         * 0 unfollows and 1 follows; any other value makes updateFollowState return false without
         * a request.
         */
        private int operationType;

        public FollowToggleTask(int type) {
            super(DefaultHeadFragment.this.getActivity());
            operationType = type;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return updateFollowState((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleFollowResult((Boolean) result);
        }

        protected Boolean updateFollowState(Void... arg0) {
            boolean isSuccess = false;
            if (operationType == 0) {
                // 取消关注
                try {
                    MicroblogIdol info = MicroblogManager.INSTANCE.getMicroblogFriendshipService().unFollowUser(mUid);
                    if (info != null) {
                        isSuccess = true;
                    }
                } catch (DaoException e) {
                    // When the server reports that the user is already not followed, the toggle
                    // counts as success, so the UI moves to the unfollowed state.
                    if (ErrMsgHelper.getDaoExceptionErrCode(e).equals("MBLOG_USER_NOT_FOLLOWED")) {
                        isSuccess = true;
                    } else {
                        mDaoException = e;
                    }
                }
            } else if (operationType == 1) {
                // 关注
                try {
                    MicroblogIdol info = MicroblogManager.INSTANCE.getMicroblogFriendshipService().followUser(mUid);
                    if (info != null) {
                        isSuccess = true;
                    }
                } catch (DaoException e) {
                    // Likewise, "already followed" counts as a successful follow.
                    if (ErrMsgHelper.getDaoExceptionErrCode(e).equals("MBLOG_USER_FOLLOWED")) {
                        isSuccess = true;
                    } else {
                        mDaoException = e;
                    }
                }
            }
            return isSuccess;
        }

        protected void handleFollowResult(Boolean isSuccess) {
            // If the fragment is detached while the task runs, this returns before touching any
            // views.
            if (getActivity() == null) {
                return;
            }
            if (isSuccess) {
                mMsg = new StringBuilder();

                if (operationType == 0) {
                    // 取消关注
                    if (mMicroblogUserPage != null) {
                        mMicroblogUserPage.setFollowed(false);
                    }

                    // The fan count is decreased only when it is above zero, so it never goes
                    // negative: 1 becomes 0, and 0 stays 0.
                    if (mMicroblogUserPage != null && mMicroblogUserPage.getFansNum() > 0) {
                        mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum() - 1);
                        mTvFollower.setText(String.format(getString(R.string.weibo_fans_num),
                                mMicroblogUserPage.getFansNum()));
                    }
                    mFollow.setText(mActivity.getString(R.string.weibo_following_ta));
                    mMsg.append(getString(R.string.weibo_unfollow_success));
                } else if (operationType == 1) {
                    // 关注
                    mFollow.setText(mActivity.getString(R.string.weibo_unfollow));
                    // 主页信息未加载成功时没有计数可更新
                    if (mMicroblogUserPage != null) {
                        mMicroblogUserPage.setFollowed(true);
                        mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum() + 1);
                        mTvFollower.setText(String.format(
                                getString(R.string.weibo_fans_num), mMicroblogUserPage.getFansNum()));
                    }
                    mMsg.append(getString(R.string.weibo_follow_success));
                }
                ToastUtils.display(mActivity, mMsg.toString());
            } else {
                // On failure the network is checked again, so a dropped connection shows the
                // no-network message instead of the server error.
                if (!NetWorkUtils.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity, R.string.weibo_net_warn_no_network);
                } else {
                    // 操作失败，显示错误信息
                    ToastUtils.display(
                            mActivity,
                            ErrMsgHelper.getDaoExceptionErrMsg(mActivity,
                                    mDaoException));
                }
            }
            // Reset on both success and failure, which allows the next tap.
            isQuickClick = false;
            OptimizeUtil.log(operationType == 0 ? "取消关注" : "关注", mBeginTime);
        }
    }

    private class UserPageLoadTask extends WbAsyncTask {

        public UserPageLoadTask() {
            super(mActivity);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadUserPage((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showUserPage((MicroblogUserCounterInfo) result);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            updateHeader((User[]) values);
        }

        protected MicroblogUserCounterInfo loadUserPage(Void... arg0) {
            // This runs on the background thread. The user is published before the counter
            // request, so the name and avatar appear without waiting for that request.
            User userInfo = UserExt.getUserFromUc(mUid);
            publishProgress(new User[]{userInfo});

            MicroblogUserCounterInfo result = null;
            try {
                result = MicroblogServiceFactory.INSTANCE.getMicroblogUserService()
                        .getUserPageInfo(mUid);
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            return result;
        }

        protected void updateHeader(User... user) {
            super.onProgressUpdate(user);
            // A closed page gets no view updates, though the avatar request below is also skipped.
            if (getActivity() == null || getActivity().isFinishing()) {
                // 页面已关闭，不再更新
                return;
            }
            if (user != null) {
                User userInfo = user[0];
                if (userInfo != null) {
                    mName.setText(userInfo.getNickName());
                } else {
                    // Falls back to the numeric uid when the user centre returns no user.
                    mName.setText(mUid + "");
                }
            } else {
                mName.setText(mUid + "");
            }


            // 请求头像
            ContentServiceAvatarManager.displayAvatar(mUid, mIvAvatar, CsManager.CS_FILE_SIZE.SIZE_120);
        }

        protected void showUserPage(MicroblogUserCounterInfo result) {
            super.onPostExecute(result);
            // Also skips storing the result, so mMicroblogUserPage keeps its previous value when
            // the page has closed.
            if (getActivity() == null || getActivity().isFinishing()) {
                // 页面已关闭，不再更新
                return;
            }
            if (result != null) {
                mMicroblogUserPage = result;
                setRelationInfo(mMicroblogUserPage.getIdosNum(), mMicroblogUserPage.getFansNum());
                // The user's own profile never shows the follow button.
                if (!isMy) {  //非本人
                    mFollow.setVisibility(View.VISIBLE);
                    // 设置用户自己与之关系背景的更新
                    if (!result.isFollowed()) {
                        mFollow.setText(R.string.weibo_following_ta);
                    } else {
                        mFollow.setText(R.string.weibo_cancel_follow);
                    }
                }
            } else {
                // Drops stale counters on failure, so a later follow tap sends a follow (type 1)
                // and skips count updates.
                mMicroblogUserPage = null;
                if (!isMy) {
                    mFollow.setVisibility(View.VISIBLE);
                    mFollow.setText(R.string.weibo_following_ta);
                }
                // 显示错误信息
                ToastUtils.display(
                        mActivity,
                        ErrMsgHelper.getDaoExceptionErrMsg(mActivity,
                                mDaoException)
                );
            }
            // Logs the load time whether the load succeeded or failed.
            OptimizeUtil.log("个人主页信息", mBeginTime);
        }
    }
}
