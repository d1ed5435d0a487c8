package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 创建讨论组界面。
 */
public class CreateGroupActivity extends BaseIMCompatActivity {
    private static final String PARAM_MEMBERS = "members";
    private static final String TAG = "CreateGroupActivity";

    /**
     * 群组
     */
    public static final String SKEY_CREATED_GROUP = "created_group";
    /**
     * 群名称
     */
    public static final String SKEY_GROUP_NAME = "group_name";
    /**
     * 群介绍
     */
    public static final String SKEY_GROUP_INTRODUCTION = "group_introduction";
    /**
     * 群加入策略
     */
    public static final String SKEY_GROUP_PRIVACY = "group_privacy";
    public static final int REQUEST_CODE_ADD_DISCUSSION_MEMBER = 10001;

    private static final String VALIDATE_INPUT_TRUE = "validate_input_true";

    /**
     * 创建群成功后，得到的群信息
     */
    private Group pCreatedGroup;
    private String mGroupName;
    private String mGroupIntroduction;
    private GroupJoinRequestPolicy mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private ImageView mBtnCreateGroup;
    private EditText mEtGroupName;
    private EditText mEtGroupIntroduction;
    private RadioGroup mRgMemberValidate;
    private RadioButton mRbMemberValidateAllowedToJoinGroup;
    private RadioButton mRbMemberValidateNeedValidationToJoinTheGroup;
    private RadioButton mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup;

