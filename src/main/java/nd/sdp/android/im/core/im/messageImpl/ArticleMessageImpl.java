/*
 * Holds an article message as a list of article items that the ORM does not store as a column. The
 * display text is the first item's title, or the raw message when the list is empty.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

/**
 * 图文消息
 * 
 */
public class ArticleMessageImpl extends SDPMessageImpl implements IArticleMessage {

	@Transient
	private ArrayList<ArticleItem> mArticleItems = new ArrayList<ArticleItem>();

	public ArticleMessageImpl() {
		contentType = "article/xml";
	}

	@Override
	public ArrayList<ArticleItem> getItems() {
		return mArticleItems;
	}

	@Override
	public void setItems(ArrayList<ArticleItem> pItems) {
		// Keeps the given list reference rather than a copy, so later changes to that list show
		// here.
		mArticleItems = pItems;
	}

	@Override
	public String getDisplayText() {
		return mArticleItems.isEmpty() ? rawMessage : mArticleItems.get(0).title;
	}

}
