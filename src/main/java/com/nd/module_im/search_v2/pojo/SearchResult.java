/*
 * Contract for one search row: it binds the avatar, title and subtitle views, handles avatar taps
 * and exposes the key used for equality and de-duplication.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public interface SearchResult extends Serializable {

    void setAvatar(ImageView imageView);

    void setMainTitle(TextView textView);

    void setSubTitle(TextView textView);

    String getKey();

    void onClickAvatar(View v);
}
