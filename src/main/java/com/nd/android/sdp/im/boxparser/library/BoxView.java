/*
 * A CardView that renders box markup as a vertical stack of element views. loadBoxData sets up the
 * shared image loader if needed, renames the box tags to body, and rebuilds only when the markup
 * changed. parse keeps the whitespace inside spans, parses the markup with Jsoup, adds one view
 * per top-level element, then applies the click target and background from the root's attributes.
 * Nested views reach mConfig and mImgs through Config's static helpers.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.element.ElementFactory;
import com.nd.android.sdp.im.boxparser.library.element.ElementView;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BoxView extends CardView implements View.OnClickListener {
    public static final String ATTR_DATA_HREF = "data-href";
    private static final String ATTRUBE_SUMMARY = "data-summary";
    private Context mContext;
    private String mRawData;
    private Config mConfig;
    /**
     * Descendant ImageElements fill this through Config.addImg during parsing; it is cleared on
     * reload so positions restart at zero.
     */
    private ArrayList<String> mImgs = new ArrayList<>();
    /**
     * Kept after parsing so onClick can read the root's data-href.
     */
    private Element mBodyElement;
    private LinearLayout mLinearLayout;

    public BoxView(Context context) {
        super(context);
        init();
    }

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setRadius(getResources().getDimensionPixelSize(R.dimen.boxview_radius));
        setCardBackgroundColor(Color.WHITE);
        mContext = getContext();
        mLinearLayout = new LinearLayout(mContext);
        // All element views go into this one vertical layout, not directly into the card.
        addView(mLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        setCardElevation(getResources().getDimensionPixelSize(R.dimen.boxview_elevation));
        setUseCompatPadding(true);
    }

    public void loadBoxData(String pData, Config pConfig) throws ParseException {
        // The image loader is a process-wide singleton, so it is configured here only if nothing
        // has initialised it yet.
        if(!ImageLoader.getInstance().isInited()){
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getContext());
            config.threadPriority(Thread.NORM_PRIORITY - 2);
            config.denyCacheImageMultipleSizesInMemory();
            config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
            config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
            config.tasksProcessingOrder(QueueProcessingType.LIFO);
            config.writeDebugLogs();
            ImageLoader.getInstance().init(config.build());
        }
        // Renaming the tags makes the box root Jsoup's body, so body() exposes its data-href,
        // style and data-summary attributes.
        String newRawData = pData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        // Identical markup skips the rebuild entirely, and the pConfig passed with it is then
        // ignored.
        if(!newRawData.equals(mRawData)){
            mRawData = newRawData;
            mConfig = pConfig;
            mImgs.clear();
            // init added mLinearLayout as a child, so the old element views are removed before
            // rebuilding.
            if(this.getChildCount() > 0){
                mLinearLayout.removeAllViews();
            }
            parse();
        }
    }

    public void parse() throws ParseException {
        // The lookbehind and lookahead match only the text between <span> and </span>, and the
        // lazy quantifier stops at the first closing tag.
        Pattern p = Pattern.compile("(?<=<(span)>)([\\s\\S]*?)(?=</(span)>)");
        StringBuilder rawBuilder = new StringBuilder(mRawData);
        Matcher matcher = p.matcher(rawBuilder);
        while(matcher.find()) {
            String group = matcher.group();
            // Spaces become &nbsp; and newlines <br/> so HTML parsing does not collapse them. For
            // example, <span>a  b</span> becomes <span>a&nbsp;&nbsp;b</span>. A span that has
            // newlines but no space is left unchanged.
            if (group.contains(" ")) {
                group = group.replaceAll(" ","&nbsp;").replaceAll("\n","<br/>");
                rawBuilder.replace(matcher.start(),matcher.end(),group);
                // The edit changes the buffer length, so the matcher is rebuilt and rescans from
                // the start; rewritten spans hold no spaces, so the loop ends.
                matcher = p.matcher(rawBuilder);
            }
        }
        Document jsoup = Jsoup.parse(rawBuilder.toString());
        mBodyElement = jsoup.body();
        Elements children = mBodyElement.children();
        // Only the body's direct children become views. parseChildren runs after addView, so
        // parent lookups such as Config.getConfig can already reach this BoxView.
        for (Element child : children){
            View element = ElementFactory.createElement(mContext, child);
            if(element != null){
                mLinearLayout.addView(element);
                if(element instanceof ElementView)
                    ((ElementView)element).parseChildren();
            }
        }
        // The card is clickable only if the unescaped data-href is non-empty; otherwise the
        // listener is cleared so a reloaded view drops its old target.
        String dataHref = Utils.unescapeXml(mBodyElement.attr(ATTR_DATA_HREF));
        if(!TextUtils.isEmpty(dataHref)){
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
        }
        // The colour comes from the root's style; white is the fallback, so a reload without a
        // colour resets the previous one.
        String bgColor = (String) Utils.getStyles(mBodyElement).get("background-color");
        if(!TextUtils.isEmpty(bgColor)){
            int bgColorInt = net.nightwhistler.htmlspanner.css.CSSCompiler.parseCSSColor(bgColor);
            setCardBackgroundColor(bgColorInt);
        } else {
            setCardBackgroundColor(Color.WHITE);
        }
    }

    public Config getConfig() {
        return mConfig;
    }

    public ArrayList<String> getImgs(){
        return mImgs;
    }

    /**
     * Builds no views and only reads data-summary from the box root, giving an empty string when
     * there is no body.
     */
    public static String parseMsgSummary(String pRawData){
        String data = pRawData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        Document jsoup = Jsoup.parse(data);
        Element body = jsoup.body();
        return body != null ? body.attr(ATTRUBE_SUMMARY) : "";
    }

    @Override
    public void onClick(View v) {
        // mConfig is set by loadBoxData before parse registers this listener. The raw data-href is
        // passed, not the unescaped one.
        OnSpanClick onSpanClick = mConfig.getOnSpanClick();
        if(onSpanClick != null)
            onSpanClick.onClick(mBodyElement.attr(ATTR_DATA_HREF));
    }
}
