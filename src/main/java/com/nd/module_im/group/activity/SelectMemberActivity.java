/*
 * Lets the user tick friends, starting from start(), which puts the fixed member uris and a
 * serializable Action into the intent. onCreate reads both back and gives the fixed uris, the
 * shared mSelected list and this activity, as change listener, to a FriendSelectFragment. The
 * fragment reports each tick and untick through the two listener callbacks, which refill mSelected
 * and enable or disable the OK item. OK merges fixed and ticked uris, passes them with
 * REQUEST_CODE to the Action when there is one, and then finishes the screen either way.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.fragment.FriendSelectFragment;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.viewInterface.friend.IFriendSelectChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Picks friends for a group: the fixed members cannot be unticked; "OK" hands all chosen uris to
 * the action (create a group, add members to a group...).
 */
public class SelectMemberActivity extends BaseIMCompatActivity implements FriendsNewFragment.Callback,
        IFriendSelectChangeListener {

    /**
     * start() writes these extras and onCreate() reads them back, so both sides must use the same
     * keys.
     */
    private static final String KEY_UNCHANGE_URIS = "KEY_UNCHANGE_URIS";
    private static final String KEY_ACTION = "KEY_ACTION";
    /**
     * Passed to Action.select when OK is pressed; visible within the package.
     */
    static final int REQUEST_CODE = 2001;

    /**
     * What happens with the chosen member uris.
     */
    public interface Action extends Serializable {
        /**
         * Called on the UI thread from onOptionsItemSelected just before this activity finishes,
         * so work that outlives the call should hold only the application context, as
         * AddMemberAction does.
         */
        void select(Activity activity, ArrayList<String> uris, int requestCode);
    }

    /**
     * Never null after onCreate, since a missing extra becomes an empty list; these uris are in
     * the result whatever is ticked.
     */
    private ArrayList<String> mFixedUris;
    /**
     * The same list instance is handed to the fragment in onCreate, so it is cleared and refilled
     * in place, never replaced.
     */
    private final List<Friend> mSelected = new ArrayList<>();
    /**
     * Null when the intent carried no Action; OK then only closes the screen.
     */
    private Action mAction;
    /**
     * Null until the options menu is built; selection changes can arrive before that, hence the
     * null check in onSelectionChanged.
     */
    private MenuItem mOkItem;

    /**
     * The Action travels as a Serializable extra, so it and everything it holds must be
     * serializable; unchangeUris may be null.
     */
    public static void start(Context context, ArrayList<String> unchangeUris, Action action) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putStringArrayListExtra(KEY_UNCHANGE_URIS, unchangeUris);
        intent.putExtra(KEY_ACTION, action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_member);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_select_member);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFixedUris = getIntent().getStringArrayListExtra(KEY_UNCHANGE_URIS);
        if (mFixedUris == null) {
            mFixedUris = new ArrayList<>();
        }
        mAction = (Action) getIntent().getSerializableExtra(KEY_ACTION);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none is found; initSelectMode runs on either, attaching it to
        // this instance's lists.
        FriendSelectFragment fragment = (FriendSelectFragment) getSupportFragmentManager().findFragmentById(R.id.fl_select_member);
        if (fragment == null) {
            fragment = new FriendSelectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_select_member, fragment).commit();
        }
        fragment.initSelectMode(mFixedUris, mSelected, this);
    }

    /**
     * The fixed members and the ticked friends, each once.
     */
    ArrayList<String> getSelectedUris() {
        // Fixed uris keep their order and come first; a ticked friend whose user id is already
        // present is skipped, e.g. fixed [a, b] with ticked b and c gives [a, b, c].
        ArrayList<String> uris = new ArrayList<>(mFixedUris);
        for (Friend friend : mSelected) {
            if (!uris.contains(friend.getUserId())) {
                uris.add(friend.getUserId());
            }
        }
        return uris;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mOkItem = menu.add(Menu.NONE, R.id.chat_menu_select_member_ok, 0, R.string.chat_ok);
        mOkItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // OK stays disabled until at least one friend is ticked; fixed members alone do not enable
        // it.
        mOkItem.setEnabled(!mSelected.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.chat_menu_select_member_ok) {
            // The Action runs before finish() so it receives an activity that is not yet
            // finishing; without an Action the screen simply closes.
            if (mAction != null) {
                mAction.select(this, getSelectedUris(), REQUEST_CODE);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both listener callbacks route here with the whole current selection; which friend changed is
     * not used, and the collection is copied, not kept.
     */
    private void onSelectionChanged(Collection<Friend> all) {
        mSelected.clear();
        mSelected.addAll(all);
        if (mOkItem != null) {
            mOkItem.setEnabled(!mSelected.isEmpty());
        }
    }

    @Override
    public void OnFriendSelectAdded(Collection<Friend> pAllSelectData, Friend pAddedData) {
        onSelectionChanged(pAllSelectData);
    }

    @Override
    public void OnFriendSelectDeleted(Collection<Friend> pAllSelectData, Friend pDeletedData) {
        onSelectionChanged(pAllSelectData);
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        return false;
    }

    @Override
    public void onSearch() {
    }

    /**
     * Invites the chosen friends who are not in the group yet into it.
     */
    public static class AddMemberAction implements Action {
        /**
         * Only the group id is kept, which is all the action carries when it is serialized into
         * the intent.
         */
        private final long mGroupId;

        public AddMemberAction(long groupId) {
            mGroupId = groupId;
        }

        @Override
        public void select(final Activity activity, final ArrayList<String> uris, int requestCode) {
            // A null or empty list starts no task and shows no toast.
            if (uris == null || uris.isEmpty()) {
                return;
            }
            // Only the application context is captured, so the background task does not keep the
            // finished activity alive; it is enough for the toast.
            final Context appContext = activity.getApplicationContext();
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        // The locally stored group is tried first and getGroup is the fallback; if
                        // both return null the task reports failure.
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                        if (group == null) {
                            group = _IMManager.instance.getMyGroups().getGroup(mGroupId);
                        }
                        if (group == null) {
                            return false;
                        }
                        // Uris that already belong to the group are dropped, e.g. uris [a, b, c]
                        // with a already a member invites only [b, c].
                        List<String> newUris = new ArrayList<>();
                        for (String uri : uris) {
                            if (group.getGroupMemberByUid(uri) == null) {
                                newUris.add(uri);
                            }
                        }
                        // When everyone is already a member no invite is sent, yet the result is
                        // still success.
                        if (!newUris.isEmpty()) {
                            group.inviteMembers(newUris.toArray(new String[newUris.size()]));
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    ToastUtils.display(appContext, success ? R.string.chat_add_member_success : R.string.chat_add_member_fail);
                }
            }.execute();
        }
    }
}
