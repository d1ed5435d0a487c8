/*
 * Shows the Contact Us page: a toolbar whose back arrow closes the page, and a contact number
 * appended to tv_call_me as a tappable, coloured tel: link.
 */
package com.nd.sdp.star.view.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 联系我们界面
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.contact_us_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.wlh_common_white_color);
        toolbar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.contact_me);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tv_call_me = (TextView) findViewById(R.id.tv_call_me);
        // One span makes the whole number a tel: link, and a second span colours the same full
        // range.
        SpannableString spanText=new SpannableString("000-00000000");
        spanText.setSpan(new URLSpan("tel:000-00000000"),0,spanText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#dc487f")), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        tv_call_me.append(spanText);
        // Without LinkMovementMethod the TextView would not pass taps to the URLSpan, so the
        // number would not open as a link.
        tv_call_me.setMovementMethod(new LinkMovementMethod());
    }
}
