/*
 * Plain data holder for one article entry: a picture, title, link, subtitle and summary, all
 * public and mutable.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;

public class ArticleItem {
    public PictureFileImpl pictureFile;
    public String title;
    public String href;
    public String subTitle;
    public String summary;
}
