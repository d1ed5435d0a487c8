/*
 * Shows one group member's ID and role in read-only fields. The data is loaded in two steps:
 * onCreate reads the member and the viewer's role from intent extras, then an AsyncTask fetches
 * the member's extension map off the main thread. The first initView leaves the fields blank
 * because the map is still null; onPostExecute runs initView again once the map is filled, then
 * wires the header buttons. The modify button is shown when isAllowAdminModifyInfo is set or when
 * the member's URI equals the current user's. A failed fetch closes the screen.
 */
package com.nd.module_im.common.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

public class GroupMemberDetailInfoActivity extends BaseActivity
{
  private static final int PAGE_SIZE = 100;
  private static final String TAG = "GroupMemberDetailInfo";
  /**
   * Both keys must be present: the member is read with bundle.get and cast to GroupMember, and the
   * role is read as an int.
   */
  public static final String EXTRA_GROUP_MEMBER = "extra_group_member";
  public static final String EXTRA_CURRENT_USER_ROLE = "extra_current_user_role";

  private Button mBtnBack, mBtnRight;
  private TextView mTvTitle;
  private EditText mEtUserID, mEtRole;

  /** 成员详细信息 */
  private GroupMember mGroupMember;
  /**
   * Role of the user viewing the screen, decoded from the int extra by getGroupMemberRoleByValue.
   */
  private GroupMemberRole mCurrentUserRole;
  /** 成员扩展信息 */
  private Map<String, Object> mGroupMemberExtra;
  /** 是否允许管理员修改名片信息 */
  private boolean isAllowAdminModifyInfo;

  /**
   * Shown in onPreExecute and dismissed at the end of onPostExecute on both the success and the
   * failure branch.
   */
  private ProgressDialog getGroupMemberExtraInfoProgressDialog;
  /**
   * Written on the background thread and returned as the task's result.
   */
  private boolean mResult;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // 参数检测，参数有问题直接返回
    Bundle bundle = getIntent().getExtras();
    // If the bundle is missing, or either key is absent, onCreate returns at once, before any
    // layout is set or task started.
    if (bundle == null || !bundle.containsKey(EXTRA_GROUP_MEMBER)
            || !bundle.containsKey(EXTRA_CURRENT_USER_ROLE))
    {
      return;
    }

    mGroupMember = (GroupMember) bundle.get(EXTRA_GROUP_MEMBER);
    mCurrentUserRole = GroupMemberRole.getGroupMemberRoleByValue(bundle.getInt(EXTRA_CURRENT_USER_ROLE));

    setContentView(R.layout.chat_activity_group_member_detail_info);

    if (mGroupMember == null)
    {
      // Uses the application context, so the toast does not depend on this activity, which is
      // finished right after.
      Toast.makeText(
              AppFactory.instance().getApplicationContext(),
                                     getResources().getString(R.string.chat_get_group_member_info_failed),
                                     Toast.LENGTH_SHORT).show();
      finish();
    }

    initView();

    initData();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

  }

  /**
   * Runs twice. From onCreate the extension map is still null, so only the header is set up. From
   * onPostExecute the map is loaded, so the role branch and the "uri" entry fill the fields. Owner
   * and admin roles get their own labels; any other role is shown as an ordinary member.
   */
  private void initView()
  {
    mTvTitle = (TextView) findViewById(R.id.header_text_title);
    mTvTitle.setText(R.string.chat_group_member_info);

    mBtnBack = (Button) findViewById(R.id.header_btn_left);
    mBtnBack.setVisibility(View.VISIBLE);

    mBtnRight = (Button) findViewById(R.id.header_btn_right);
    mBtnRight.setText(R.string.chat_modify);
    mBtnRight.setVisibility(View.GONE);

    mEtUserID = (EditText) findViewById(R.id.my_contact_et_ID);
    // TODO 群组修改群名片
    mEtRole = (EditText) findViewById(R.id.my_contact_et_role);

    if (mGroupMemberExtra != null)
    {
      // The role shown is the viewed member's role.
      if (mGroupMember.getRole() == GroupMemberRole.GroupMemberRoleOwner)
      {
        mEtRole.setText(getString(R.string.chat_group_owner));
      }
      else if (mGroupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin)
      {
        mEtRole.setText(getString(R.string.chat_group_administrator));
      }
      else
      {
        mEtRole.setText(getString(R.string.chat_group_member));
      }

      mEtUserID.setText((String)mGroupMemberExtra.get("uri"));
    }
  }

  /**
   * Called only after a successful load, so until then the header buttons have no listeners.
   */
  private void initEvent()
  {
    mBtnBack.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });

    mBtnRight.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // TODO 提交修改成员名片信息

      }
    });
  }

  private boolean updateGroupMemberDetail()
  {
    // TODO 提交修改成员名片信息

    return true;
  }

  private void initData()
  {
    new GetGroupMemberExtraInfoTask().execute();
  }

  // 获取成员群名片详细信息
  class GetGroupMemberExtraInfoTask extends AsyncTask<Void, Void, Boolean>
  {
    protected void onPreExecute()
    {
      getGroupMemberExtraInfoProgressDialog = ProgressDialog.show(
              GroupMemberDetailInfoActivity.this,
                                                                  getResources().getString(R.string.chat_get_group_member_extra_info),
                                                                  getResources().getString(R.string.chat_geting_group_member_extra_info,
                                                                                           false, true));
    }

    /**
     * Runs off the main thread. Both flags are reset on each run, and then the extension info is
     * read. Any exception is only logged and leaves mResult false, which makes onPostExecute
     * finish the activity.
     */
    protected Boolean doInBackground(Void... params)
    {
      mResult = false;
      isAllowAdminModifyInfo = false;

      try
      {
        mGroupMemberExtra = mGroupMember.getMemberExtInfo();

        Log.d(TAG, "是否允许管理员修改名片: " + isAllowAdminModifyInfo);

        mResult = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      return mResult;
    }

    /**
     * Runs on the main thread, so it can rebuild the views with the data the background step
     * stored in the fields.
     */
    protected void onPostExecute(Boolean aBoolean)
    {
      if (aBoolean)
      {
        initView();
        initEvent();

        // UID 置灰不允许修改
        mEtUserID.setEnabled(false);

        // 角色置灰不允许修改
        mEtRole.setEnabled(false);

        // TODO 群组修改群名片
        if (isAllowAdminModifyInfo
                || mGroupMember.getUri().equals(
                IMSDKGlobalVariable.getCurrentUri()))
        {
          // 保存
          mBtnRight.setVisibility(View.VISIBLE);
        }
        else
        {
          mEtRole.setEnabled(false);
        }
      }
      else
      {
        finish();
      }

      getGroupMemberExtraInfoProgressDialog.dismiss();
    }
  }

}
