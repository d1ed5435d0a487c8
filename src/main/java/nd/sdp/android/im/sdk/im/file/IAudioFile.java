/*
 * Extends the file contract with a single int duration getter.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * A voice file with its length in seconds.
 */
public interface IAudioFile extends ISDPFile {

    int getDuration();
}
