/*
 * Restyles a Snackbar's view in place: either the text colour of the message TextView, found by
 * the snackbar_text id, or the background colour of the whole bar.
 */
package com.nd.sdp.star.util;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class DesignUtil {
    public static void setSnackbarMessageTextColor(Snackbar snackbar, int color){
        View view = snackbar.getView();

        //通过Snackbar 得到 TextView
        TextView textView = (TextView)view.findViewById(R.id.snackbar_text);

        //设置字体颜色
        textView.setTextColor(color);
    }

    public static void setSnackbarBackgroundColor(Snackbar snackbar, int color){
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(color);
    }
}
