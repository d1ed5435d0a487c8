/*
 * Holds an update's state, the server's VersionInfo and its download folder. It is Parcelable so
 * the update can be passed as a single Intent extra between the dialog, the service and the
 * receivers.
 */
package com.nd.sdp.star.version;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

public class AppUpdateInfo implements Parcelable {
	private AppUpdateHandler.UPDATE_STATE state;
	private VersionInfo info;
	private AppUpdateFolder folder;
	
	public AppUpdateHandler.UPDATE_STATE getState() {
		return state;
	}
	public void setState(AppUpdateHandler.UPDATE_STATE state) {
		this.state = state;
	}
	public VersionInfo getInfo() {
		return info;
	}
	public void setInfo(VersionInfo info) {
		this.info = info;
	}
	
	public AppUpdateInfo() {
	}
	public AppUpdateFolder getFolder() {
		return folder;
	}
	public void setFolder(AppUpdateFolder folder) {
		this.folder = folder;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null state is written as -1; otherwise the ordinal is written and read back through
		// values(), so ordinal 2 becomes values()[2]. The enum order must match on both sides.
		dest.writeInt(this.state == null ? -1 : this.state.ordinal());
		// Fields are read back in exactly this order: state, then the serializable VersionInfo,
		// then the folder.
		dest.writeSerializable(this.info);
		dest.writeParcelable(this.folder, 0);
	}
	protected AppUpdateInfo(Parcel in) {
		int tmpState = in.readInt();
		this.state = tmpState == -1 ? null : AppUpdateHandler.UPDATE_STATE.values()[tmpState];
		this.info = (VersionInfo) in.readSerializable();
		// AppUpdateFolder's class loader is passed so its CREATOR can be found when unparcelling.
		this.folder = in.readParcelable(AppUpdateFolder.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<AppUpdateInfo> CREATOR = new Parcelable.Creator<AppUpdateInfo>() {
		@Override
		public AppUpdateInfo createFromParcel(Parcel source) {
			return new AppUpdateInfo(source);
		}

		@Override
		public AppUpdateInfo[] newArray(int size) {
			return new AppUpdateInfo[size];
		}
	};
}
