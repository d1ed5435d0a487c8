/*
 * Renders a PSP article message in the chat list. setData accepts only IArticleMessage, fills the
 * time views and picks a layout by item count: one item fills the top block, several fill the
 * bottom block with item 0 as the main entry and the rest as generated sub-rows. Each article
 * block gets a ClickInfoListener that opens the item's link in WebViewActivity or shows a toast
 * when the link is empty. The long-click hooks are accepted but do nothing.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.WebViewActivity;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeDivider;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeView;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * PSP 文章类消息视图
 */
public class ChatListItemView_PspArticle extends LinearLayout implements IChatListItem {

	/**
	 * Holds the last message accepted by setData and is what getData returns; it stays null until
	 * a message passes the IArticleMessage check.
	 */
	private ISDPMessage mMessage;
	private MessageTimeDivider mMessageTimeDivider;

	private Context mContext;
	private TextView tvTitle;
	protected MessageTimeView messageTimeView;

	private TextView tvContent;
	private TextView tvDetail;
	private ImageView imgContent;

	private TextView tvMain;
	private ImageView imgMain;

	private LinearLayout llTop;
	private LinearLayout llBottom;
	private LinearLayout llMore;
	private RelativeLayout rlMain;

	public ChatListItemView_PspArticle(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		mContext = context;
		StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_list_item_psparticle, this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);

		tvContent = (TextView) findViewById(R.id.tvContent);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		imgContent = (ImageView) findViewById(R.id.img);

		tvMain = (TextView) findViewById(R.id.tvMain);
		imgMain = (ImageView) findViewById(R.id.imgMain);

		llTop = (LinearLayout) findViewById(R.id.llTop);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llMore = (LinearLayout) findViewById(R.id.llMore);
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);

		mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
	}

	/**
	 * 设置列表项视图的数据。
	 *
	 * <p>
	 * 实现者不能改变作为参数传入的ISDPMessage消息对象。
	 */
	@Override
	public void setData(ISDPMessage message) {
		// Non-article messages are ignored entirely, so the view keeps what it showed before and
		// getData still returns the previous message.
		if (!(message instanceof IArticleMessage)) {
			return;
		}
		mMessage = message;
		IArticleMessage articleMessage = (IArticleMessage) message;
		mMessageTimeDivider.setData(message);
		messageTimeView.setData(message);

		// A null item list returns without touching llTop or llBottom, so their earlier visibility
		// stays in place.
		if (articleMessage.getItems() != null) {
			int size = articleMessage.getItems().size();

			// Example: with 3 items, llTop is hidden, llBottom is shown and showMulti displays
			// item 0 as the main entry plus 2 sub-rows.
			if (size == 0) {
				llBottom.setVisibility(View.GONE);
				llTop.setVisibility(View.VISIBLE);

				tvTitle.setText("error!!!");
			} else if (size == 1) {
				llBottom.setVisibility(View.GONE);
				llTop.setVisibility(View.VISIBLE);

				showSingle(articleMessage);
			} else {
				llBottom.setVisibility(View.VISIBLE);
				llTop.setVisibility(View.GONE);

				showMulti(articleMessage);
			}
		}
	}

	private void showSingle(IArticleMessage articleMessage) {
		ArticleItem info = (ArticleItem) articleMessage.getItems().get(0);

		tvTitle.setVisibility(View.VISIBLE);
		tvDetail.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);

		tvTitle.setText(info.title);
		tvContent.setText(info.summary);
		PspUtils.setImage(info.pictureFile, imgContent, IMConst.DEFAULT_BIG_SIZE);

		// The listener captures this item, so a tap anywhere on llTop opens this article's link.
		ClickInfoListener listener = new ClickInfoListener(info);
		llTop.setOnClickListener(listener);
	}

	private void showMulti(IArticleMessage articleMessage) {
		ArticleItem info = (ArticleItem) articleMessage.getItems().get(0);
		tvMain.setText(info.title);
		PspUtils.setImage(info.pictureFile, imgMain, IMConst.DEFAULT_BIG_SIZE);
		ClickInfoListener clickMain = new ClickInfoListener(info);
		rlMain.setOnClickListener(clickMain);

		// Clearing llMore first keeps sub-rows from an earlier call from piling up when setData
		// runs again on the same view.
		llMore.removeAllViews();
		int size = articleMessage.getItems().size();
		// Starting at index 1 skips item 0, which is already shown in rlMain; each later item gets
		// its own row and its own click listener.
		for (int i = 1; i < size; i++) {
			ArticleItem subinfo = (ArticleItem) articleMessage.getItems().get(i);
			ChatListItemView_PspArticleItem view = new ChatListItemView_PspArticleItem(mContext);
			view.setData(subinfo);
			ClickInfoListener clickSub = new ClickInfoListener(subinfo);
			view.setOnClickListener(clickSub);
			llMore.addView(view);
		}
	}

	/**
	 * 获取当前视图的数据参数
	 *
	 *
	 * @return 当前视图的数据参数，引用拷贝，不可修改 .
	 */
	@Override
	public ISDPMessage getData() {
		return mMessage;
	}

	/**
	 * 获取当前视图对象
	 *
	 * @return 当前视图对象
	 */
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setLongClickListener(OnLongClickListener listener) {

	}

	@Override
	public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

	}

	private class ClickInfoListener implements View.OnClickListener {
		private ArticleItem mInfo;

		public ClickInfoListener(ArticleItem info) {
			mInfo = info;
		}

		@Override
		public void onClick(View v) {
			EventAspect.triggerEvent("IM_public_detail", "阅读全文");
			String href = mInfo.href;
			String title = mInfo.title;

			Bundle mBundle = new Bundle();
			String url = href;
			// A null or empty href shows a toast instead of opening the web view. Otherwise the
			// item's title is passed along with the URL.
			if (TextUtils.isEmpty(url)) {
				ToastUtils.display(mContext, R.string.chat_goto_web_with_null_url);
			} else {
				WebViewActivity.open(mContext, url, title);
			}
		}
	}
}
