/*
 * A shared loading dialog with an animated GIF, kept in one static field. getInstance returns the
 * current dialog or builds one. close dismisses it and clears the field, so the next getInstance
 * builds a fresh one. The GIF starts as soon as the dialog is built, before it is shown.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseDialog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NoCacheLoadingDlg extends BaseDialog {
	private static NoCacheLoadingDlg loadingDlg;

	private GifImageView gifImageView;
	private GifDrawable gifDrawable;

	/**
	 * Double-checked creation. The field is not volatile, and later calls reuse the dialog until
	 * close() resets it or another Activity asks for it after the owner Activity finished.
	 */
	public static NoCacheLoadingDlg getInstance(Context ctx) {
		if (loadingDlg != null) {
			Activity owner = loadingDlg.getOwnerActivity();
			// E.g. the same Activity asking again gets the cached dialog even while it is
			// finishing; a null context never drops it.
			if (owner != null && ctx != null && owner != ctx && owner.isFinishing()) {
				loadingDlg = null;
			}
		}
		if (loadingDlg == null) {
			synchronized (NoCacheLoadingDlg.class) {
				if (loadingDlg == null) {
					loadingDlg = new NoCacheLoadingDlg(ctx, R.layout.global_no_cache_loading);
				}
			}
		}
		return loadingDlg;
	}

	private NoCacheLoadingDlg(Context context, int layoutResID) {
		super(context, layoutResID);
		// Recording the owner Activity lets getInstance detect a dialog left on a finishing
		// Activity.
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		init(layoutResID);
	}

	private NoCacheLoadingDlg(Context context, int theme, int layoutResID) {
		super(context, theme, layoutResID);
		init(layoutResID);
	}

	private void init(int layoutResID) {
		setContentView(layoutResID);

		setCancelable(true);
		setCanceledOnTouchOutside(false);
		gifImageView = (GifImageView) findViewById(R.id.waitMommentGifImg);
		gifDrawable = (GifDrawable) gifImageView.getDrawable();
		gifDrawable.start();

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	public void close() {
		if (loadingDlg != null) {
			if (loadingDlg.isShowing()) {
				loadingDlg.dismiss();
			}
			loadingDlg = null;
		}
	}
}
