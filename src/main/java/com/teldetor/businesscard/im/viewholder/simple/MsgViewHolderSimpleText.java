/*
 * Renders a centered text row that shows the sender's colored name followed by the message content
 * with emoji converted. Each URLSpan in the converted content gets a CustomSpan over the same
 * range. A tap on that span opens http links in OutWeb and tel links in the dialer. Taps are
 * ignored while streaming or when the URL is blank. The two builder fields are reused and cleared
 * on every bind.
 */
package com.teldetor.businesscard.im.viewholder.simple;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.emoji.MoonUtil;

public class MsgViewHolderSimpleText extends MsgViewHolderSimpleBase {

    private static final String TAG = "MsgViewHolderSimpleText";
    private SpannableStringBuilder mStyle;
    private SpannableStringBuilder mContentSpan;

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_simple_text;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        spannableText();
    }

    private void spannableText() {
        // inflateContentView stores nothing, so the text view is looked up again on every bind.
        TextView textView = view.findViewById(R.id.im_msg_simple_text_body);
        String text = message.getContent();
        if (mStyle == null) {
            mStyle = new SpannableStringBuilder();
        }
        mStyle.clear();
        mStyle.append(spannableName());

        if (mContentSpan == null) {
            mContentSpan = new SpannableStringBuilder();
        }
        mContentSpan.clear();

        // MoonUtil fills textView with the emoji-converted text, which is read back on the next
        // line; textView is overwritten with the full name-plus-content text at the end.
        MoonUtil.identifySmallFaceExpression(NimUIKit.getContext(), textView, text, 1);
        mContentSpan.append(textView.getText());

        // Each CustomSpan copies the URL and exact range of its URLSpan; the URLSpan itself is
        // left in place.
        for (URLSpan span : mContentSpan.getSpans(0, text.length(), URLSpan.class)) {
            CustomSpan customSpan = new CustomSpan(span.getURL());
            mContentSpan.setSpan(customSpan,
                    mContentSpan.getSpanStart(span),
                    mContentSpan.getSpanEnd(span),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The name goes first, so the content spans keep their relative positions after the name.
        mStyle.append(mContentSpan);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick calls.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(mStyle);
    }

    private class CustomSpan extends ClickableSpan {
        private String mStr;

        CustomSpan(String str) {
            this.mStr = str;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn without underline and in the im_text_span resource color.
            ds.setUnderlineText(false);
            ds.linkColor = ContextCompat.getColor(context, R.color.im_text_span);
        }

        @Override
        public void onClick(View widget) {
            //主播直播的时候，不处理
            if (onClickIntercept()) {
                return;
            }

            if (StringUtil.isBlank(mStr)) {
                return;
            }

            // The prefix check lets "https" links pass as http; "tel:123" opens the dialer with
            // 123 filled in; any other scheme is ignored.
            if (mStr.startsWith("http")) {
                OutWeb.start(context, mStr);
            } else if (mStr.startsWith("tel")) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mStr)));
            }

        }
    }
}
