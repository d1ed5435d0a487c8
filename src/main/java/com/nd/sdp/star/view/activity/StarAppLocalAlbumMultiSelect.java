/*
 * Lets the user pick images from the device's media store, either one image (returned as a Uri) or
 * up to nine (returned as a list of paths). onStart runs an AsyncTask that scans MediaStore,
 * groups existing images with accepted extensions by parent directory, hands the groups to
 * LocalImageController and calls its notifyObservers; the activity registers itself as an Observer
 * in onResume and, in update, reloads the folder list on a single-thread executor and applies it
 * on the UI thread. The ListView shows a header grid (camera tile plus recent images) and one row
 * per album; tapping a row swaps the list for a grid of that album's images. Selected files live
 * in mlistSelectedFile, which both grids' select-state arrays mirror and which the bottom strip
 * displays after each toggle through UpdateFoot. A camera capture is written to a timestamped
 * file, and its result ends the activity at once.
 */
package com.nd.sdp.star.view.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.LocalAlbum.FileInfo;
import com.nd.sdp.star.view.itemView.LocalAlbum.LocalImageController;
import com.nd.sdp.star.view.itemView.LocalAlbum.SortedMediaFiles;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.widget.NestInListGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the single click listener for four AdapterViews (routed by parent id in onItemClick),
 * for the finish button (onClick) and as the observer of LocalImageController (update).
 */
public class StarAppLocalAlbumMultiSelect extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,Observer{

	//相册，相机底部常量定义
	private static final int MAX_RECENT_COUNT = 8;
	/**
	 * Limit of images selectable in multi-select mode.
	 */
	private static final int MAX_SELECT_COUNT =9;
	
	/**
	 * Incoming extra: paths already selected, copied into mlistSelectedFile so they start out
	 * marked.
	 */
	public static final String IMAGE_PATHS ="imagePaths";
	/**
	 * Incoming extra: when false, tapping an image returns it immediately instead of toggling it.
	 */
	public static final String IS_MULTI_SELECT ="IS_MULTI_SELECT";
	/**
	 * Result extra holding the selected paths, in selection order.
	 */
	public static final String SELECTED_IMG="SELECTED_IMG";
	/**
	 * Incoming extra forwarded to judgeExtensionIsValid during the media scan.
	 */
	public static final String IS_USED_GIF="IS_USED_GIF";
	/**
	 * Bundle key under which the pending camera output file survives activity recreation.
	 */
	public static final String CAMEAR_FILE="CAMEAR_FILE";
	
	private static final String TAG ="StarAppLocalAlbumMultiSelect";
	
	//底部ListView
	private ListView mLvLocalAlbum;
	/**
	 * Album row adapter; it reads mListAlbum directly, so replacing that list only needs a
	 * notifyDataSetChanged.
	 */
	private AlbumListAdapter m_alAdapter;
	/**
	 * Albums as last delivered by LocalImageController; ListView position p maps to index p-1
	 * because the header occupies position 0.
	 */
	private ArrayList<SortedMediaFiles> mListAlbum;
	
	//底部头部，以及UI
	private GridView mGridViewRecent;
	private LinearLayout mLlHead;
	private HeadGridViewAdapter mHeadGridViewAdapter;
	/**
	 * Header grid data: index 0 is an empty FileInfo standing for the camera tile, real images
	 * start at index 1.
	 */
	private ArrayList<FileInfo> mListRecent = null;
	
	//点击头部GridView展开底部GridView
	private GridView mGvSelectMore;
	/**
	 * Files of the album currently opened in mGvSelectMore; emptied on every back press.
	 */
	private ArrayList<FileInfo> mListSelectMore;
	
	//底部 已选择图片UI
	private RelativeLayout mRlBottom;
	/**
	 * Pixel size of each bottom thumbnail and the bottom bar height, one sixth of the screen width
	 * (1080 px gives 180).
	 */
	private int mFootHeight = 0;
	private NestInListGridView mGvBottom;
	private FootGridViewAdapter mFootGridViewAdatper;
	/**
	 * Selected files in the order they were picked; this list alone produces the multi-select
	 * result.
	 */
	private ArrayList<FileInfo> mlistSelectedFile;
	private LinearLayout mLlFinish;
	
	//通过系统相机获取图片
	private Uri mPhotoUri = null;
	/**
	 * Output file of the camera capture in progress, kept so onActivityResult and a recreated
	 * activity can find the photo.
	 */
	private File mCameraFile =null;
	
	/**
	 * Position to last view built by the header adapter, so setSelect can flip overlays without
	 * rebinding the grid.
	 */
	private Map<Integer, View> mMapRecent;
	/**
	 * Same role for the album image grid; getView unmaps recycled views before reusing them.
	 */
	private Map<Integer, View> mMapSelectMore;

	/**
	 * Scan result keyed by directory path with trailing slash; rebuilt on each onStart.
	 */
	private HashMap<String, SortedMediaFiles> mMapAlbumList;
	
	/**
	 * A single thread runs media reloads one at a time, in submission order.
	 */
	private ExecutorService mUpdateUI = Executors.newSingleThreadExecutor();
	
