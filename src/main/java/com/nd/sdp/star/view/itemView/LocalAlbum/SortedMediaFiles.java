/*
 * Groups the files found in one directory with that directory's FileInfo and keeps them in a
 * priority queue ordered by FileInfo.lastModifiedCmp. Ordered views are made by draining the queue
 * with poll and adding the entries back, which getFilesList, removeFile and writeToParcel rely on.
 * The class can travel in a Parcel: writeToParcel writes the directory, a count and each file, and
 * the private Parcel constructor reads them back in that order.
 */
package com.nd.sdp.star.view.itemView.LocalAlbum;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class SortedMediaFiles implements Parcelable
{
	public static final Creator<SortedMediaFiles> CREATOR = new Creator<SortedMediaFiles>()
	{
		@Override
		public SortedMediaFiles createFromParcel(Parcel in)
		{
			return new SortedMediaFiles(in);
		}

		@Override
		public SortedMediaFiles[] newArray(int size)
		{
			return new SortedMediaFiles[size];
		}
	};
	/**
	 * May be null; the camera checks and getDirName then report false or an empty name.
	 */
	public FileInfo mDirInfo;
	private PriorityQueue<FileInfo> mFiles;

	public SortedMediaFiles()
	{
		mFiles = new PriorityQueue<>(11, new Comparator()
		{
			@Override
			public int compare(Object lhs, Object rhs)
			{
				return this.compareFiles((FileInfo) lhs, (FileInfo) rhs);
			}

			public int compareFiles(FileInfo lhs, FileInfo rhs)
			{
				return lhs.lastModifiedCmp(rhs);
			}

		});
	}

	public void addFile(FileInfo fi)
	{
		mFiles.add(fi);
	}

	public boolean isFilesEmpty()
	{
		return mFiles.isEmpty();
	}

	/**
	 * Never returns null; an empty queue gives an empty list.
	 */
	public ArrayList<FileInfo> getFilesList()
	{
		ArrayList<FileInfo> list = new ArrayList<>();

		FileInfo fi = mFiles.poll();
		while (fi != null)
		{
			list.add(fi);
			fi = mFiles.poll();
		}

		for (FileInfo temp : list)
		{
			mFiles.add(temp);
		}

		return list;
	}

	public boolean isInCameraPath()
	{
		boolean bIsCameraPath = false;
		if (mDirInfo == null)
		{
			bIsCameraPath = false;
		}
		else
		{
			// Case-insensitive match against the external storage's DCIM folder, whereas
			// isTheCameraPath needs an exact match with its Camera subfolder.
			String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
			bIsCameraPath = mDirInfo.mFilePathOrName.equalsIgnoreCase(strCameraPath);
		}
		return bIsCameraPath;
	}

	public boolean isTheCameraPath()
	{
		boolean bIsCameraPath = false;
		if (mDirInfo == null)
		{
			bIsCameraPath = false;
		}
		else
		{
			String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
			bIsCameraPath = mDirInfo.mFilePathOrName.equals(strCameraPath);
		}
		return bIsCameraPath;
	}

	/**
	 * Removes every entry whose name matches strFile ignoring case; all others are put back.
	 */
	public void removeFile(String strFile)
	{
		if (!mFiles.isEmpty())
		{
			List<FileInfo> list = new ArrayList<>();
			FileInfo fi = mFiles.poll();
			while (fi != null)
			{
				if (!fi.mFilePathOrName.equalsIgnoreCase(strFile))
				{
					list.add(fi);
				}
				fi = mFiles.poll();
			}

			for (FileInfo temp : list)
			{
				mFiles.add(temp);
			}
		}
	}

	public String getDirName()
	{
		String strRet = "";
		if (mDirInfo == null)
		{
			strRet = "";
		}
		else
		{
			strRet = new String(mDirInfo.mFilePathOrName);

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

	public int getFilesCount()
	{
		return mFiles == null ? 0 : mFiles.size();
	}

	public FileInfo getFirstFile()
	{
		// Returns the head of the queue without removing it, or null when empty.
		return mFiles == null ? null : mFiles.peek() == null ? null : mFiles.peek();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(mDirInfo, flags);

		// The count written first tells the reader how many entries follow; for example, two files
		// give 2 followed by two FileInfo records.
		List<FileInfo> listFI = getFilesList();
		if (listFI != null)
		{
			dest.writeInt(listFI.size());
			for (FileInfo fi : listFI)
			{
				dest.writeParcelable(fi, flags);
			}
		}
		else
		{
			dest.writeInt(0);
		}
	}

	private SortedMediaFiles(Parcel in)
	{
		mDirInfo = in.readParcelable(FileInfo.class.getClassLoader());
		// The comparator is rebuilt here, since it is not part of the parcel, so a read copy
		// orders files like the original.
		mFiles = new PriorityQueue<>(11, new Comparator()
		{
			@Override
			public int compare(Object lhs, Object rhs)
			{
				return this.compareFiles((FileInfo) lhs, (FileInfo) rhs);
			}

			public int compareFiles(FileInfo lhs, FileInfo rhs)
			{
				return lhs.lastModifiedCmp(rhs);
			}

		});

		int iSize = in.readInt();
		FileInfo fi;
		for (int i = 0; i < iSize; i++)
		{
			fi = in.readParcelable(FileInfo.class.getClassLoader());
			mFiles.add(fi);
		}
	}
}
