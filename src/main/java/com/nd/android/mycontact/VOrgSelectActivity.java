/*
 * Shows the sub-organisations of a virtual-organisation parent and reports the tapped one twice:
 * to the listener and as an activity result carrying RESULT_ORG_ID and RESULT_ORG_NAME. The list
 * loads in the background on each onCreate, and the listener is carried across configuration
 * changes through the non-configuration instance.
 */
package com.nd.android.mycontact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisations of the virtual organisation to choose from.
 */
public class VOrgSelectActivity extends AppCompatActivity {

    static final String KEY_PARENT_ORG_ID = "KEY_PARENT_ORG_ID";
    public static final String RESULT_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    public static final String RESULT_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";
    static final int PAGE_SIZE = 200;

    private final List<Organization> mOrgs = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private OnVOrgSelListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the previous instance's listener is returned here, so it is
        // reused instead of being taken from VOrgTreeManager again.
        Object retained = getLastCustomNonConfigurationInstance();
        mListener = retained instanceof OnVOrgSelListener ? (OnVOrgSelListener) retained
                : VOrgTreeManager.getInstance().takeListener();
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Organization org = mOrgs.get(position);
                // The listener is optional; the result Intent is set either way, so a caller using
                // startActivityForResult also receives the choice.
                if (mListener != null) {
                    mListener.onSelect(org.getOrgId(), org.getOrgName());
                }
                Intent data = new Intent();
                data.putExtra(RESULT_ORG_ID, org.getOrgId());
                data.putExtra(RESULT_ORG_NAME, org.getOrgName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
        // A parent id of 0, or a missing extra, means the virtual organisation's own id, which is
        // fetched in the background.
        final long parentOrgId = getIntent().getLongExtra(KEY_PARENT_ORG_ID, 0);
        new AsyncTask<Void, Void, List<Organization>>() {
            @Override
            protected List<Organization> doInBackground(Void... params) {
                try {
                    long parent = parentOrgId != 0 ? parentOrgId : VORGManager.getInstance().getVOrganizationId();
                    // Only the first PAGE_SIZE sub-organisations, at offset 0, are fetched.
                    return VORGManager.getInstance().getSubOrganization(parent, PAGE_SIZE, 0);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Organization> orgs) {
                if (orgs == null) {
                    Toast.makeText(VOrgSelectActivity.this, R.string.org_tree_load_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // mOrgs and the adapter receive the same items in the same order, so a tapped
                // position indexes mOrgs directly.
                mOrgs.addAll(orgs);
                for (Organization org : orgs) {
                    mAdapter.add(org.getOrgName());
                }
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mListener;
    }
}
