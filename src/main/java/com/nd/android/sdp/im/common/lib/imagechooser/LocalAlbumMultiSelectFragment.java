/*
 * Fragment that lets the user tick local pictures and builds its whole UI in code. The picture
 * grid and the folder list share a FrameLayout, with a bottom bar holding the folder name and the
 * Done button. Folders come from the LocalImageController singleton. If it has none yet,
 * ImageSearchService is started and the fragment waits as an Observer, and update moves
 * showFolders onto the UI thread. mImages is filled by showFolder, mSelected by toggle, and
 * mSelected is returned as the activity result by finishWithResult. The grid adapter reads both
 * lists, so each change calls notifyDataSetChanged. The host must forward the back key to
 * onKeyDown.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Picks local pictures: a grid of the pictures of one folder (the camera folder first), a list to
 * switch folders, and "Done" returning the ticked paths (RESULT_SELECTED_IMG).
 */
public class LocalAlbumMultiSelectFragment extends Fragment implements Observer {

    /**
     * What the hosting activity decides.
     */
    public interface FragmentInteraction {
        /**
         * Visibility of the "Done" bar.
         */
        int getBottomVisibility();
    }

    /**
     * Selection limit used when the arguments don't give one.
     */
    static final int DEFAULT_MAX_SELECT = 9;

    /**
     * Kept in tick order, so the result returns paths in the order the user picked them.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * Paths of the folder on show; grid positions index straight into it.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Same order as the folder list rows, so a row position picks its folder.
     */
    private final List<SortedMediaFiles> mFolders = new ArrayList<>();
    private int mMaxSelect = DEFAULT_MAX_SELECT;
    private GridView mGridView;
    private ListView mFolderList;
    private Button mBtnDone;
    private TextView mTvFolder;
    private ImageAdapter mAdapter;
    /**
     * Decoded thumbs are cached in memory and turned according to their EXIF orientation.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Preselected paths are added as given and may already exceed the maximum; toggle only
            // blocks further additions.
            mMaxSelect = args.getInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, DEFAULT_MAX_SELECT);
            ArrayList<String> preselected = args.getStringArrayList(LocalAlbumMultiSelect.KEY_IMAGE_PATH);
            if (preselected != null) {
                mSelected.addAll(preselected);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(context);
        mGridView = new GridView(context);
        mGridView.setNumColumns(3);
        mAdapter = new ImageAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mImages, which the adapter also reads.
                toggle(mImages.get(position));
            }
        });
        content.addView(mGridView);
        mFolderList = new ListView(context);
        mFolderList.setBackgroundColor(0xFFFFFFFF);
        mFolderList.setVisibility(View.GONE);
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(mFolders.get(position));
                // Picking a folder hides the list again, bringing the grid back into view.
                mFolderList.setVisibility(View.GONE);
            }
        });
        content.addView(mFolderList);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mTvFolder = new TextView(context);
        mTvFolder.setPadding(24, 24, 24, 24);
        mTvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder name acts as the switch that shows or hides the folder list over the
                // grid.
                mFolderList.setVisibility(mFolderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bottom.addView(mTvFolder, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBtnDone = new Button(context);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bottom.addView(mBtnDone);
        if (getActivity() instanceof FragmentInteraction) {
            // The hosting activity may hide the bottom bar, for example with View.GONE.
            bottom.setVisibility(((FragmentInteraction) getActivity()).getBottomVisibility());
        }
        root.addView(bottom);
        // Must run after mBtnDone is created, since it sets the button's label and enabled state.
        updateDone();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalImageController.getInstance().addObserver(this);
        // An empty controller starts a scan whose end arrives through update. Otherwise the
        // folders already found are shown at once.
        if (LocalImageController.getInstance().getMediaFilesByCameraFirst().isEmpty()) {
            getActivity().startService(new Intent(getActivity(), ImageSearchService.class));
        } else {
            showFolders();
        }
    }

    @Override
    public void onDestroy() {
        // Removes this observer from the long-lived singleton, which would otherwise keep it and
        // keep calling update after the fragment is gone.
        LocalImageController.getInstance().delObserver(this);
        super.onDestroy();
    }

    /**
     * The picture scan finished (called on the scanning thread).
     */
    @Override
    public void update(Observable observable, Object data) {
        Activity activity = getActivity();
        // No activity means the fragment is detached, and the result is dropped. The UI thread hop
        // is needed because the views are touched.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFolders();
                }
            });
        }
    }

    void showFolders() {
        mFolders.clear();
        mFolders.addAll(LocalImageController.getInstance().getMediaFilesByCameraFirst());
        List<String> names = new ArrayList<>();
        for (SortedMediaFiles folder : mFolders) {
            names.add(folder.getDirName() + " (" + folder.getFilesCount() + ")");
        }
        mFolderList.setAdapter(new android.widget.ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        if (!mFolders.isEmpty()) {
            // Shows the first folder of the list returned by getMediaFilesByCameraFirst.
            showFolder(mFolders.get(0));
        }
    }

    void showFolder(SortedMediaFiles folder) {
        mImages.clear();
        for (FileInfo info : folder.getFilesList()) {
            mImages.add(info.mFilePathOrName);
        }
        mTvFolder.setText(folder.getDirName());
        mAdapter.notifyDataSetChanged();
    }

    void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxSelect) {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // The label reads as the done text followed by the count. Example: "(2/9)" for two of
        // nine.
        mBtnDone.setText(getString(R.string.imcommon_album_done) + " (" + mSelected.size() + "/" + mMaxSelect + ")");
        // Done is disabled until at least one picture is ticked.
        mBtnDone.setEnabled(!mSelected.isEmpty());
    }

    void finishWithResult() {
        Intent data = new Intent();
        // mSelected itself is put into the result Intent.
        data.putStringArrayListExtra(LocalAlbumMultiSelect.RESULT_SELECTED_IMG, mSelected);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * The back key closes the folder list first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get no key events of their own, so this only runs when the host calls it. True
        // means the back key was used to close the folder list.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFolderList != null && mFolderList.getVisibility() == View.VISIBLE) {
            mFolderList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            ImageView image;
            CheckBox check;
            // A recycled cell is assumed to have the image at child 0 and the checkbox at child 1,
            // as built below.
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                check = (CheckBox) cell.getChildAt(1);
            } else {
                Context context = parent.getContext();
                cell = new FrameLayout(context);
                // Cells are as tall as a third of the grid width, matching the three columns.
                // Before layout the width is 0, so the cell wraps its content.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                check = new CheckBox(context);
                // The checkbox takes no touches, so a tap reaches the grid's item click and
                // toggle.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            String path = getItem(position);
            ImageLoader.getInstance().displayImage("file://" + path, image, mOptions);
            // Set on every bind, so a recycled cell never shows the tick of a previous picture.
            check.setChecked(mSelected.contains(path));
            return cell;
        }
    }
}
