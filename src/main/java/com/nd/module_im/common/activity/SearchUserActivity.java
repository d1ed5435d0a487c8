/*
 * A search screen with a text box that looks up users in the current user's organization, plus a
 * fixed three-entry menu that opens group search, group creation or public-account search. The
 * search button checks the network, rejects the user's own uid, and starts a SearchFriendTask only
 * when none is running. The task stores its hits in mSearchUser; its listener then removes the
 * current user and passes the rest to SearchUsersResultActivity, or shows a no-result toast.
 * mSearchText and mSearchUser are shared by the click handler, the background task and the
 * listener. release() dismisses the dialog and cancels a running task, and it is called from both
 * finish and onDestroy.
 */
package com.nd.module_im.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.genericTask.GenericTask;
import com.nd.module_im.genericTask.TaskAdapter;
import com.nd.module_im.genericTask.TaskListener;
import com.nd.module_im.genericTask.TaskParams;
import com.nd.module_im.genericTask.TaskResult;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SearchGroupsActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

public class SearchUserActivity extends BaseIMCompatActivity
{
  /**
   * When a result comes back with this request code and RESULT_OK, onActivityResult closes this
   * screen.
   */
  public static final int REQUEST_CODE_CREATE_GROUP = 10001;
  public static final String CHAT_UID = "userId";

