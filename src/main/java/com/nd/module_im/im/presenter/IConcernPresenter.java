/*
 * Presenter contract for marking a contact, named by its uri, as a special concern and for setting
 * whether its notices shake; its view interface receives the results and shows or hides progress.
 */
package com.nd.module_im.im.presenter;

import nd.sdp.android.im.contact.friend.model.Concern;

/**
 * The "special concern" of a contact: its notifications come first and may shake the phone.
 */
public interface IConcernPresenter {

    void init(String uri);

    void initConcern();

    void addConcern();

    void removeConcern();

    void setShake(boolean set);

    void quit();

    interface IView {
        void onInitComplete(Concern concern);

        void onAddConcernResult(boolean success);

        void onRemoveConcernResult(boolean success);

        void onAddConcern();

        void onRemoveConcern();

        void onSetShake(boolean set);

        void showProgress();

        void dismissProgress();

        void toast(int resId);
    }
}
