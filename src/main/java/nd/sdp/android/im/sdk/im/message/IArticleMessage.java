/*
 * Message contract for a list of ArticleItem entries plus a display text, with a setter that
 * replaces the whole list.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

public interface IArticleMessage {

    ArrayList<ArticleItem> getItems();

    String getDisplayText();

    void setItems(ArrayList<ArticleItem> items);
}
