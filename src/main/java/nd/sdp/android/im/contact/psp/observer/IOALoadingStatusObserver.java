/*
 * A single-method callback that receives the loading status as an int code.
 */
package nd.sdp.android.im.contact.psp.observer;

/**
 * Told when the public-account list starts or ends loading.
 */
public interface IOALoadingStatusObserver {

    void onLoadingStatusChange(int status);
}