	private Intent mIntentService =null;
	
	//是否为多选
	private boolean mIsMultiSelect = false;
	private boolean mIsUsedGif = false;
	
	private int mScreenWidth;
	
	private TitleView mTitleView;
	private RelativeLayout mRlLayout;
	private TextView mTvFinshFirst,mTvFinshSecond;
	
	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		
	}
	/**
	 * Order matters: getIntentData creates mlistSelectedFile and reads mIsMultiSelect, which
	 * initBottom and setFinishBtnText need; restoreInstanceState may already finish the activity
	 * with a restored capture.
	 */
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		setContentView(R.layout.starapp_local_album_multi_select);
		getIntentData();
		restoreInstanceState(savedInstanceState);
		initView();
		initData();
		initEvent();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CAMEAR_FILE, mCameraFile);
	}
	/**
	 * When a saved camera file exists on disk the capture is delivered right away and the activity
	 * finishes.
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			mListAlbum = savedInstanceState.getParcelableArrayList("LIST_ALBUM");
			mCameraFile=(File) savedInstanceState.getSerializable(CAMEAR_FILE);
			if(mCameraFile != null && mCameraFile.exists()){
				doCameraResult();
			}
		}
	}

	/**
	 * Turns the incoming paths into FileInfo entries with only the path set, and creates the maps
	 * every adapter later writes into.
	 */
	private void getIntentData(){
		//相册， 获取已经选择的图片列表
		Intent it = getIntent();
		ArrayList<String> listImages = it.getStringArrayListExtra(IMAGE_PATHS);
		mlistSelectedFile = new ArrayList<FileInfo>();
		if(listImages!=null&&!listImages.isEmpty()){
			for(String strImagePaht: listImages){
				FileInfo info = new FileInfo();
				info.mFilePathOrName=strImagePaht;
				mlistSelectedFile.add(info);
			}
		}
		//是否为多选
		mIsMultiSelect = it.getBooleanExtra(IS_MULTI_SELECT, false);
		mIsUsedGif = it.getBooleanExtra(IS_USED_GIF, false);
		mMapRecent = new HashMap<Integer, View>();
		mMapSelectMore = new HashMap<Integer, View>();
		mMapAlbumList = new HashMap<String, SortedMediaFiles>();
	}
	private void initView(){
		//获取手机屏幕的宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mFootHeight = mScreenWidth/6;
		
		mRlLayout =(RelativeLayout)findViewById(R.id.rl_layout);
		mTitleView=(TitleView)findViewById(R.id.view_title);
		mLvLocalAlbum = (ListView) findViewById(R.id.lvLocalAlbum);
		initHeaderView();
		initSelectMore();
		initBottom();
	}
	//头部界面显示（头部显示一个GridView）
	private void initHeaderView(){
		mHeadGridViewAdapter = new HeadGridViewAdapter();
		mListRecent = new ArrayList<FileInfo>();
		
		mLlHead = (LinearLayout) View.inflate(this,R.layout.local_album_recent_grid,null);
		mGridViewRecent = (GridView) mLlHead.findViewById(R.id.grid_recent);

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridViewRecent.getLayoutParams();
		// Header grid height is half the screen width plus 5 px, e.g. 1080 becomes 545.
		linearParams.height = mScreenWidth/2+5;
		mGridViewRecent.setLayoutParams(linearParams);
	}
	//底部界面（实完成底部GridView，底部GridView用来显示已选择的图片）
	private void initBottom(){
		mRlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		if(mIsMultiSelect){
			mRlBottom.setVisibility(View.VISIBLE);
		}else{
			mRlBottom.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRlBottom.getLayoutParams();
		params.height=mFootHeight;
		mRlBottom.setLayoutParams(params);
		mRlBottom.postInvalidate();
		mFootGridViewAdatper = new FootGridViewAdapter();
		mGvBottom = (NestInListGridView)findViewById(R.id.gvBottom);
		mLlFinish = (LinearLayout) findViewById(R.id.btnFinish);
		mTvFinshFirst=(TextView)findViewById(R.id.tv_confirm_first);
		mTvFinshSecond=(TextView)findViewById(R.id.tv_confirm_second);
		mLlFinish.setTag(false);
		
	}
	//点击头部GridView某一项后，显示相册列表
	private void initSelectMore(){
		mGvSelectMore = (GridView) findViewById(R.id.gvSelectMore);
		mSelectMoreGridViewAdapter = new SelectMoreGridViewAdapter();
		mListSelectMore = new ArrayList<FileInfo>();
		
	}
	/**
	 * All four AdapterViews share this activity as item listener; onItemClick tells them apart by
	 * parent id.
	 */
	protected void initEvent(){
		mTitleView.getLeftView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doBackEvent();
			}
		});
		mLlFinish.setOnClickListener(this);
		mLvLocalAlbum.setOnItemClickListener(this);
		mGridViewRecent.setOnItemClickListener(this);
		mGvBottom.setOnItemClickListener(this);
		mGvSelectMore.setOnItemClickListener(this);
	}
	/**
	 * addHeaderView runs before setAdapter, which older ListView versions require; the header then
	 * takes position 0 of the album list.
	 */
	private void initData() {
		mGridViewRecent.setAdapter(mHeadGridViewAdapter);
		
		mLvLocalAlbum.setHeaderDividersEnabled(false);
		mLvLocalAlbum.addHeaderView(mLlHead);
		
		
		m_alAdapter = new AlbumListAdapter(this);
		mLvLocalAlbum.setAdapter(m_alAdapter);
		mLvLocalAlbum.setOnScrollListener(scrollListener);
		
		mGvSelectMore.setAdapter(mSelectMoreGridViewAdapter);
		mGvSelectMore.setOnScrollListener(scrollListener);
		
		mGvBottom.setAdapter(mFootGridViewAdatper);
		setGvBottomWidth();
		setFinishBtnText();
	}
	
	
	/**
	 * Rebuilds the header data: the camera placeholder, then files taken album by album in list
	 * order until 8 entries. Example: albums of 3 and 10 files give placeholder + 3 + 4. A null or
	 * empty list leaves the previous data untouched.
	 */
	private void getRecentList(List<SortedMediaFiles> list){
		if(list !=null&&!list.isEmpty()){
			mListRecent.clear();
			mListRecent.add(new FileInfo());
			for(SortedMediaFiles smf: list){
				if(smf!=null){
					List<FileInfo> listFI = smf.getFilesList();
					if(listFI!=null){
						for (FileInfo fi : listFI) {
							mListRecent.add(fi);
							if(MAX_RECENT_COUNT==mListRecent.size()){
								// Select state is recomputed on both exits so its array length
								// always matches mListRecent.
								mHeadGridViewAdapter.initSelectState();
								return;
							}
						}
					}
				}
			}
			mHeadGridViewAdapter.initSelectState();
		}
	}
	/**
	 * Fetching runs on the executor thread; the lists and adapters are only touched inside
	 * runOnUiThread, as views demand.
	 */
	private void updateUI(){
		mUpdateUI.submit(new Runnable() {
			@Override
			public void run() {
				final ArrayList<SortedMediaFiles> list=LocalImageController.getInstance().getMediaFilesByCameraFirst();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getRecentList(list);
						// A null result keeps the previous album list rather than emptying the
						// screen.
						if(list!=null){
							mListAlbum=list;
						}
						mHeadGridViewAdapter.notifyDataSetChanged();
						m_alAdapter.notifyDataSetChanged();
					}
				});
			}
		});

	}
	@Override
	public void update(Observable observable, Object data) {
		updateUI();
	}
	/**
	 * Registers for media updates only while the album list is showing, not while an album grid is
	 * open.
	 */
	@Override
	public void onResume() {
		if(mLvLocalAlbum.getVisibility()==View.VISIBLE){
			LocalImageController.getInstance().addObserver(this);
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		LocalImageController.getInstance().delObserver(this);
		super.onPause();
	}
	
	/**
	 * Called after every selection change: button text, strip width and thumbnails are refreshed
	 * together.
	 */
	private void UpdateFoot(){
		setFinishBtnText();
		setGvBottomWidth();
		mFootGridViewAdatper.notifyDataSetChanged();
		
	}
	/**
	 * The Boolean tag set here is what onClick checks before finishing. Example: 3 selected shows
	 * the confirm text followed by "(3/9)".
	 */
	public void setFinishBtnText(){
		if(mlistSelectedFile.isEmpty()){
			mTvFinshFirst.setText(getString(R.string.confirm_selection));
			mTvFinshFirst.setEnabled(false);
			mTvFinshSecond.setVisibility(View.GONE);
			mLlFinish.setBackgroundColor(getResources().getColor(R.color.white));
			mLlFinish.setTag(false);
		}else {
			mTvFinshFirst.setText(getString(R.string.confirm_selection)+" ("+mlistSelectedFile.size()+"/9"+")");
			mTvFinshFirst.setEnabled(true);
			mLlFinish.setBackgroundResource(R.drawable.jay_mall_sure_to_buy);
			mLlFinish.setTag(true);
		}
	}
	/**
	 * The strip gets one column per selected image plus one, each mFootHeight wide: 3 selected at
	 * 180 px gives 4 columns and 720 px, then scrolls to the last image.
	 */
	public void setGvBottomWidth(){
		int width =mFootHeight*(mFootGridViewAdatper.getCount()+1);
		mGvBottom.setNumColumns(mFootGridViewAdatper.getCount()+1);
		ViewGroup.LayoutParams  layoutParams;
		if(mGvBottom.getLayoutParams()!=null){
			layoutParams = mGvBottom.getLayoutParams();
			layoutParams.width=width;
		}else{
			layoutParams = new  ViewGroup.LayoutParams (width,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mGvBottom.setLayoutParams(layoutParams);
		mGvBottom.setSelection(mFootGridViewAdatper.getCount()-1);
	}
	//底部已选择图片列表
	public class FootGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			
			return mlistSelectedFile.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView=LayoutInflater.from(StarAppLocalAlbumMultiSelect.this).inflate(R.layout.grid_view_selected, null);

				holder = new Holder();
				holder.img=(ImageView)convertView.findViewById(R.id.iv_img);
				// Each cell is forced square at mFootHeight so it matches the column width set in
				// setGvBottomWidth.
				AbsListView.LayoutParams lp =new AbsListView.LayoutParams(mFootHeight, mFootHeight);
				convertView.setLayoutParams(lp);
				convertView.setTag(holder);
				
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			if(position<mlistSelectedFile.size()){
				ImageLoader.getInstance().displayImage("file://"+mlistSelectedFile.get(position).mFilePathOrName, holder.img, mAvoidOOMOptions, null);
			}
			return convertView;
		}

		class Holder {
			ImageView img;
		}
	}
	//相册列表数据适配器
	public class AlbumListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private boolean mbDisplay;

		public AlbumListAdapter(Context context) {
			mbDisplay=true;
			mInflater = LayoutInflater.from(context);
		}

		public void setDisplay(boolean bDispaly){
			mbDisplay=bDispaly;
		}
		@Override
		public int getCount() {
			return mListAlbum == null ? 0 : mListAlbum.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();  
				convertView = mInflater.inflate(R.layout.local_album_item, null);
				holder.ivDemo = (ImageView)convertView.findViewById(R.id.iv_demo);
				holder.tvDirName = (TextView)convertView.findViewById(R.id.tv_dir_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Bounds are rechecked here because mListAlbum can be replaced by update between count
			// and bind.
			if(mListAlbum != null&&position<mListAlbum.size()){
				final SortedMediaFiles smf = mListAlbum.get(position);
				if(smf != null){
					FileInfo info = smf.getFirstFile();
					if(info != null){
						holder.ivDemo.setBackgroundResource(0);
						if(mbDisplay){
							ImageLoader.getInstance().displayImage("file://"+info.mFilePathOrName, holder.ivDemo, mAvoidOOMOptions, null);
						}else{
							holder.ivDemo.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.local_image_default));
						}
						
					}
					holder.tvDirName.setText(smf.getDirName()+"("+smf.getFilesCount()+")");
				}
			}
			
			return convertView;
		}
		public final class ViewHolder {
			public ImageView ivDemo;
			public TextView tvDirName;
		}
	}

	//头部显示Gridview数据适配器（起加载ImageView，设置选择状态等功能）
	class HeadGridViewAdapter extends BaseAdapter {
		/**
		 * Parallel to mListRecent; true where that path is in mlistSelectedFile.
		 */
		private boolean[] mSelectState;
		/**
		 * Marks each recent entry whose path equals, ignoring case, any selected path; the camera
		 * placeholder's null path matches nothing.
		 */
		public void initSelectState(){
			if(mListRecent != null){
				int iSize =mListRecent.size();
				mSelectState = new boolean[iSize];
				for(int iIndex =0;iIndex<mListRecent.size();iIndex++){
					for (FileInfo info : mlistSelectedFile) {
						if(info.mFilePathOrName.equalsIgnoreCase(mListRecent.get(iIndex).mFilePathOrName)){
							mSelectState[iIndex] = true;
							break;
						}
					}
					
				}
			}
		}
		/**
		 * Toggles one recent image. Position 0 and positions past the array are ignored; at 9
		 * selected only deselection is allowed; a file deleted from disk only produces a toast.
		 * The selection list is updated together with the overlay, inside the holder check, using
		 * the view recorded in mMapRecent.
		 */
		public void setSelect(int position){
			if(mSelectState !=null){
				if(position>=1&&position+1<=mSelectState.length){
					if(9==mlistSelectedFile.size()&&!mSelectState[position]){
						ToastUtil.showToast(StarAppLocalAlbumMultiSelect.this,getString(R.string.max_to_select_image));
					}
					else{
						File fImage =new File(mListRecent.get(position).mFilePathOrName);
						if(!fImage.exists()){
							ToastUtil.showToast(StarAppLocalAlbumMultiSelect.this,getString(R.string.setting_picture_is_deleted));
						}
						else{
							mSelectState[position] = !mSelectState[position];
							Holder holder = (Holder) mMapRecent.get(position).getTag();
							if(holder != null){
								if(mSelectState[position]){
									mlistSelectedFile.add(mListRecent.get(position));
									holder.ivMask.setVisibility(View.VISIBLE);
									holder.ivClicked.setVisibility(View.VISIBLE);
								}else{
									removeSeletedImg(mListRecent.get(position).mFilePathOrName);
									holder.ivMask.setVisibility(View.GONE);
									holder.ivClicked.setVisibility(View.GONE);
								}
							}
							UpdateFoot();
						}
					}
				}
			}
		
		}
		@Override
		public int getCount() {
			// With no data yet the grid still shows the camera tile.
			return mListRecent == null ? 1 : mListRecent.size();
		}

		@Override
		public Object getItem(int position) {
			return mListRecent == null||position>=mListRecent.size() ? null : mListRecent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Position 0 is always inflated fresh, so the camera tile never reuses a view that
			// showed a thumbnail.
			if(convertView == null||position==0){
				convertView = LayoutInflater.from(StarAppLocalAlbumMultiSelect.this).inflate(R.layout.local_album_recent, null);
				holder = new Holder();
				holder.ivRecentItem = (ImageView)convertView.findViewById(R.id.iv_img);
				holder.ivMask =(ImageView)convertView.findViewById(R.id.iv_selected_mask);
				holder.ivClicked=(ImageView)convertView.findViewById(R.id.iv_clicked_to_select);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			if(position==0){
				holder.ivRecentItem.setImageResource(R.drawable.take_photo);
			}else{
				if(position<mListRecent.size()){
					ImageLoader.getInstance().displayImage("file://"+mListRecent.get(position).mFilePathOrName, holder.ivRecentItem, mAvoidOOMOptions, null);
				}
			}
			// Position 0 is skipped because the camera tile has no selection overlay.
			if(mSelectState != null&&position>0 &&mSelectState.length>position){
				if(mSelectState[position]){
					holder.ivMask.setVisibility(View.VISIBLE);
					holder.ivClicked.setVisibility(View.VISIBLE);
				}else{
					holder.ivMask.setVisibility(View.GONE);
					holder.ivClicked.setVisibility(View.GONE);
				}
			}
			
			// Records the view bound to this position for setSelect.
			mMapRecent.put(position, convertView);
			return convertView;
		}
		
		class Holder{
			ImageView ivRecentItem;
			ImageView ivMask;
			ImageView ivClicked;
		}
	}
	
	//选中某个相册后用Grid显示该目录下的图片
	private SelectMoreGridViewAdapter mSelectMoreGridViewAdapter;
	/**
	 * Grid of the images in the opened album; mSelectState runs parallel to mListSelectMore and
	 * all positions, including 0, are images.
	 */
	class SelectMoreGridViewAdapter extends BaseAdapter {
		private boolean[] mSelectState;
		private boolean mbDisplay=true;
		/**
		 * Same case-insensitive matching against the selection as the header adapter.
		 */
		public void initSelectState(){
			if(mListSelectMore != null){
				int iSize =mListSelectMore.size();
				mSelectState = new boolean[iSize];
				for(int iIndex =0;iIndex<mListSelectMore.size();iIndex++){
					for (FileInfo info : mlistSelectedFile) {
						if(info.mFilePathOrName.equalsIgnoreCase(mListSelectMore.get(iIndex).mFilePathOrName)){
							mSelectState[iIndex] = true;
							break;
						}
					}
					
				}
			}
		}
		public void setDisplay(boolean bDispaly){
			mbDisplay=bDispaly;
		}
		@Override
		public int getCount() {
			return mListSelectMore == null ? 0 : mListSelectMore.size();
		}

		@Override
		public Object getItem(int position) {
			return mListSelectMore != null&&position<mListSelectMore.size() ? mListSelectMore.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Toggles one album image under the same 9-limit and file-exists rules as the header. The
		 * view for position 0 comes from the visible children, others from mMapSelectMore; when no
		 * view is found the selection list is still updated, only the overlay is skipped.
		 */
		public void setSelect(int position){
		if(mSelectState !=null){
			if(position>=0&&position<=mSelectState.length){
				if(9==mlistSelectedFile.size()&&!mSelectState[position]){
					ToastUtil.showToast(StarAppLocalAlbumMultiSelect.this,getString(R.string.max_to_select_image));
				}
				else{
					String strPath = mListSelectMore.get(position).mFilePathOrName;
					File fImage =new File(strPath);
					if(!fImage.exists()){
						ToastUtil.showToast(StarAppLocalAlbumMultiSelect.this,getString(R.string.setting_picture_is_deleted));
					}
					else{
						mSelectState[position] = !mSelectState[position];
						Holder holder;
						View vItem;
						if(position==0){
							vItem = mGvSelectMore.getChildAt(position-mGvSelectMore.getFirstVisiblePosition());
						}
						else{
							vItem = mMapSelectMore.get(position);
						}
						holder = vItem != null ? (Holder) vItem.getTag() : null;
						
						if(holder != null){
							if(mSelectState[position]){
								mlistSelectedFile.add(mListSelectMore.get(position));
								holder.ivSelectedMask.setVisibility(View.VISIBLE);
								holder.ivClicked.setVisibility(View.VISIBLE);
							}else{
								removeSeletedImg(mListSelectMore.get(position).mFilePathOrName);
								holder.ivSelectedMask.setVisibility(View.GONE);
								holder.ivClicked.setVisibility(View.GONE);
							}
						}else if(mSelectState[position]){
							mlistSelectedFile.add(mListSelectMore.get(position));
						}else{
							removeSeletedImg(mListSelectMore.get(position).mFilePathOrName);
						}
						UpdateFoot();
					}
				}
			}
		}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled view is unmapped from its old position before reuse, so setSelect never
			// flips the overlay of a cell now showing another image.
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
				mMapSelectMore.values().remove(convertView);
				// Resetting to the default drawable keeps the previous image from flashing while
				// the new one loads.
				holder.ivMoreItems.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.local_image_default));
			} else {
				convertView = LayoutInflater.from(StarAppLocalAlbumMultiSelect.this).inflate(R.layout.local_album_recent, null);
				holder = new Holder();
				holder.ivMoreItems = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.ivSelectedMask = (ImageView) convertView.findViewById(R.id.iv_selected_mask);
				holder.ivClicked=(ImageView)convertView.findViewById(R.id.iv_clicked_to_select);
				holder.ivMoreItems.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.local_image_default));
				convertView.setTag(holder);
			}

			if(mListSelectMore != null&&position<mListSelectMore.size()){
				if(mbDisplay){
					ImageLoader.getInstance().displayImage("file://"+ mListSelectMore.get(position).mFilePathOrName, holder.ivMoreItems, mAvoidOOMOptions, null);
				}
				
				if(mSelectState != null&&position>=0 &&mSelectState.length>position){
					if(mSelectState[position]){
						holder.ivSelectedMask.setVisibility(View.VISIBLE);
						holder.ivClicked.setVisibility(View.VISIBLE);
					}else{
						holder.ivSelectedMask.setVisibility(View.GONE);
						holder.ivClicked.setVisibility(View.GONE);
					}
				}
				
			}
			
			// Maps the view to its new position after binding.
			mMapSelectMore.put(position, convertView);
			return convertView;
		}

		class Holder {
			ImageView ivMoreItems;
			ImageView ivSelectedMask;
			ImageView ivClicked;
		}
	}
	
	/**
	 * Finishes only for the finish button and only when its Boolean tag is true, i.e. at least one
	 * image is selected.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btnFinish&&v.getTag()!=null&& (v.getTag() instanceof Boolean)&&(Boolean) v.getTag()) {
			doMultiSelectFinish();
		}
	}

	/**
	 * Returns all selected paths under SELECTED_IMG with RESULT_OK.
	 */
	private void doMultiSelectFinish(){
		ArrayList<String> listSelectedImg = new ArrayList<String>();
		for (FileInfo info : mlistSelectedFile) {
			listSelectedImg.add(info.mFilePathOrName);
		}
		Intent intent=new Intent();
		intent.putStringArrayListExtra(SELECTED_IMG, listSelectedImg);
		setResult(RESULT_OK,intent);
		finish();
	}
	/**
	 * Single-select result: the plain path parsed as a Uri is set as the intent data.
	 */
	private void doSingSelectFinish(String path){
		Intent intent=new Intent();
		Uri uri = Uri.parse(path);
		intent.setData(uri);
		setResult(RESULT_OK,intent);
		finish();
	}
	/**
	 * Empties LocalImageController's media and drops references held by this activity.
	 */
	@Override
	public void onDestroy() {
		LocalImageController.getInstance().clearLocalMedia();
		
		mLvLocalAlbum = null;
		m_alAdapter = null;
		if(mListAlbum != null){
			mListAlbum.clear();
			mListAlbum = null;
		}
		
		if(mLlHead != null){
			mLlHead.removeAllViews();
			mLlHead = null;
		}
		mGridViewRecent = null;
		mHeadGridViewAdapter = null;
		if(mListRecent != null){
			mListRecent.clear();
			mListRecent = null;
		}
		
		mGvSelectMore = null;
		mSelectMoreGridViewAdapter = null;
		if(mListSelectMore != null){
			mListSelectMore.clear();
			mListSelectMore = null;
		}
		
		mRlBottom=null;
		mGvBottom=null;
		mFootGridViewAdatper=null;
		if(mlistSelectedFile != null){
			mlistSelectedFile.clear();
			mlistSelectedFile = null;
		}
		
		mLlFinish = null;
		
		mPhotoUri = null;
		mCameraFile =null;
		if(mMapRecent != null){
			mMapRecent.clear();
			mMapRecent = null;
		}
		if(mMapSelectMore != null){
			mMapSelectMore.clear();
			mMapSelectMore = null;
		}
		mUpdateUI=null;
		
		mIntentService=null;
		if(mMapAlbumList != null){
			mMapAlbumList.clear();
			mMapAlbumList = null;
		}
		mRlLayout=null;
		mTvFinshFirst=null;
		mTvFinshSecond=null;
		super.onDestroy();
	}
	
	/**
	 * Back is handled by doBackEvent; when it returns false the key is consumed so the activity
	 * stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bFinish = true;
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				bFinish = doBackEvent();
				break;
		}
		return bFinish?super.onKeyDown(keyCode, event):false;
	}
	
	/**
	 * Two states: with an album grid showing, back returns to the album list and recomputes header
	 * marks, since selections may have changed in the grid, and returns false; with the list
	 * showing, the selection is dropped, the activity finishes and true is returned.
	 */
	public boolean doBackEvent(){
		mListSelectMore.clear();
		if(mGvSelectMore.getVisibility() == View.VISIBLE){//正在显示某个相册下的图片，返回相册列表
			mLvLocalAlbum.setVisibility(View.VISIBLE);
			mGvSelectMore.setVisibility(View.GONE);
			mHeadGridViewAdapter.initSelectState();
			mHeadGridViewAdapter.notifyDataSetChanged();
			m_alAdapter.setDisplay(true);
			
			mTitleView.getCenterView().setText(R.string.setting_album);
		}else if(View.GONE == mGvSelectMore.getVisibility()){//在相册列表界面，“返回”键为关闭该页面。
			mlistSelectedFile.clear();
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Routes clicks by the id of the AdapterView that fired them; in single-select mode an album
	 * image finishes immediately.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int vid = parent.getId();
		if (vid == R.id.grid_recent) {
			clickRecent(position);
		} else if (vid == R.id.lvLocalAlbum) {
			clickToSelectMore(position);
		} else if (vid == R.id.gvBottom) {
			disselectFoot(position);
		} else if (vid == R.id.gvSelectMore) {
			if(mIsMultiSelect){//多选
				mSelectMoreGridViewAdapter.setSelect(position);
			}else{//单选
				FileInfo fileInfo = (FileInfo) mSelectMoreGridViewAdapter.getItem(position);
				doSingSelectFinish(fileInfo.mFilePathOrName);
			}
		}
	}

	/**
	 * Position 0 launches the camera unless 9 images are already selected; other positions toggle
	 * (multi-select) or return the image (single-select).
	 */
	private void clickRecent(int position){
		if(9==mlistSelectedFile.size()&&position==0){
			ToastUtil.showToast(StarAppLocalAlbumMultiSelect.this,getString(R.string.max_to_select_image));
		}
		else if(position==0){
			try {
				mCameraFile =new File(getSotrePath());
				mPhotoUri = Uri.fromFile(mCameraFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to mCameraFile instead of
				// returning a thumbnail; request code 0 is what onActivityResult checks.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				Log.v(TAG, e.getMessage());
			}
		}
		else{
			if(mIsMultiSelect){//多选
				mHeadGridViewAdapter.setSelect(position);
			}else{//单选
				FileInfo fileInfo = (FileInfo) mHeadGridViewAdapter.getItem(position);
				doSingSelectFinish(fileInfo.mFilePathOrName);
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0&&mPhotoUri!=null){
			doCameraResult();
		}
	}
	/**
	 * Broadcasts a media scan so the photo joins the media store, then returns at once:
	 * multi-select appends it to the selection and returns the whole list, single-select returns
	 * its path.
	 */
	private void doCameraResult(){
		try {
			if(mCameraFile!=null&&mCameraFile.exists()){
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(mCameraFile);
				intent.setData(uri);
				sendBroadcast(intent);
				if(mIsMultiSelect){//多选
					FileInfo info = new FileInfo();
					info.mFilePathOrName=mCameraFile.getAbsolutePath();;
					mlistSelectedFile.add(info);
					doMultiSelectFinish();
				}else{//单选
					doSingSelectFinish(mCameraFile.getAbsolutePath());
				}
				
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	/* 获取保存路径 */
	@TargetApi(3)
	private String getSotrePath() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		String strDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath()+"/DCIM/Camera/";
		File dir = new File(strDir);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		String strPath = strDir +"IMG_"+t.format("%Y%m%d_%H%M%S")+".jpg";
		return strPath;
	}
	
	/**
	 * When the removed path is visible in the active grid, its setSelect does the removal so the
	 * grid overlay stays in step; otherwise the entry is removed directly. The header search
	 * starts at 1 to skip the camera tile.
	 */
	private void disselectFoot(int iPosition){
		String strRemovePath = mlistSelectedFile.get(iPosition).mFilePathOrName;
		if(mGvSelectMore.getVisibility()==View.VISIBLE){
			for(int i=0;i<mListSelectMore.size();i++){
				if(mListSelectMore.get(i).mFilePathOrName.equalsIgnoreCase(strRemovePath)){
					mSelectMoreGridViewAdapter.setSelect(i);
					return;
				}
			}
		}else if(View.GONE==mGvSelectMore.getVisibility()){
			for(int i=1;i<mListRecent.size();i++){
				if(mListRecent.get(i).mFilePathOrName.equalsIgnoreCase(strRemovePath)){
					mHeadGridViewAdapter.setSelect(i);
					return;
				}
			}
		}
		mlistSelectedFile.remove(iPosition);
		UpdateFoot();
	}
	
	/**
	 * Position 0 is the header, so valid rows are 1..albums; e.g. 5 albums give iSize 6, and
	 * positions 1 to 5 open indexes 0 to 4.
	 */
	private void clickToSelectMore(int iPos){
		int iSize = mListAlbum.size()+1;
		// position 0 is the list header
		if(iPos>=1&&iPos+1<=iSize){
			SortedMediaFiles smf = mListAlbum.get(iPos-1);
			if(smf != null){
				mTitleView.getCenterView().setText(smf.getDirName());
				mLvLocalAlbum.setVisibility(View.GONE);
				mGvSelectMore.setVisibility(View.VISIBLE);
				mListSelectMore.clear();
				List<FileInfo> listFI = smf.getFilesList();
				if(listFI != null){
					for(FileInfo fi:listFI){
						mListSelectMore.add(fi);
					}
				}
				// Marks are recomputed from mlistSelectedFile so images picked elsewhere show as
				// selected.
				mSelectMoreGridViewAdapter.initSelectState();
				mSelectMoreGridViewAdapter.setDisplay(true);
				mSelectMoreGridViewAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Shared image options: RGB_565 uses 2 bytes per pixel instead of 4, the default drawable
	 * covers loading, empty and failed cases, and the view is reset before each load so recycled
	 * cells show no stale image.
	 */
	public DisplayImageOptions mAvoidOOMOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.local_image_default)
			.showImageForEmptyUri(R.drawable.local_image_default)
			.showImageOnFail(R.drawable.local_image_default)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading()
			.build();
	
	/**
	 * Attached to both lists but reacts to nothing.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	/**
	 * Keeps the directory with its trailing slash, e.g. "/sdcard/DCIM/a.jpg" gives
	 * "/sdcard/DCIM/", which is the album key.
	 */
	private String getImageDirName(String strPath){
		return strPath.substring(0, strPath.lastIndexOf('/') + 1);
	}
	@Override
	protected void onStart() {
		AsyncTask task = new AsyncTask() {
			@Override
			protected void onPostExecute(Object o) {
				LocalImageController.getInstance().notifyObservers();
				super.onPostExecute(o);
			}

			@Override
			protected Object doInBackground(Object[] params) {
				Cursor cursor = null;
				try {
					// Clearing first means each scan rebuilds albums from scratch.
					mMapAlbumList.clear();
					String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN };
					ContentResolver cr = getContentResolver();
					cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							long lID = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							String strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
							long lDateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
							File fImagePath = new File(strImagePath);
							// Rows whose file is gone from disk are skipped.
							if(fImagePath.exists()){
								String strImageDir = getImageDirName(strImagePath);
								String strImageExt =  StarAppUtils.getExtFromFilename(strImagePath);
								// Only files whose extension passes judgeExtensionIsValid, with
								// the GIF flag, become album entries.
								if(!TextUtils.isEmpty(strImageExt)&&StarAppUtils.judgeExtensionIsValid(strImageExt,mIsUsedGif)){
									if(!mMapAlbumList.containsKey(strImageDir)){
										File dir = new File(strImageDir);
										// Directories with any path segment starting with a dot
										// (e.g. "/sdcard/.thumbs/") are skipped; continue adds no
										// map entry, so each later image of that directory is
										// rechecked.
										if(dir.isDirectory() && -1== strImageDir.indexOf("/.")){
											FileInfo dirInfo = new FileInfo();
											dirInfo.mFilePathOrName=dir.getAbsolutePath();
											
											SortedMediaFiles smf= new SortedMediaFiles();
											smf.mDirInfo=dirInfo;
											
											
											mMapAlbumList.put(strImageDir, smf);
										}else{
											continue;
										}
									}
									
									SortedMediaFiles smf = mMapAlbumList.get(strImageDir);
									if(smf != null){
										FileInfo fi = new FileInfo();
										fi.mFilePathOrName=strImagePath;
										fi.mLastModified = lDateTaken;
										fi.mID = lID;
										// An album's timestamp is the newest DATE_TAKEN among its
										// images.
										smf.mDirInfo.mLastModified = Math.max(lDateTaken,smf.mDirInfo.mLastModified);
										smf.addFile(fi);
									}
								}
							}
						}
					}
					
					// HashMap iteration order is not defined, so any album order comes from
					// LocalImageController.
					LocalImageController.getInstance().clearLocalMedia();
					Iterator<?> iter = mMapAlbumList.entrySet().iterator(); 
					while (iter.hasNext()) {
					    Map.Entry entry = (Map.Entry) iter.next(); 
					    LocalImageController.getInstance().addMediaFile((SortedMediaFiles) entry.getValue());
					}
				} catch (Exception e) {
					return null;
				}finally{
					if(cursor!=null){
						cursor.close();
					}
				}
				return null;
			}

		};
		// execute,task会新起一个独立线程执行doInBackground方法
		task.execute();
		super.onStart();
	}
	/**
	 * Reports whether a service with exactly this class name is among the first 30 running
	 * services.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {  
		boolean isRunning = false;  
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);  
		if (!(serviceList.size() > 0)) {  
			return false;  
		}  
		for (int i = 0; i < serviceList.size(); i++) {  
			if (serviceList.get(i).service.getClassName().equals(className) == true) {  
				isRunning = true;  
				break;  
			}  
		}  
		return isRunning;  
	}
	
	/**
	 * Removes the first case-insensitive match; the break is required because removing inside a
	 * for-each and continuing would throw ConcurrentModificationException.
	 */
	private void removeSeletedImg(String strPath){
		for (FileInfo info : mlistSelectedFile) {
			if(info.mFilePathOrName.compareToIgnoreCase(strPath)==0){
				mlistSelectedFile.remove(info);
				break;
			}
		}
	}
	
}
