/*
 * Listener for changes to public accounts. Every callback gets the full account detail except
 * onOfficialAccountCanceled, which receives only the numeric account id.
 */
package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Told when a public account is followed, unfollowed, changed or cancelled.
 */
public interface IOAStatusObserver {

    void onOfficialAccountSubed(OfficialAccountDetail account);

    void onOfficialAccountUnsubed(OfficialAccountDetail account);

    void onOfficialAccountUnCollect(OfficialAccountDetail account);

    void onOfficialAccountChanged(OfficialAccountDetail account);

    void onOfficialAccountMenuChanged(OfficialAccountDetail account);

    void onOfficialAccountLogoChanged(OfficialAccountDetail account);

    void onOfficialAccountCanceled(long pspId);
}
