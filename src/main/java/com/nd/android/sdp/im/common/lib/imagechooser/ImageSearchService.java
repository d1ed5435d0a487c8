/*
 * Scans device storage for images on the IntentService worker thread. Each intent clears
 * LocalImageController, gets the storage volume paths through reflection and walks each volume up
 * to three directory levels deep. Every directory that holds images is stored as a
 * SortedMediaFiles through addMediaFile, and observers are notified once the scan is complete. If
 * the reflection step fails, the results are cleared again and only the default external storage
 * is scanned before observers are notified.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件搜索服务
 */
public class ImageSearchService extends IntentService
{
    /**
     * <创建文件搜索服务>
     */
    public ImageSearchService()
    {
        // Names the worker thread that runs onHandleIntent.
        super("FileSearch");
    }

    /**
     * 文件所有的后缀类型
     */
    final String[] m_photoSuffixes= 
        {
            ".png",".jpg",".gif",".bmp",".jpeg"
        };

    /**
     * 检测传入的文件名是否未是所有图片的后缀
     * @param strFile 文件名
     * @return true 是可以的后缀
     *         false 不是可以的后缀
     */
    private boolean isImage(String strFile)
    {
        // Compares against lower-case suffixes only, so callers must pass a lower-cased name, as
        // traversal1 does.
        for (String suffix : m_photoSuffixes)
        {
            if (strFile.endsWith(suffix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Clearing first keeps images from an earlier scan from showing up twice.
        LocalImageController.getInstance().clearLocalMedia();

        StorageManager sm = (StorageManager)getSystemService(STORAGE_SERVICE);
        boolean notified = false;
        try
        {
        	// getVolumePaths is reached by reflection. Any reflection failure is printed, and the
        	// default external storage is scanned instead before observers are notified.
        	if (Integer.parseInt(Build.VERSION.SDK ) >= 11) {
				Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
            	String[] paths = (String[])getVolumePathsMethod.invoke(sm);
            	if (paths != null) {
            		// Volumes are scanned from the last path to the first, which sets the order in
            		// which their directories reach the controller.
            		for (int i = paths.length - 1; i >= 0; i--) {
            			startTraversal(paths[i]);
					}
            	}else {
            		String rootPath = Environment.getExternalStorageDirectory().getPath();
    	            startTraversal(rootPath);
            	}
        	} else {
        		String rootPath = Environment.getExternalStorageDirectory().getPath();
	            startTraversal(rootPath);
        	}
        	
            // Reached only when the reflective branch did not throw, and notified then blocks the
            // fallback scan below.
            LocalImageController.getInstance().notifyObservers();
            notified = true;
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
        if (!notified)
        {
            // A volume may already have been scanned before the exception, so the results are
            // cleared again before the fallback scan.
            LocalImageController.getInstance().clearLocalMedia();
            startTraversal(Environment.getExternalStorageDirectory().getPath());
            LocalImageController.getInstance().notifyObservers();
        }
    }

    /**
     * Returns the last path segment, ignoring one trailing slash. Example: "/sdcard/DCIM/" gives
     * "DCIM"; a path with no slash comes back whole; null gives "".
     */
    public String getDirName(String strDir)
    {
        if (strDir == null)
        {
            return "";
        }

        String strRet = new String(strDir);
        // 去掉末尾的 / 号
        if (strRet.endsWith("/"))
        {
            strRet = strRet.substring(0, strRet.length() - 1);
        }

        int iPos = strRet.lastIndexOf('/');
        strRet = strRet.substring(iPos + 1, strRet.length());
        return strRet;
    }


    /**
     * A null or empty path is ignored; otherwise it becomes a single root at depth 0.
     */
    private void startTraversal(String path)
    {
    	if (!TextUtils.isEmpty(path)) {
    		String[] rooRoots = {path};
    		traversal1(rooRoots, 0);
    	}
    }
    
    // 递归遍历文件夹（最多三层）
    private void traversal1(String[] directories, int traversalCount)
    {
    	// The depth is counted on entry: roots are level 1, their children level 2 and
    	// grandchildren level 3, and the check below stops recursion at level 3.
    	++ traversalCount;
        // 列举文件夹/文件
        for (String dirPath : directories)
        {
            // 排除隐藏文件夹
            File dir = new File(dirPath);
           
            // Paths that are not directories, and directories whose name starts with ".", are
            // skipped with nothing recorded.
            if (dir.isDirectory() && !getDirName(dirPath).startsWith("."))
            {
                FileInfo dirInfo = new FileInfo();
                dirInfo.mFilePathOrName = dir.getAbsolutePath();
                dirInfo.mLastModified = dir.lastModified();

                // Both collectors share the same dirInfo object, so the timestamp update made
                // through photo is also seen through files.
                final SortedMediaFiles photo = new SortedMediaFiles();
                final SortedMediaFiles files = new SortedMediaFiles();
                photo.mDirInfo = dirInfo;
                files.mDirInfo = dirInfo;

                // The filter always returns false, so the listFiles result is empty and discarded.
                // All the work happens inside accept, once for each child.
                dir.listFiles(new FileFilter(){

                    @Override
                    public boolean accept(File pathname) {
                        if (pathname.isDirectory())
                        {
                            // 目录名
                            String name = pathname.getName();
                            FileInfo fi = new FileInfo();
                            // Subdirectory entries hold only the bare name, and the parent path is
                            // added later when the child path is built; image entries below hold
                            // full paths.
                            fi.mFilePathOrName = name;
                            fi.mLastModified = pathname.lastModified();
                            files.addFile(fi);
                        }
                        else
                        {
                            // 文件名
                            String name = pathname.getName();
                            String lcName = pathname.getName().toLowerCase(Locale.getDefault());
                            boolean bIsImage = isImage(lcName);

                            // 保存图片
                            if (bIsImage)
                            {
                                FileInfo fi = new FileInfo();
                                fi.mFilePathOrName = photo.mDirInfo.mFilePathOrName + "/" + name;
                                fi.mLastModified = pathname.lastModified();
                                // The directory's timestamp becomes the newest of its own and its
                                // images' modification times.
                                photo.mDirInfo.mLastModified = Math.max(fi.mLastModified, photo.mDirInfo.mLastModified);
                                photo.addFile(fi);
                            }
                        }

                        return false;
                    }
                });
                // 保存文件夹中的照片
                if (!photo.isFilesEmpty())
                {
                    // Only directories with at least one image are handed to the controller.
                    LocalImageController.getInstance().addMediaFile(photo);
                }

                // 按DCIM、其他子文件夹的顺序，把文件夹存到队列中
                List<FileInfo> listFI = files.getFilesList();
                if (listFI != null)
                {
                    // 两个临时列表，最终把它们的内容合并在一起
                    ArrayList<String> DCIMList = new ArrayList<String>();
                    ArrayList<String> otherList = new ArrayList<String>();
                    for (FileInfo fi : listFI)
                    {
                        // 看是否要忽略隐藏文件名
                        if (fi.mFilePathOrName.startsWith("."))
                        {
                            continue;
                        }
                        // Subdirectories whose names contain "face", "cover" or "show" are
                        // skipped; the match is case-sensitive and may hit anywhere in the name.
                        if (fi.mFilePathOrName.contains("face") || fi.mFilePathOrName.contains("cover") || fi.mFilePathOrName.contains("show")) {
                            continue;
                        }
                        // 检测本目录名是否是DCIM目录
                        String path = files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName;
                        // The test checks the whole path, not just the child name, so every child
                        // under a DCIM ancestor also goes to DCIMList. Example:
                        // "/sdcard/DCIM/Camera".
                        if (path.contains("DCIM"))
                        {
                            DCIMList.add(path);
                        }
                        else // 其他文件夹
                        {
                            otherList.add(files.mDirInfo.mFilePathOrName + "/" + fi.mFilePathOrName);
                        }
                    }
                    // DCIM paths come first, so their subtrees are walked before the other folders
                    // at the next level.
                    DCIMList.addAll(otherList);
                    if (DCIMList.size() >= 1)
                    {
                    	// At level 3 the children are collected but not walked.
                    	if(traversalCount < 3) {
                    		String[] arry = new String[DCIMList.size()];
                    		traversal1(DCIMList.toArray(arry), traversalCount);
                    	}
                        otherList.clear();
                        DCIMList.clear();
                    }
                }
            }
        }
    }
}
