/*
 * Inflates a centred menu item made of an icon and a label. setData fills the label and takes the
 * icon either from a drawable resource or from a URL loaded through ImageLoader.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatBottomMenuItemView extends LinearLayout{


    private TextView tvText;

    private ImageView imgLogo;

    public ChatBottomMenuItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_item_view, this);
        tvText = (TextView)findViewById(R.id.tvText);
        imgLogo = (ImageView)findViewById(R.id.imgLogo);
        setGravity(Gravity.CENTER);
    }

    public void setData(String text, int imgRes) {
        tvText.setText(text);
        // The resource is set as the background of the icon view, not as its image.
        imgLogo.setBackgroundResource(imgRes);
    }

    public void setData(String text, String url) {
        tvText.setText(text);
        // The shared ImageLoader loads the icon asynchronously, using the module-wide chat display
        // options.
        ImageLoader.getInstance().displayImage(url, imgLogo, IMGlobalVariable.chatDisplayOptions);
    }
}
