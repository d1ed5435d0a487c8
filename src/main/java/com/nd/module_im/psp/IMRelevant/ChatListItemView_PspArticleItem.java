/*
 * A sub-row of a multi-article PSP message that shows one article's title and thumbnail. The
 * picture is sized as a square scaled to the screen width when the view is built, and setData then
 * fills the text and the image.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.util.PspUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ArticleItem;

/**
 * 复合类消息中的BottomItem
 */
public class ChatListItemView_PspArticleItem extends RelativeLayout {

	private TextView tvSubTitle;
	private ImageView imgSubPic;

	public ChatListItemView_PspArticleItem(Context context) {
		super(context);
		initView(context);
	}

	public ChatListItemView_PspArticleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_list_item_psparticle_label, this);

		tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
		imgSubPic = (ImageView) findViewById(R.id.imgSubPic);

		RelativeLayout.LayoutParams lp = (LayoutParams) imgSubPic.getLayoutParams();
		// The size is 75 times the screen width divided by 480, in integer math: on a 1080-pixel
		// screen, 75 * 1080 / 480 = 168 after truncation. The height copies the width to keep the
		// picture square.
		lp.width = 75 * DisplayUtil.getScreenWidth(context) / 480;
		lp.height = lp.width;
		imgSubPic.setLayoutParams(lp);
	}

	public void setData(ArticleItem info) {
		tvSubTitle.setText(info.title);
		PspUtils.setImage(info.pictureFile, imgSubPic, IMConst.DEFAULT_THUMB_SIZE);
	}

}
