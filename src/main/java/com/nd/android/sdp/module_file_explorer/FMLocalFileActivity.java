/*
 * Browses external storage one folder at a time and lets the user tick up to MAX_SELECT files.
 * showDir rebuilds mEntries for a folder, and the adapter shows them. A click opens a folder or
 * toggles a tick kept in mSelected, which survives moving between folders. The Send menu item
 * mirrors the tick count and returns mSelected as the result. Back climbs to the parent until the
 * starting root is reached.
 */
package com.nd.android.sdp.module_file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.sdp.module_file_explorer.adapter.FileListAdapter;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Picks local files to send: folders are opened, files ticked; "Send" returns the ticked paths
 * as the string list extra RESULT_PATHS.
 */
public class FMLocalFileActivity extends AppCompatActivity {

    public static final String RESULT_PATHS = "paths";
    /**
     * A tick past this count is ignored without notice.
     */
    static final int MAX_SELECT = 9;

    private final List<FileExplorerInfo> mEntries = new ArrayList<>();
    /**
     * Ticked absolute paths in tick order. Each time a folder is shown, its entries take their
     * Selected flag from this list.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private FileListAdapter mAdapter;
    private File mRoot;
    private File mCurrentDir;
    private Toolbar mToolbar;
    /**
     * null until the options menu is created, which may happen after the first ticks.
     */
    private MenuItem mSendItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer_activity_local_file);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) findViewById(R.id.lv_local_files);
        mAdapter = new FileListAdapter(this, mEntries);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(mAdapter.getItem(position));
            }
        });
        mRoot = Environment.getExternalStorageDirectory();
        showDir(mRoot);
    }

    void onEntryClick(FileExplorerInfo entry) {
        if (entry.IsDir) {
            showDir(new File(entry.filePath));
            return;
        }
        // Unticking always works, but ticking works only below the limit. With 9 ticked, a tenth
        // click changes nothing except the refresh.
        if (entry.Selected) {
            entry.Selected = false;
            mSelected.remove(entry.filePath);
        } else if (mSelected.size() < MAX_SELECT) {
            entry.Selected = true;
            mSelected.add(entry.filePath);
        }
        mAdapter.notifyDataSetChanged();
        updateSendItem();
    }

    void showDir(File dir) {
        mCurrentDir = dir;
        mToolbar.setTitle(dir.getName());
        mEntries.clear();
        // null when the folder cannot be read, which leaves the list empty.
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Folders first, then names ignoring case: folder b with files c.png and A.txt
                    // sorts as b, A.txt, c.png.
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                FileExplorerInfo info = new FileExplorerInfo();
                info.fileName = file.getName();
                info.filePath = file.getAbsolutePath();
                info.IsDir = file.isDirectory();
                info.ModifiedDate = file.lastModified();
                info.fileSize = file.isDirectory() ? 0 : file.length();
                if (info.IsDir) {
                    // Child count, 0 when the folder cannot be listed.
                    String[] children = file.list();
                    info.Count = children == null ? 0 : children.length;
                }
                // Restores ticks made in this folder before the user left it.
                info.Selected = mSelected.contains(info.filePath);
                mEntries.add(info);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateSendItem() {
        if (mSendItem != null) {
            // Send is disabled with nothing ticked. With 3 ticked, the title is the send label
            // followed by (3).
            mSendItem.setEnabled(!mSelected.isEmpty());
            mSendItem.setTitle(getString(R.string.file_explorer_send) + (mSelected.isEmpty() ? "" : "(" + mSelected.size() + ")"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mSendItem = menu.add(Menu.NONE, R.id.file_explorer_menu_send, 0, R.string.file_explorer_send);
        mSendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Catches up with ticks made before the menu existed.
        updateSendItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.file_explorer_menu_send) {
            Intent data = new Intent();
            // Hands over the live selection list, then finish follows at once.
            data.putStringArrayListExtra(RESULT_PATHS, mSelected);
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Climbs to the parent until the root is reached, comparing paths. Only at the root does
        // Back leave the screen.
        if (mCurrentDir != null && !mCurrentDir.equals(mRoot) && mCurrentDir.getParentFile() != null) {
            showDir(mCurrentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
