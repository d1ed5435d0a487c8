/*
 * Static helpers for the official account screens. getProperName shortens a display name, and
 * setImage loads a picture through the shared image loader. A shared listener switches the scale
 * type as loading moves on. The two observable factories subscribe to or collect an account, and
 * undo either action, by id; the network call runs on an IO thread, and results and errors are
 * delivered on the main thread. When the server gives no readable error message, getSubToast
 * supplies the fallback text.
 */
package com.nd.module_im.im.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PspUtils {

	/**
	 * Shared by every view passed to setImage: FIT_CENTER while loading or after a failure, so the
	 * placeholder fits, and CENTER_CROP once the real bitmap arrives.
	 */
	static ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (null != view && view instanceof ImageView) {
				((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (null != view && view instanceof ImageView) {
				((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (null != view && view instanceof ImageView) {
				((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		public void onLoadingProgress(long progress, long total) {

		}
	};

	/**
	 * Names longer than 10 chars keep their first 10 plus "...": "abcdefghijkl" becomes
	 * "abcdefghij...". A name of exactly 10 chars is unchanged, and null returns null.
	 */
	public static String getProperName(String name) {
		String ret = null;

		if (null == name) {
			ret = null;
		} else if (name.length() > 10) {
			ret = name.substring(0, 10) + "...";
		} else {
			ret = name;
		}
		return ret;
	}

	/**
	 * When img is null, an empty URL is still passed to the loader, and it is also the
	 * memory-cache key.
	 */
	public static void setImage(IPictureFile img, ImageView view, int png) {
		String url = "";
		if (img != null) {
			url = IMStringUtils.getFullImageUrl(img.getUrl(), png);
		} else {
			IMErrorLogger.log(PspUtils.class.getSimpleName(), "PictureFile is null");
		}

		ImageLoader.getInstance().displayImage(
				url,
				view,
				IMGlobalVariable.chatDisplayOptions,
				mLoadingListener);
	}

	/**
	 * "SUB" subscribes to the account and "ENT" collects it. The request runs again for each
	 * subscriber, since nothing starts until subscribe.
	 */
	public static Observable getSubObservable(final long pspId, final String type) {
		Observable<OfficialAccountDetail> resultAccount = Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {

			@Override
			public void call(final Subscriber<? super OfficialAccountDetail> subscriber) {
				try {
					try {
						OfficialAccountDetail info = null;
						// type must not be null, because a switch on a null String throws
						// NullPointerException. Any other value emits nothing and only completes.
						switch (type) {
						case "SUB":
							info = MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(pspId);
							subscriber.onNext(info);
							break;
						case "ENT":
							info = MyOfficialAccounts.INSTANCE.collectOfficialAccount(pspId);
							subscriber.onNext(info);
							break;
						default:
							break;
						}
					} catch (ResourceException e) {
						// Only ResourceException is turned into onError, carrying a new Throwable
						// that holds just the display message. The original exception goes to the
						// error log, and if no message is found the subscribe or collect failure
						// text is used.
						String errorMsg = ExceptionUtils
								.getDisplayMessage(IMGlobalVariable.getContext(), e);
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = getSubToast(true, type, false);
						}
						subscriber.onError(new Throwable(errorMsg));
						IMErrorLogger.log(PspUtils.class, "subscribePsp exception", e);
					}
				} finally {
					subscriber.onCompleted();
				}
			}
		});
		// Returned as a raw Observable, so callers cast each emitted item to
		// OfficialAccountDetail.
		Observable data = resultAccount.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		return data;
	}

	/**
	 * Mirror of getSubObservable: "SUB" unsubscribes from the account and "ENT" removes it from
	 * the collection, with the same threading and error handling. Its fallback error text is the
	 * unsubscribe or uncollect failure string.
	 */
	public static Observable getUnSubObservable(final long pspId, final String type) {

		Observable<OfficialAccountDetail> resultAccount = Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {

			@Override
			public void call(final Subscriber<? super OfficialAccountDetail> subscriber) {
				try {
					try {
						OfficialAccountDetail info = null;

						switch (type) {
						case "SUB":
							info = MyOfficialAccounts.INSTANCE
									.unsubscribeOfficialAccount(pspId);
							subscriber.onNext(info);
							break;
						case "ENT":
							info = MyOfficialAccounts.INSTANCE
									.cancelCollectOfficialAccount(pspId);
							subscriber.onNext(info);
							break;
						default:
							break;
						}
					} catch (ResourceException e) {
						String errorMsg = ExceptionUtils
								.getDisplayMessage(IMGlobalVariable.getContext(), e);
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = getSubToast(false, type, false);
						}
						subscriber.onError(new Throwable(errorMsg));
						IMErrorLogger.log(PspUtils.class, "unSubscribePsp exception", e);
					}
				} finally {
					subscriber.onCompleted();
				}
			}
		});

		Observable data = resultAccount.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		return data;
	}
	
	/**
	 * isSub picks the subscribe/collect strings or the unsubscribe/uncollect strings, subType
	 * "ENT" picks the collect pair, and "SUB" or any other value picks the subscribe pair. isSuc
	 * picks success or failure. For example, (false, "ENT", true) gives psp_result_uncollect_ok. A
	 * null subType throws NullPointerException at the switch.
	 */
	public static String getSubToast(final boolean isSub, final String subType, final boolean isSuc) {
		String toast = "";
		if (isSub) {
			switch (subType) {
			case "ENT":
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_collect_success);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_psp_collect_failed);
				}
				break;
			case "SUB":
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_sub_success);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_psp_sub_failed);
				}
				break;
			default:
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_sub_success);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_psp_sub_failed);
				}
				break;
			}
		} else {
			switch (subType) {
			case "ENT":
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_result_uncollect_ok);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_uncollect_failed);
				}
				break;
			case "SUB":
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_result_unsubscribe_ok);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_unsubscribe_failed);
				}
				break;
			default:
				if (isSuc) {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_result_unsubscribe_ok);
				} else {
					toast = IMGlobalVariable.getContext().getString(R.string.psp_unsubscribe_failed);
				}
				break;
			}

		}
		return toast;
	}
}
