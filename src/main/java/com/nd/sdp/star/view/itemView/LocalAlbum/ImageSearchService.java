/*
 * Scans device storage for image files and publishes them, grouped by directory, through the
 * shared LocalImageController. Each handled intent first empties the controller's queue. It then
 * walks every storage volume path obtained by reflection, or the default external storage when
 * that is unavailable, and finally notifies the controller's observers. startTraversal hands a
 * root to the recursive traversal1, which wraps each directory holding images in a
 * SortedMediaFiles and queues it, then descends into chosen subdirectories up to a fixed depth.
 */
package com.nd.sdp.star.view.itemView.LocalAlbum;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSearchService extends IntentService
{
	public ImageSearchService()
	{
		super("FileSearch");
	}

	final String[] m_photoSuffixes = { ".png", ".jpg", ".gif", ".bmp", ".jpeg" };

	/**
	 * Expects a lowercased name, which the caller supplies: "IMG_01.JPG" becomes "img_01.jpg" and
	 * matches ".jpg".
	 */
	private boolean isImage(String strFile)
	{
		boolean bRet = false;
		for (String str : m_photoSuffixes)
		{
			if (strFile.endsWith(str))
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// 从SDcard中查找媒体文件

		LocalImageController.getInstance().clearLocalMedia();

		// 设置Android 版本的判断的根据为Android 3.0
		// 若大于等于Android 3.0则通过getVolumePaths得到所有的外置以及内置sdcard路径
		StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
		// Remains false when a reflection exception is thrown, which triggers the default-storage
		// scan and notify below.
		boolean bDone = false;
		try
		{
			// On API 11 and above every volume path is taken by reflection; any reflection failure
			// is caught below and the default external storage is scanned instead.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11)
			{
				String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
				if (paths != null)
				{
					for (int i = paths.length - 1; i >= 0; i--)
					{
						startTraversal(paths[i]);
					}
				}
				else
				{
					// 表示版本在3.0之前或者其他原因没有获得到外置/内置sd卡路径
					String path = Environment.getExternalStorageDirectory().getPath();
					startTraversal(path);
				}
			}
			else
			{
				// 表示版本在3.0之前或者其他原因没有获得到外置/内置sd卡路径
				String path = Environment.getExternalStorageDirectory().getPath();
				startTraversal(path);
			}
			LocalImageController.getInstance().notifyObservers();
			bDone = true;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		if (!bDone)
		{
			startTraversal(Environment.getExternalStorageDirectory().getPath());
			LocalImageController.getInstance().notifyObservers();
		}
	}

	//获取目录名
	public String getDirName(String strDir)
	{
		// Null gives an empty name; one trailing slash is dropped and the text after the last
		// slash kept, so "/sdcard/DCIM/" gives "DCIM".
		String strRet = "";
		if (strDir != null)
		{
			strRet = new String(strDir);

			//检查路径结尾是否有"/"用以去掉路径最后的"/"
			if (strRet.endsWith("/"))
			{
				strRet = strRet.substring(0, strRet.length() - 1);
			}

			//取得目录名
			int iPos = strRet.lastIndexOf('/');
			strRet = strRet.substring(iPos + 1, strRet.length());
		}
		return strRet;
	}

	/**
	 * 遍历目录
	 */
	private void startTraversal(String path)
	{
		if (!TextUtils.isEmpty(path))
		{
			traversal1(new String[] { path }, 0);
		}
	}

	private void traversal1(String[] directory, int depth)
	{
		// Depth is the level being scanned: root 1, children 2, grandchildren 3; since recursion
		// needs depth below 3, a grandchild's subdirectories are never visited.
		++depth;
		for (String files : directory)
		{
			File file = new File(files);
			if (file.isDirectory() && !getDirName(files).startsWith("."))
			{
				FileInfo dirInfo = new FileInfo();
				dirInfo.mFilePathOrName = file.getAbsolutePath();
				dirInfo.mLastModified = file.lastModified();

				final SortedMediaFiles photo = new SortedMediaFiles();
				final SortedMediaFiles files_ = new SortedMediaFiles();

				// Both share one FileInfo, so raising its time for an image also affects files_.
				photo.mDirInfo = dirInfo;
				files_.mDirInfo = dirInfo;

				// Used only for side effects: each entry is sorted into subdirectories or images,
				// and false is returned so listFiles keeps nothing.
				file.listFiles(new FileFilter()
				{
					@Override
					public boolean accept(File pathname)
					{
						if (pathname.isDirectory())
						{
							final String name = pathname.getName();

							final FileInfo fi = new FileInfo();
							fi.mFilePathOrName = name;
							fi.mLastModified = pathname.lastModified();

							files_.addFile(fi);
						}
						else
						{
							final String name = pathname.getName();
							final String lcName = pathname.getName().toLowerCase(Locale.getDefault());
							boolean bIsImage = isImage(lcName);
							if (bIsImage)
							{
								final FileInfo fi = new FileInfo();
								fi.mFilePathOrName = photo.mDirInfo.mFilePathOrName + "/" + name;
								fi.mLastModified = pathname.lastModified();
								// The directory takes the time of its newest image when that is
								// later than its own.
								photo.mDirInfo.mLastModified = Math.max(fi.mLastModified, photo.mDirInfo.mLastModified);
								photo.addFile(fi);
							}
						}
						return false;
					}
				});

				// Queued only when the directory directly holds at least one image.
				if (!photo.isFilesEmpty())
				{
					LocalImageController.getInstance().addMediaFile(photo);
				}

				List<FileInfo> listFI = files_.getFilesList();
				if (listFI != null)
				{
					ArrayList<String> DCIMList = new ArrayList<String>();
					ArrayList<String> otherList = new ArrayList<String>();
					for (FileInfo fi : listFI)
					{
						// Skips subdirectories whose names start with a dot or contain "face",
						// "cover" or "show".
						if (!fi.mFilePathOrName.startsWith(".") && !fi.mFilePathOrName.contains("face") &&
								!fi.mFilePathOrName.contains("cover") && !fi.mFilePathOrName.contains("show"))
						{
							String path = files_.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName;
							if (path.contains("DCIM"))
							{
								DCIMList.add(path);
							}
							else
							{
								otherList.add(files_.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName);
							}
						}
					}

					// Paths containing "DCIM" go first, so those subdirectories are scanned before
					// their siblings.
					DCIMList.addAll(otherList);
					if (DCIMList.size() >= 1)
					{
						if(depth < 3)
						{
							String[] arrayDirs = new String[DCIMList.size()];
							traversal1(DCIMList.toArray(arrayDirs), depth);
						}
						otherList.clear();
						DCIMList.clear();
					}
				}
			}
		}
	}
}
