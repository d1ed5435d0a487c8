/*
 * Decodes article messages written as XML. A pull parser scans the body until it meets an article
 * start tag. Each item element inside that article becomes an ArticleItem with a URL-decoded link,
 * a title, a summary, a subtitle and an optional picture file. The item list is stored on the
 * ArticleMessageImpl in one call when the article end tag is reached. Parse and I/O errors are
 * printed and swallowed, so the message is still returned.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.message.ArticleItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ArticleMessageDecoder implements IMessageDecoder{
    private static final String ITEM = "item";
    private static final String ARTICLE = "article";
    private static final String TITLE = "title";
    private static final String HREF ="data-href";
    private static final String SUMMARY = "summary";
    private static final String SUBTITLE = "subtitle";

    @Override
    public SDPMessageImpl parseMessage(String rawMessage) {
        ArticleMessageImpl message = new ArticleMessageImpl();
        message.setRawMessage(rawMessage);
        analysePublicNumberMessage(rawMessage, message);

        return message;
    }

    /**
     * Returns without change when the body or the message is null. Each article start tag, matched
     * without regard to case, starts parseItems, which consumes events up to that article's end
     * tag. A second article would therefore replace the first one's item list.
     */
    public void analysePublicNumberMessage(String strMessageBody, ArticleMessageImpl message) {
        if (strMessageBody == null || message == null) {
            return;
        }

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            // Relaxed mode makes the parser lenient toward markup that is not strictly
            // well-formed.
            xmlPullParser.setFeature(Xml.FEATURE_RELAXED, true);
            InputStream stream = new ByteArrayInputStream(
                    strMessageBody.getBytes());
            xmlPullParser.setInput(stream, "UTF-8");
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if (name != null && name.equalsIgnoreCase(ARTICLE)) {
                        parseItems(xmlPullParser, message);
                    }
                    break;
                default:
                    break;
                }
                // After parseItems returns, the parser sits on the article end tag, and this call
                // moves past it.
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseItems(XmlPullParser xmlPullParser,
            ArticleMessageImpl message) throws XmlPullParserException, IOException {

            // Event and name are read together after every next(). getName is null for text
            // events, which is why the checks below guard against a null name.
            int event = xmlPullParser.next();
            String name = xmlPullParser.getName();

            ArrayList<ArticleItem> items = new ArrayList<ArticleItem>();

            // Loops until the closing article tag. name is non-null whenever the event is END_TAG,
            // so equals is only reached with a real tag name.
            while (!(event == XmlPullParser.END_TAG && name.equals(ARTICLE))) {
            if (null != name && event != XmlPullParser.END_TAG
                    && name.equals(ITEM)) {

                ArticleItem item = new ArticleItem();
                // data-href is read from the item's own start tag, before parseArticleItem moves
                // the parser forward. The empty namespace matches an unprefixed attribute.
                item.href = xmlPullParser.getAttributeValue("", HREF);
                if (!TextUtils.isEmpty(item.href)) {
                    try {
                        // For example, a%2Fb decodes to a/b and a plus sign becomes a space.
                        item.href = URLDecoder.decode(item.href, "UTF-8");
                    } catch (IllegalArgumentException e) {
                        // Keep the raw attribute value when it cannot be decoded.
                        e.printStackTrace();
                    }
                }

                // parseArticleItem returns with the parser on the item end tag, so the next()
                // below steps past it.
                parseArticleItem(xmlPullParser, item);
                items.add(item);
            }
            event = xmlPullParser.next();
            name = xmlPullParser.getName();
        }
        // Reached only at the article end tag. An exception raised earlier leaves the message
        // without this article's items.
        message.setItems(items);
    }

    /**
     * Fills one ArticleItem from the children of an item element and stops at the item end tag.
     * Unrecognised tags are skipped, and a repeated tag overwrites the value of the earlier one.
     */
    private static void parseArticleItem(XmlPullParser xmlPull, ArticleItem item)
            throws XmlPullParserException, IOException {

            int event = xmlPull.next();
            String name = xmlPull.getName();

            while (!(event == XmlPullParser.END_TAG && name.equals(ITEM))) {
            if (null != name && event != XmlPullParser.END_TAG) {
                if (name.equals(TITLE)) {
                    // Moves to the content event so that getText returns the title text. If the
                    // element is empty, the next event is its end tag and the text is null.
                    event = xmlPull.next();
                    item.title = xmlPull.getText();
                } else if (name.equals("image")
                        || name.equals("img")) {
                    PictureFileImpl file = new PictureFileImpl();
                    // All attributes are read on the image start tag itself. No extra next() is
                    // taken here, so the loop advances as usual.
                    int imageWidth = StringUtils.getInt(xmlPull
                            .getAttributeValue("", "width"));
                    file.setWidth(imageWidth);
                    file.setUrl(xmlPull.getAttributeValue("",
                            "src"));
                    file.setMd5(xmlPull.getAttributeValue("",
                            "md5"));
                    file.setName(xmlPull.getAttributeValue("",
                            "alt"));
                    int imageHeight = StringUtils.getInt(xmlPull
                            .getAttributeValue("", "height"));
                    file.setHeight(imageHeight);

                    int imageSize = StringUtils.getInt(xmlPull
                            .getAttributeValue("", "size"));
                    file.setFilesize(imageSize);
                    file.setMimeType(xmlPull.getAttributeValue("",
                            "mime"));
                    // A second image or img tag in the same item replaces this picture.
                    item.pictureFile = file;

                } else if (name.equals(SUMMARY)) {
                    // Same pattern as the title: step to the text event, then take its content.
                    event = xmlPull.next();
                    item.summary = xmlPull.getText();
                } else if (name.equals(SUBTITLE)) {
                    event = xmlPull.next();
                    item.subTitle = xmlPull.getText();
                }
            }
            event = xmlPull.next();
            name = xmlPull.getName();
        }
    }

}
