/*
 * Shows a confirmation dialog with a title, a cancel view and a determine view, and runs a
 * caller-supplied action only when determine is tapped. Both constructors check their arguments up
 * front and throw IllegalArgumentException, so a bad dialog fails when it is built rather than
 * when it is shown. The title is stored before onCreate, which inflates the layout and sends
 * clicks from both views to the same handler.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;

import rx.functions.Action0;

public class IosDialog extends Dialog implements View.OnClickListener{
    private final String mTitle;
    private final Action0 mDetermineCallback;
    private TextView mTvDetermine;

    public IosDialog(Context context, @StringRes int titleInt, Action0 determineCallback) {
        super(context, R.style.MyDialog);
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }

        if (determineCallback == null) {
            throw new IllegalArgumentException("determineCallback can not be null!");
        }

        // Resolving the resource here means an empty string resource is rejected the same way as
        // an empty String title.
        String title = context.getString(titleInt);
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("title can not be empty");
        }

        mDetermineCallback = determineCallback;
        mTitle = title;
    }

    public IosDialog(Context context, String title, Action0 determineCallback) {
        super(context, R.style.MyDialog);
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }

        if (determineCallback == null) {
            throw new IllegalArgumentException("determineCallback can not be null!");
        }

        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("title can not be empty");
        }

        mDetermineCallback = determineCallback;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_ios_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Kept as a field so onClick can compare the clicked view's id against it.
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        mTvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == mTvDetermine.getId()) {
            mDetermineCallback.call();
        }
        // Runs for every click, so cancel only dismisses, while determine dismisses after the
        // callback returns.
        this.dismiss();
    }
}