    /**
         * 创建讨论组时，监听事件
         */
        private Subscription mInviteSubscription;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.chat_activity_create_group);

            initView();
            initEvent();

            // Restores state saved by onSaveInstanceState. Keys are written there only when
            // non-empty or non-null, so a missing name or introduction comes back as null, and a
            // missing privacy key makes mGroupPrivacy null, which the switch below would then
            // dereference.
            if (savedInstanceState != null) {
                mGroupName = "";
                mGroupIntroduction = "";
                mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
                pCreatedGroup = savedInstanceState.getParcelable(SKEY_CREATED_GROUP);
                mGroupName = savedInstanceState.getString(SKEY_GROUP_NAME);
                mGroupIntroduction = savedInstanceState.getString(SKEY_GROUP_INTRODUCTION);
                mGroupPrivacy = savedInstanceState.getParcelable(SKEY_GROUP_PRIVACY);

                mEtGroupName.setText(mGroupName);
                mEtGroupIntroduction.setText(mGroupIntroduction);

                // The first option is checked before the switch so AUTOMATIC_GRANT, and any other
                // policy, falls back to it; only MANUAL_GRANT and AUTOMATIC_REJECT move the check.
                int defaultId = R.id.member_validate_allowed_to_join_group;
                mRgMemberValidate.check(defaultId);
                switch (mGroupPrivacy) {
                    case MANUAL_GRANT:
                        defaultId = R.id.member_validate_need_validation_to_join_the_group;
                        mRgMemberValidate.check(defaultId);
                        break;
                    case AUTOMATIC_REJECT:
                        defaultId = R.id.member_validate_do_not_allow_anyone_to_join_the_group;
                        mRgMemberValidate.check(defaultId);
                        break;
                    default:
                        break;
                }
            }
        }

        private void initView() {

            ((TextInputLayout)findViewById(R.id.textInputLayout)).setHint(getString(R.string.chat_groupname));

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mTvTitle = (TextView) findViewById(R.id.header_text_title);
            mTvTitle.setText(R.string.chat_create_group);
            mBtnBack = (ImageButton) findViewById(R.id.header_btn_left);
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnCreateGroup = (ImageView) findViewById(R.id.determine_bt_right);
            mEtGroupName = (EditText) findViewById(R.id.group_name);
            // Caps the group name at 64 characters at input time; the length is not checked again
            // in validateInput.
            mEtGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            mEtGroupIntroduction = (EditText) findViewById(R.id.group_introduction);
            mRgMemberValidate = (RadioGroup) findViewById(R.id.member_validate);
            mRbMemberValidateAllowedToJoinGroup = (RadioButton) findViewById(R.id.member_validate_allowed_to_join_group);
            mRbMemberValidateNeedValidationToJoinTheGroup = (RadioButton) findViewById(R.id.member_validate_need_validation_to_join_the_group);
            mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup = (RadioButton) findViewById
                    (R.id.member_validate_do_not_allow_anyone_to_join_the_group);
        }

        @Override
        public boolean onNavigateUp() {
            return super.onNavigateUp();
        }

        private void initEvent() {

            mBtnCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCreateGroup();
                }
            });
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mRgMemberValidate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.member_validate_allowed_to_join_group) {
                        EventAspect.triggerEvent("IM_group_start", "\u5141\u8bb8\u4efb\u4f55\u4eba");
                    }
                    else if (checkedId == R.id.member_validate_need_validation_to_join_the_group) {
                        EventAspect.triggerEvent("IM_group_start", "\u9700\u8981\u9a8c\u8bc1");
                    }
                    else {
                        EventAspect.triggerEvent("IM_group_start", "\u4e0d\u5141\u8bb8\u4efb\u4f55\u4eba");
                    }
                }
            });
        }

        private void onCreateGroup() {
            EventAspect.triggerEvent("IM_group_start", "\u5b8c\u6210");

            // Name and introduction are trimmed before validation, so a name made only of spaces
            // counts as empty and is rejected.
            mGroupName = mEtGroupName.getText().toString().trim();
            mGroupIntroduction = mEtGroupIntroduction.getText().toString().trim();
            mGroupPrivacy = getGroupPrivacy();

            // validateInput returns either the VALIDATE_INPUT_TRUE marker or a user-facing error
            // message, which is shown as a toast when it is not the marker.
            String validateResult = validateInput(mGroupName, mGroupIntroduction);
            if (validateResult.equals(VALIDATE_INPUT_TRUE)) {
                Log.d(TAG, "群名称：" + mGroupName + " 群介绍：" + mGroupIntroduction + " 群策略：" + mGroupPrivacy);
                createGroup();
            }
            else {
                Toast.makeText(CreateGroupActivity.this, validateResult, Toast.LENGTH_SHORT)
                        .show();
            }
        }

    /**
     * 创建群
     */
    private void createGroup() {
        // Progress dialog shown while the group is being created; it is dismissed in both the
        // success and the error callbacks.
        final MaterialDialog createGroupProgressDialog = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false)
                    .canceledOnTouchOutside(false).content(R.string.chat_create_group).show();

            // Creation runs on the io scheduler and the result is delivered on the main thread.
            // The subscription is kept so onDestroy can unsubscribe and stop callbacks that would
            // touch a finished activity.
            mInviteSubscription = Observable.create(new Observable.OnSubscribe<Long>() {

                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    try {
                        // Cleared first so a group left from an earlier attempt is not saved or
                        // reused if this call fails.
                        pCreatedGroup = null;
                        // Member ids come from the extra that start() sets; CreateGroupAction only
                        // launches this screen with a non-empty list.
                        ArrayList<String> membersList = getIntent().getStringArrayListExtra(PARAM_MEMBERS);

                        pCreatedGroup = _IMManager.instance.getMyGroups().createGroup(mGroupName, mGroupIntroduction,
                                mGroupPrivacy, membersList);

                        // A null result or a group with no name is treated as failure, using the
                        // generic failure message.
                        if (pCreatedGroup == null || TextUtils.isEmpty(pCreatedGroup.getGroupName())) {
                            subscriber.onError(new Throwable(getString(R.string.chat_created_group_failed)));
                        }
                        else {
                            subscriber.onNext(pCreatedGroup.getGid());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    finally {
                        // onCompleted is always called, even after onError; an rx Subscriber
                        // ignores events that arrive after a terminal one.
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

                @Override
                public void call(Long gid) {
                    // The result is set before finish() so the caller receives RESULT_OK; the chat
                    // screen is then opened with the new group id.
                    setResult(Activity.RESULT_OK);
                    createGroupProgressDialog.dismiss();
                    Toast.makeText(CreateGroupActivity.this,
                            getResources().getString(R.string.chat_created_group_successfully),
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    // 进入讨论组聊天界面
                    ActivityUtil.goChatActivity(CreateGroupActivity.this, String.valueOf(gid), "", "",
                            true);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    createGroupProgressDialog.dismiss();
                    Toast.makeText(CreateGroupActivity.this,
                            GroupExceptionUtil.getExceptionMessage(throwable, R.string.chat_created_group_failed),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 保存已经创建出来的群对象及已输入的群信息
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only non-empty values are saved, so onCreate cannot tell an empty field apart from
            // one that was never saved.
            if (pCreatedGroup != null) {
                outState.putParcelable(SKEY_CREATED_GROUP, pCreatedGroup);
            }
            if ((mGroupName != null) && (mGroupName.length() > 0)) {
                outState.putString(SKEY_GROUP_NAME, mGroupName);
            }
            if ((mGroupIntroduction != null) && (mGroupIntroduction.length() > 0)) {
                outState.putString(SKEY_GROUP_INTRODUCTION, mGroupIntroduction);
            }
            if (mGroupPrivacy != null) {
                outState.putParcelable(SKEY_GROUP_PRIVACY, mGroupPrivacy);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Relies on pCreatedGroup having been set by a successful createGroup() or restored
            // from saved state; otherwise getGid() throws.
            if (requestCode == REQUEST_CODE_ADD_DISCUSSION_MEMBER) {
                //如果是来自添加讨论组成员界面,直接进入群聊界面
                ActivityUtil.goChatActivity(this, String.valueOf
                        (pCreatedGroup.getGid()), "", "", true);
                finish();
            }
        }

        /**
         * If no radio button matches, the current mGroupPrivacy is returned unchanged, so the last
         * chosen or restored policy stays.
         */
        private GroupJoinRequestPolicy getGroupPrivacy() {
            int checkedRadioButtonId = mRgMemberValidate.getCheckedRadioButtonId();
            if (checkedRadioButtonId == mRbMemberValidateAllowedToJoinGroup.getId()) {
                mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
            }
            else if (checkedRadioButtonId == mRbMemberValidateNeedValidationToJoinTheGroup.getId()) {
                mGroupPrivacy = GroupJoinRequestPolicy.MANUAL_GRANT;
            }
            else if (checkedRadioButtonId == mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup.getId()) {
                mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
            }
            return mGroupPrivacy;
        }

        /**
         * The only rule is a non-empty name; the introduction may be empty.
         */
        private String validateInput(String groupName, String groupIntroduction) {
            String result = null;
            boolean isEmptyGroupName = TextUtils.isEmpty(groupName);
            if (isEmptyGroupName) {
                result = getResources().getString(R.string.chat_group_name_not_allow_be_empty);
            }
            else {
                result = VALIDATE_INPUT_TRUE;
            }
            return result;
        }

        /**
         * 启动创建讨论组界面
         */
        public static void start(Activity context, ArrayList<String> pUris, int requestCode) {
            Intent starter = new Intent(context, CreateGroupActivity.class);
            starter.putExtra(PARAM_MEMBERS, pUris);
            context.startActivityForResult(starter, requestCode);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops a creation still in progress from calling back into this destroyed activity.
            if (mInviteSubscription != null && !mInviteSubscription.isUnsubscribed()) {
                mInviteSubscription.unsubscribe();
            }
        }

        @Override
        public boolean onSupportNavigateUp() {
            finish();
            return true;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.chat_create_group, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = true;
            // Up in the toolbar goes through onBackPressed so the back event is still recorded.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
            else if (item.getItemId() == R.id.chat_menu_create) {
                onCreateGroup();
            }
            else {
                handled = super.onOptionsItemSelected(item);
            }

            return handled;
        }

        @Override
        public void onBackPressed() {
            EventAspect.triggerEvent("IM_group_start", "\u8fd4\u56de");
            super.onBackPressed();
        }

        /**
         * Callback for SelectMemberActivity. An empty or null selection does nothing, so
         * CreateGroupActivity never starts without members.
         */
        public static class CreateGroupAction implements SelectMemberActivity.Action {

            @Override
            public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
                if (pUris == null || pUris.size() == 0) {
                    return;
                }

                CreateGroupActivity.start(activity, pUris, requestCode);
            }
        }
    }
