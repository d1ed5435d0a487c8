/*
 * Builds one column of a row: a col-N class sets its share of the row's width, and parseChildren
 * creates a single leaf view for its content. When that leaf is a text view, the column's inner
 * HTML is rendered to styled text off the main thread and then set on the main thread. Image
 * leaves are registered with the shared config. A non-empty data-href makes the column report
 * clicks to the configured listener.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.R;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.handler.ImageLoaderHandler;
import com.nd.android.sdp.im.boxparser.library.span.ClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.handlers.StyledTextHandler;
import net.nightwhistler.htmlspanner.handlers.attributes.StyleAttributeHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 列类型的元素
 */
public class ColElement extends FrameLayout implements View.OnClickListener, ElementView {

    private final Context mContext;
    private final Element mElement;
    /**
     * Holds the number after col- in the last class that contains it and parses; it stays 0 when
     * none does.
     */
    private int mWeight;

    public ColElement(Context context, Element pElement) {
        super(context);

        mContext = context;
        mElement = pElement;

        Set<String> set = mElement.classNames();

        Iterator<String> it = set.iterator();
        mWeight = 0;
        while (it.hasNext()) {
            String cls = it.next();

            // indexOf accepts col- anywhere in a class, so both col-3 and xs-col-3 yield 3. col-x
            // throws NumberFormatException, which is printed and leaves the earlier weight in
            // place.
            int index = cls.indexOf("col-");
            if (index >= 0) {
                try {
                    mWeight = Integer.parseInt(String.valueOf(cls.substring(index + "col-".length(), cls.length())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        // A width of 0 with a weight lets the parent split its width. Inside a row with weight sum
        // 6, col-2 gets 2/6, a third, before the 2 dp side margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, this.mWeight);

        // 只会有上下，或者是左右位置靠边
        float k = Utils.dp2px(context, 2);
        lp.leftMargin = (int) k;
        lp.rightMargin = (int) k;

        setLayoutParams(lp);

        // The unescaped value only decides whether a click listener is wired; onClick passes the
        // attribute as stored.
        String href = Utils.unescapeXml(mElement.attr("data-href"));
        if (!TextUtils.isEmpty(href)) {
            setOnClickListener(this);
        }
    }

    @Override
    public void parseChildren() throws ParseException {
        // All child elements are passed, and the factory picks a specific leaf only when there is
        // exactly one child.
        final View infoElement = ElementFactory.createLeafElement(mContext, mElement.children(), mWeight);

        if (infoElement == null) {
            return;
        }

        addView(infoElement);


        if (infoElement instanceof TextView) {
            final TextView finalInfoElement = (TextView) infoElement;
            // Parsing and decoding run on an IO thread; only setText runs on the main thread.
            // Errors are printed and leave the text unset.
            Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(Subscriber<? super CharSequence> subscriber) {

                    HtmlSpanner htmlSpanner = getHtmlSpanner(finalInfoElement, mContext);

                    // 标签外的空格转为 &nbsp; 以保留原样
                    String str = mElement.html().replaceAll(" (?![^<]*>)", "&nbsp;");

                    // The input is the column's whole inner HTML, not just the leaf's, with spaces
                    // outside tags already turned into &nbsp;.
                    CharSequence text = htmlSpanner.fromHtml(str);

                    // Config is looked up from this column on the IO thread. When a decoder is
                    // configured, it receives the already-styled text and its result replaces that
                    // text.
                    Config config = Config.getConfig(ColElement.this);

                    ExtraDecoder extraDecoder = config.getExtraDecoder();

                    if (extraDecoder != null) {
                        text = extraDecoder.decode(text);
                    }

                    subscriber.onNext(text);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence charSequence) {
                            finalInfoElement.setText(charSequence);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            // Alignment is applied straight away, before the asynchronous text arrives.
            setElementAlign((TextView) infoElement);
        }

        if (infoElement instanceof ImageElement) {
            Config.addImg(ColElement.this, (ImageElement) infoElement);
        }


    }

    /**
     * left and any unknown value keep the view's current gravity; only center and right change it.
     */
    private void setElementAlign(TextView pFinalInfoElement) {
        HashMap<String, String> styles = Utils.getStyles(mElement);

        if (styles.containsKey("text-align")) {
            String align = styles.get("text-align");

            if (align.equals("left")) {
            } else if (align.equals("center")) {
                pFinalInfoElement.setGravity(Gravity.CENTER);
            } else if (align.equals("right")) {
                pFinalInfoElement.setGravity(Gravity.RIGHT);
            }
        }
    }


    /**
     * button and span share one styled-text handler. img loads pictures into the leaf view at the
     * width estimated for this column's weight.
     */
    private HtmlSpanner getHtmlSpanner(View pFinalInfoElement, Context pContext) {
        HtmlSpanner htmlSpanner = new HtmlSpanner();

        StyledTextHandler wrapHandler = new StyledTextHandler();

        htmlSpanner.registerHandler("button", new ButtonHandler(pContext, wrapHandler));

        htmlSpanner.registerHandler("img", new ImageLoaderHandler(pFinalInfoElement, Utils.colNotExactlyWidth(pContext, mWeight)));

        htmlSpanner.registerHandler("span", new StyleAttributeHandler(wrapHandler));

        return htmlSpanner;
    }

    @Override
    public void onClick(View v) {
        Config config = Config.getConfig(this);
        OnSpanClick onSpanClick = config.getOnSpanClick();

        if (onSpanClick != null) {
            onSpanClick.onClick(mElement.attr("data-href"));
        }
    }

    /**
     * Styles a button tag like a span, then adds an arrow icon, a click span or grey text over the
     * range it covers.
     */
    private class ButtonHandler extends StyleAttributeHandler {
        private final Context mContext;

        public ButtonHandler(Context pContext, StyledTextHandler wrapHandler) {
            super(wrapHandler);
            mContext = pContext;
        }

        @Override
        public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style useStyle,
                                  SpanStack spanStack) {
            super.handleTagNode(node, builder, start, end, useStyle, spanStack);


            String cls = node.getAttributeByName("class");

            // The class must equal arrow-default exactly. The placeholder character gives the
            // image span a character to cover, and the span runs from the button's start to the
            // new end.
            if (!TextUtils.isEmpty(cls) && cls.equals("arrow-default")) {
                builder.append("\ufffc");
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.general_arrow_right_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable);
                spanStack.pushSpan(span, start, builder.length());
            }

            boolean disabled = false;
            // This follows the same rule as the button view: only disabled="disabled" disables. A
            // disabled button gets grey text and no click span.
            if (node.hasAttribute("disabled") && node.getAttributeByName("disabled").equals("disabled")) {
                disabled = true;
            }

            if (!disabled) {
                String href = Utils.unescapeXml(node.getAttributeByName("data-href"));

                if (!TextUtils.isEmpty(href)) {
                    spanStack.pushSpan(new ClickSpan(href), start, builder.length());
                }

            } else {
                spanStack.pushSpan(new ForegroundColorSpan(Color.GRAY), start, builder.length());
            }
        }
    }
}
