/*
 * DialogFragment that shows a CommonLoadingDialog; touching outside it does not dismiss it.
 */
package com.nd.schoollife.ui.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.schoollife.ui.common.view.CommonLoadingDialog;

/**
 * 加载中对话框(Fragment形式).
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog is built each time the fragment creates one, for example after recreation.
        Dialog dialog = new CommonLoadingDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
