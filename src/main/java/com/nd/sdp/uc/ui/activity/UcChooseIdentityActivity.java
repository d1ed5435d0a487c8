/*
 * Lists organisation nodes for the user, marks the current one, and saves the chosen node. On
 * create, LoadNodesTask fetches the nodes and the current node id off the main thread, fills
 * IdentityAdapter and moves the tick to the matching row. Tapping a row only moves the tick; the
 * finish button runs UpdateNodeTask, which sends the selected node id and, on success, calls
 * UcComponentUtils.skipLoginPage and finishes. Both tasks share one ProgressDialog, shown in
 * onPreExecute and dismissed in onPostExecute.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class UcChooseIdentityActivity extends FragmentActivity {

    /**
     * Tag for Logger warnings from the update task.
     */
    private final String TAG = "UcChooseIdentityActivity";

    @Override
    public void onBackPressed() {
        // The same call made after a successful update runs before the default back handling.
        UcComponentUtils.skipLoginPage(this);
        super.onBackPressed();
    }

    /**
     * Created lazily by showProgress and set back to null on dismiss, so the next call builds a
     * new dialog.
     */
    private ProgressDialog mProgressDlg;
    private IdentityAdapter mAdapter;
    /**
     * Holds only the update task; the load task is not stored, so cancelling the dialog does not
     * stop it.
     */
    private UpdateNodeTask mTask;

    private String PAGE_NAME = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_choose_identity);

        UcComponentUtils.useDataAnalytics(this);

        // initView creates mAdapter before initData starts the task that fills it.
        initView();
        initEvent();
        initData();

    }

    private void initData() {
        // Without network nothing loads and the list stays empty; pressing finish later then ends
        // in the failure toast because the adapter count is 0.
        if (!UcComponentUtils.JudgeNetWorkStatus(this)) {// 网络不可用
            GlobalToast.showToast(this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
            return;
        }
    	
        LoadNodesTask task = new LoadNodesTask();
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any dialog still showing when the activity is destroyed.
        dismissProgress();
    }

    private void initView() {
        ListView lv = (ListView) findViewById(R.id.lv_identity);

        mAdapter = new IdentityAdapter(this);

        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the tick only; nothing is sent until the finish button is pressed.
                mAdapter.setSelectedPosition(position);
            }

        });
    }

    private void initEvent() {
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UcComponentUtils.JudgeNetWorkStatus(UcChooseIdentityActivity.this)) {// 网络不可用
                    GlobalToast.showToast(UcChooseIdentityActivity.this, R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT);
                    return;
                }
            	
                // A new task each click, since an AsyncTask instance can be executed only once.
                mTask = new UpdateNodeTask();
                mTask.execute();
            }

        });
    }

    public void showProgress(int msgId) {
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setTitle(null);
            mProgressDlg.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the update task if it is running and discards the
            // dialog.
            mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelTask(mTask);
                    dismissProgress();
                }
            });
        }
        // A msgId of 0 or less keeps the dialog's previous message.
        if (msgId > 0) {
            mProgressDlg.setMessage(getString(msgId));
        }
        mProgressDlg.show();
    }

    private void dismissProgress() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }

    public boolean cancelTask(AsyncTask task) {
        // Only a running task is cancelled and reported as true; pending or finished tasks give
        // false.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
            return true;
        }
        return false;
    }

    /**
     * Row views cached on each row through setTag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView ivIdentity;
        public ImageView ivTick;
        public TextView tvIdentity;
    }

    class IdentityAdapter extends BaseAdapter {

        private Context context;
        private List<OrgNode> nodes = new ArrayList<OrgNode>();
        private int selectedPosition = 0;

        @Override
        public Object getItem(int arg0) {
            return getNode(arg0);
        }

        public IdentityAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into the adapter's own list; null leaves it empty.
         */
        public void setNodes(List<OrgNode> datas) {
            nodes.clear();
            if (datas != null) {
                nodes.addAll(datas);
            }
            // The selection resets here and the list is told to redraw.
            selectedPosition = 0;
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public int getCount() {
            return nodes.size();
        }

        public OrgNode getNode(int position) {
            return nodes.get(position);
        }

        public long getItemId(int position) {
            // Row position is used as the id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // A new row is inflated and its views looked up; a recycled row brings its holder back
            // from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.uc_component_identity_item, null);
                vh.ivIdentity = (ImageView) convertView.findViewById(R.id.iv_identity);
                vh.ivTick = (ImageView) convertView.findViewById(R.id.iv_tick);
                vh.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Only the selected row shows the tick; INVISIBLE keeps the tick's space in the other
            // rows.
            if (position == selectedPosition) {
                vh.ivTick.setVisibility(View.VISIBLE);
            } else {
                vh.ivTick.setVisibility(View.INVISIBLE);
            }

            vh.tvIdentity.setText(getNode(position).getNodeName());

            convertView.setTag(vh);

            return convertView;
        }
    }

    class LoadNodesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread and read in onPostExecute; if null, the adapter is left
         * untouched.
         */
        List<OrgNode> nodes = null;
        long currentNodeId = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(R.string.uc_component_getting_identity);
        }

        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, away from the views.
            nodes = UcComponentUtils.getNodeItems();
            currentNodeId = UcComponentUtils.getNodeId();
            return null;
        }

        protected void onPostExecute(Void result) {
            if (nodes != null) {
                int position = 0;

                mAdapter.setNodes(nodes);

                // The position counter matches the order of the list passed to setNodes. If the
                // current node id is not found, the selection stays at 0 as set by setNodes.
                for (OrgNode node : nodes) {
                    if (currentNodeId == node.getNodeId()) {
                        mAdapter.setSelectedPosition(position);
                        break;
                    }
                    position++;
                }
            }
            dismissProgress();
        }
    }

    class UpdateNodeTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(R.string.uc_component_setting_identity);
        }

        /**
         * If the adapter has no nodes, no update is made and the result counts as a failure.
         */
        protected Boolean doInBackground(Void... params) {
            if (mAdapter != null) {
                if (mAdapter.getCount() == 0) {
                    return false;
                }
                try {
                    // The selected node's id is turned into a string by appending it to an empty
                    // string.
                    UcComponentUtils.updateUserNode(""
                            + mAdapter.getNode(mAdapter.getSelectedPosition()).getNodeId());
                } catch (AccountException e) {
                    // Both failure types are logged and reported as false, which shows the failure
                    // toast.
                    Logger.w(TAG, "更新当前节点失败：" + e.getMessage());
                    return false;
                } catch (DaoException e) {
                    Logger.w(TAG, "更新当前节点失败：" + e.getMessage());
                    return false;
                }
            }

            return true;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            dismissProgress();

            // On success the activity closes after skipLoginPage; on failure it stays open so
            // another node can be chosen.
            if (result) {
                UcComponentUtils.skipLoginPage(UcChooseIdentityActivity.this);
                finish();
            } else {
                GlobalToast.showToast(UcChooseIdentityActivity.this, R.string.uc_component_choose_identity_fail,
                        Toast.LENGTH_SHORT);
            }
        }

    }

}
