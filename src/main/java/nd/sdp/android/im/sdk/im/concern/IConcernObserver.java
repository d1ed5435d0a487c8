/*
 * Callbacks for loading the concern list, adding a Concern, and deleting one by URI.
 */
package nd.sdp.android.im.sdk.im.concern;

import nd.sdp.android.im.contact.friend.model.Concern;

/**
 * Told when the concerned-user list changes.
 */
public interface IConcernObserver {

    void onInitConcern();

    void onAddConcern(Concern concern);

    void onDeleteConcern(String uri);
}
