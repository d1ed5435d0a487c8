/*
 * Shows the long-press menu for an image in the picture viewer and can add a QR-code item to it.
 * onLongClick stores the url, context and bitmap in fields, takes the enabled items from
 * PictureLongClickFactory, and calls triggerQRDetect, which runs detection on an io thread.
 * Results come back on the main thread. A positive detection appends the QR item to the stored
 * list, and completion or error then builds the dialog from the stored fields. mQRDetectSub is set
 * only while a detection is pending, and mCurrDialog holds the one menu shown at a time.
 */
package com.nd.module_im.viewInterface.chat.picture;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_QRDetect;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnPictureLongClickListener implements PhotoViewPagerActivity.OnImageLongClick {

    /**
     * Set only while a detection is pending. triggerQRDetect starts nothing while it is set, and
     * both terminal callbacks reset it to null.
     */
    private Subscription mQRDetectSub = null;

    /**
     * Inputs of the latest long click, which the detection callbacks read when they build the
     * menu. A long click during a pending detection only replaces these values, and the running
     * detection then builds the menu from the new ones.
     */
    private String mImageUrl;
    private Bitmap mBitmap;
    private List<IPictureLongClick> mPictureLongClicks;
    private Context mContext;

    private MaterialDialog mCurrDialog;

    /**
     * Labels keep list order, so the dialog's index i maps back to element i of the same list in
     * createMenu.
     */
    private String[] getMenuItemLabels(Context context, List<IPictureLongClick> pictureLongClicks) {
        String[] items = new String[pictureLongClicks.size()];
        for(int i=0, size = pictureLongClicks.size(); i  < size; i++){
            items[i] = pictureLongClicks.get(i).getLabel(context);
        }
        return items;
    }

    private void triggerQRDetect(final Context context, final Bitmap bmp){
        if(mQRDetectSub == null){
            mQRDetectSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        if(bmp != null){
                            // Only the first result is checked, and the QR item is offered only
                            // when it holds isQrcode set to true. A null bitmap emits nothing and
                            // goes straight to completion, so that menu has no QR item.
                            MapScriptable[] mapScriptables = IMComponent.triggerQRCodeDetect(context, bmp);
                            if(mapScriptables != null && mapScriptables.length > 0){
                                MapScriptable mapScriptable = mapScriptables[0];
                                if(mapScriptable.containsKey("isQrcode")){
                                    // A null or non-Boolean value throws here; the catch below
                                    // handles it and the detection ends in onError.
                                    boolean isQrCode = (Boolean) mapScriptable.get("isQrcode");
                                    if(isQrCode){
                                        subscriber.onNext(null);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // The onCompleted from the finally block is ignored after onError, so the
                        // error handler builds the menu, without the QR item.
                        subscriber.onError(e);
                    }finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    mQRDetectSub = null;
                    createMenu(mContext, mPictureLongClicks, mImageUrl, mBitmap);
                }

                @Override
                public void onError(Throwable e) {
                    mQRDetectSub = null;
                    createMenu(mContext, mPictureLongClicks, mImageUrl, mBitmap);
                }

                @Override
                public void onNext(Object o) {
                    // Runs before onCompleted, so the QR item is already the last element of the
                    // list when the menu is built.
                    addQRDetectItem();
                }
            });

        }
    }

    private void addQRDetectItem(){
        if(mPictureLongClicks != null){
            mPictureLongClicks.add(new PictureLongClick_QRDetect());
        }
    }

    private void createMenu(Context context, final List<IPictureLongClick> pictureLongClicks, final String imageUrl, final Bitmap bmp){
        // Dismisses any menu still open, so at most one menu is shown.
        if(mCurrDialog != null){
            mCurrDialog.dismiss();
            mCurrDialog = null;
        }
        String[] items = getMenuItemLabels(context, pictureLongClicks);
        // An empty list shows no dialog at all.
        if(items.length == 0){
            return;
        }

        mCurrDialog = new MaterialDialog.Builder(context).items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                       @Override
                       public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                              pictureLongClicks.get(i).onClick(view.getContext(), imageUrl, bmp);
                        }
                    })
                .negativeText(android.R.string.cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling stops any detection still held in mQRDetectSub.
                        if(mQRDetectSub != null){
                            mQRDetectSub.unsubscribe();
                        }
                    }
                }).show();
    }



    @Override
    public void onLongClick(View view, String imageUrl, Bitmap bitmap) {
        mImageUrl = imageUrl;
        mContext = view.getContext();
        mBitmap = bitmap;
        // Each call returns a fresh list, so the QR item appended later never reaches the
        // factory's registry.
        mPictureLongClicks = PictureLongClickFactory.getInstance().buildMenuItems(imageUrl);

        triggerQRDetect(view.getContext(), bitmap);

    }
}