  private EditText etSearch;
  private Button btSearch;
  private Button btSearchClear;
  private ListView mLvMenuContent;
  private ImageAdapter adapter;
  /**
   * 搜索框内容监听器
   */
  private TextWatcher mSearchTextWatcher = new TextWatcher()
  {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      // The clear button is visible only while the box holds at least one character.
      String filter = s.toString();
      if (filter != null && filter.length() > 0)
      {
        btSearchClear.setVisibility(View.VISIBLE);
      }
      else
      {
        btSearchClear.setVisibility(View.GONE);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
  };

  /**
   * 清除搜索内容监听器
   */
  private View.OnClickListener searchClearListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Setting "" fires the text watcher, which hides the clear button again.
      etSearch.setText("");
    }
  };

  /**
   * 搜索监听器
   */
  private View.OnClickListener searchListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Checks run in order: network, empty text, own uid, then whether a task is already running.
      // The first failing check ends the click.
      if (!NetWorkUtils.isNetworkAvaiable(SearchUserActivity.this))
      {
        ToastUtils.display(SearchUserActivity.this,
                           R.string.chat_network_unavailable);
      }
      else
      {
        mSearchText = etSearch.getText().toString();

        if (!TextUtils.isEmpty(mSearchText))
        {
          //判断搜索的不能是用户自己
          try
          {
            // The uid is compared as a decimal string, so typing 12345 while logged in as uid
            // 12345 shows a toast and stops. If the current user cannot be read, the error is only
            // logged and the search goes ahead.
            long uid = UCManager.getInstance().getCurrentUser().getUser()
                    .getUid();
            if (String.valueOf(uid).equals(mSearchText))
            {
              ToastUtils.display(SearchUserActivity.this, R.string.chat_friend_no_search_self);
              return;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          // A click while a search is running is ignored. Otherwise a new task is built for each
          // search, and it reads the query from mSearchText rather than from its params.
          if (mSearchFriendTask == null
              || mSearchFriendTask.getStatus() != AsyncTask.Status.RUNNING)
          {
            mSearchFriendTask = new SearchFriendTask();
            mSearchFriendTask.setListener(mSearchFriendTaskListener);
            TaskParams params = new TaskParams();
            mSearchFriendTask.execute(params);
          }
        }
      }
    }
  };

  private GenericTask mSearchFriendTask;
  private TaskListener mSearchFriendTaskListener = new TaskAdapter()
  {
    @Override
    public void onPostExecute(GenericTask task, TaskResult result)
    {
      // mDialog is created in onPreExecute and dismissed here, whatever the result.
      if (mDialog != null)
      {
        mDialog.dismiss();
      }

      // FAILED comes from any exception in the search; the toast repeats the query text.
      if (result != TaskResult.OK)
      {
        Toast.makeText( SearchUserActivity.this,
                        getString(R.string.chat_search_result_nothing, mSearchText),
                        Toast.LENGTH_SHORT ).show();
      }
      else
      {
        if (mSearchUser != null)
        {
          List<User> users = mSearchUser;
          btSearch.setEnabled(true);

          // 去掉列表中的当前用户
          if (users != null)
          {
            // Only the first entry with the current uid is removed. The break right after remove
            // is needed, because continuing a for-each loop over a standard Java list after
            // removing from it throws ConcurrentModificationException.
            for (User user : users)
            {
              if (user.getUid() == IMGlobalVariable.getCurrentUid())
              {
                users.remove(user);
                break;
              }
            }

            // 去掉了当前用户后如果查询结果为空则提示无结果
            if (users.isEmpty())
            {
              Toast.makeText(
                      SearchUserActivity.this,
                      getString(R.string.chat_search_result_nothing,
                                mSearchText), Toast.LENGTH_SHORT).show();
              return;
            }

            Bundle bundle = new Bundle();
            // The cast assumes the list returned by searchUsers is Serializable, since it travels
            // in the intent extras.
            bundle.putSerializable("SEARCH_CONTACTS", (Serializable) users);
            Intent intent = new Intent(SearchUserActivity.this,
                                       SearchUsersResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
          }
        }
      }
    }

    @Override
    public void onPreExecute(GenericTask task)
    {
      // Built before the background work starts. Because it is cancelable, the user can dismiss it
      // with back.
      mDialog = new CustomLoadingDialog(SearchUserActivity.this,
                                        getString(R.string.chat_searching_user));
      mDialog.setCancelable(true);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_activity_search_user);
    initComponent();
    initComponentValue();
    initEvent();
  }

  protected void initComponent()
  {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    etSearch = (EditText) findViewById(R.id.etSearch);
    btSearch = (Button) findViewById(R.id.btn_search);
    btSearchClear = (Button) findViewById(R.id.btn_search_clear);

    mLvMenuContent = (ListView) findViewById(R.id.lv_content_display);
  }

  protected void initComponentValue()
  {
    adapter = new ImageAdapter();
    mLvMenuContent.setDividerHeight(0);
    mLvMenuContent.setAdapter(adapter);
  }

  protected void initEvent()
  {
    //监听输入框改变事件
    etSearch.addTextChangedListener(mSearchTextWatcher);

    //监听搜索事件
    btSearch.setOnClickListener(searchListener);

    //监听清除输入事件
    btSearchClear.setOnClickListener(searchClearListener);

    //监听菜单列表事件
    mLvMenuContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id)
      {
        // Positions follow the order of the ids and menus arrays in ImageAdapter, so reordering
        // those arrays means changing these cases too.
        switch (position)
        {
          // 搜索群组
          case 0:
            Intent intent = new Intent(SearchUserActivity.this,
                                       SearchGroupsActivity.class);
            startActivity(intent);
            break;
          // 创建新群组
          case 1:
            // The current user's URI goes into the list passed to SelectMemberActivity as
            // unchangeUris, together with a CreateGroupAction.
            ArrayList<String> unchangeUris = new ArrayList<>();
            unchangeUris.add(IMGlobalVariable.getCurrentUri());
            SelectMemberActivity.start(SearchUserActivity.this, unchangeUris, new CreateGroupActivity.CreateGroupAction());
            break;
          // 搜索公共号
          case 2:
            Intent pspIntent = new Intent(SearchUserActivity.this, SearchPspActivity.class);
            startActivity(pspIntent);
            break;
        }
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Every menu item is reported as handled; only home acts, by finishing.
    if (item.getItemId() == android.R.id.home)
    {
      finish();
    }
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    release();
  }

  /**
   * Releasing here deals with the dialog and the task as soon as the screen starts closing.
   * onDestroy calls release again; the null and status checks guard the task.
   */
  @Override
  public void finish()
  {
    super.finish();
    release();
  }

  private void release()
  {
    if (mDialog != null)
    {
      mDialog.cancel();
    }
    if (mSearchFriendTask != null
        && mSearchFriendTask.getStatus() == AsyncTask.Status.RUNNING)
    {
      // Passing true lets the task's thread be interrupted if it is already running.
      mSearchFriendTask.cancel(true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {

    if (resultCode != RESULT_OK)
    {
      return;
    }
    switch (requestCode)
    {
      // 创建群组后关闭页面
      case REQUEST_CODE_CREATE_GROUP:

        finish();
        break;
    }
  }

  /**
   * Launcher that needs no extras.
   */
  public static void start(Context context)
  {
    Intent starter = new Intent(context, SearchUserActivity.class);
    context.startActivity(starter);
  }

  /**
   * Holds a row's child views, stored as the row's tag, so that reused rows skip findViewById.
   */
  static class ViewHolder
  {
    //头像
    ImageView mIvHeadPhoto;

    //向右箭头
    ImageView mIvRightHt;

    //内容
    TextView mTvContent;
  }

  //展示菜单内容adapter
  private class ImageAdapter extends BaseAdapter
  {
    //图片
    private int ids[] = { R.drawable.chat_btn_search_group, R.drawable.chat_contact_main_list_group,
            R.drawable.chat_contact_main_list_psp };

    //内容
    private String menus[] = { getString(R.string.chat_search_group),
            getString(R.string.chat_create_new_group),
            getString(R.string.psp_psp_search_psp_title) };

    @Override
    public int getCount()
    {
      return menus.length;
    }

    @Override
    public Object getItem(int position)
    {
      return menus[position];
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    /**
     * Reuses convertView when the list hands one back. Each row gets its text and icon from the
     * same index, so the ids and menus arrays must stay the same length.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;

      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = View.inflate(SearchUserActivity.this,
                                   R.layout.chat_add_friend_menu_item, null);

        holder.mIvHeadPhoto = (ImageView) convertView
                .findViewById(R.id.iv_head_photo);
        holder.mIvRightHt = (ImageView) convertView
                .findViewById(R.id.iv_Right_Ht);
        holder.mTvContent = (TextView) convertView
                .findViewById(R.id.tv_content);

        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder) convertView.getTag();
      }

      holder.mTvContent.setText(menus[position]);
      holder.mIvHeadPhoto.setImageResource(ids[position]);

      return convertView;
    }
  }

  private CustomLoadingDialog mDialog;
  private String mSearchText;
  /**
   * Package-private and written from the background thread; the listener reads it on the main
   * thread after the task ends.
   */
  List<User> mSearchUser;
  /**
   * Reaches the organization through the current user's info and org node, then runs searchUsers
   * with the saved query. Any exception along that chain clears mSearchUser and returns FAILED.
   */
  private class SearchFriendTask extends GenericTask
  {
    @Override
    protected TaskResult _doInBackground(TaskParams... params)
    {
      TaskResult ret;

      try
      {
        User user = UCManager.getInstance().getCurrentUser().getUserInfo();
        OrgNode node = user.getOrgNode();
        Organization org = node.getOrgnization();
        mSearchUser = org.searchUsers(mSearchText, -1, 0);

        ret = TaskResult.OK;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        ret = TaskResult.FAILED;
        mSearchUser = null;
      }
      return ret;
    }
  }


}
