/*
 * Audio attachment file that adds a playback duration, stored by the setter and returned unchanged
 * by the getter.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IAudioFile;

public class AudioFileImpl extends SDPFileImpl implements IAudioFile {
	private int mDuration;
	public AudioFileImpl(){
	}
	@Override
	public int getDuration() {
		return mDuration;
	}
	public void setDuration(int duration){
		this.mDuration = duration;
	}
}
