/*
 * Shows a shared link inside a microblog and opens it when tapped. The link data lives in the
 * microblog's addition string as JSON, with a "share" object holding content, url, from and
 * input_content. updateView parses this object into the text views and fields, and onClick hands
 * the stored url to the system viewer. The static helpers read the same JSON without needing a
 * holder: isShareLink tests for the share object, and getInputContent returns its input_content
 * value.
 */
package com.nd.android.weiboui.widget.weibo.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogLinkHolder implements View.OnClickListener {

    private Context mContext;
    /**
     * Keys of the addition JSON; PARAM_SHARE names the object that holds the other keys.
     */
    public static final String PARAM_CONTENT	= "content";
    public static final String PARAM_URL	= "url";
    public static final String PARAM_SHARE	= "share";
    public static final String PARAM_FROM	= "from";
    public static final String PARAM_INPUT_CONTENT	= "input_content";

    private TextView mTvShareContent;
    private TextView mTvShareFrom;
    private String mContent;
    private String mUrl;
    private String mFrom;
    private View linkContainer;

    /**
     * The container is made visible here, so the link block shows as soon as a holder is built,
     * before any data is bound.
     */
    public MicroblogLinkHolder(Context context, View parentView){
        mContext = context;
        linkContainer = parentView.findViewById(R.id.llLinkContainer);
        linkContainer.setVisibility(View.VISIBLE);
        mTvShareContent = (TextView) parentView.findViewById(R.id.tvLinkContent);
        mTvShareFrom = (TextView) parentView.findViewById(R.id.tvShareFrom);

        linkContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.llLinkContainer){
            // mUrl stays null until updateView has parsed a share object, so a tap before that
            // passes null.
            ClickWeiboContentListener.viewUrlBySystem(mContext, mUrl);
        }
    }

    public void updateView(MicroblogInfoExt microblogInfoExt){
        try {
            // Example addition: {"share":{"content":"Title","url":"...","from":"Site"}}; a missing
            // key yields an empty string from optString.
            JSONObject shareObj = new JSONObject(microblogInfoExt.getAddition());
            JSONObject mData = shareObj.optJSONObject(PARAM_SHARE);
            mContent = mData.optString(PARAM_CONTENT);
            mUrl = mData.optString(PARAM_URL);
            mFrom = mData.optString(PARAM_FROM);

            mTvShareContent.setText(mContent);
            // The source line is shown only when from is non-empty.
            if(!TextUtils.isEmpty(mFrom)){
                mTvShareFrom.setVisibility(View.VISIBLE);
                mTvShareFrom.setText(mFrom);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取手机端输入编辑内容
     */
    public static String getInputContent(MicroblogInfoExt microblogInfoExt){
        // Stays empty when the addition cannot be parsed as JSON.
        String content = "";
        try {
            JSONObject shareObj = new JSONObject(microblogInfoExt.getAddition());
            JSONObject mData = shareObj.optJSONObject(PARAM_SHARE);
            content = mData.optString(PARAM_INPUT_CONTENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 是否链接分享
     */
    public static boolean isShareLink(MicroblogInfoExt microblogInfoExt){
        boolean result = false;
        // Requires checkIsNormalState to pass and the addition to be non-empty; the result is true
        // only when the JSON has a share object, and invalid JSON gives false.
        if(UiBusinessHelper.checkIsNormalState(microblogInfoExt) && !TextUtils.isEmpty(microblogInfoExt.getAddition())){
            try {
                JSONObject shareObj = new JSONObject(microblogInfoExt.getAddition());
                JSONObject mData = shareObj.optJSONObject(PARAM_SHARE);
                if(mData != null){
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
