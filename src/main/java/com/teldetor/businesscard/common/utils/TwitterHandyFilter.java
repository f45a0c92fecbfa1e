/*
 * Turns chat or message text into a styled CharSequence with clickable phone numbers, clickable
 * URLs and inline smiley images. Phone and URL spans are attached first by TwitterContentParser,
 * using one PhoneSpan and one URLSpan that both hold the Activity used for their click actions.
 * The result is then handed to a single lazily created SmileyParser, which wraps each smiley code
 * in an image span. The static field sp is shared by every caller, and mContext keeps the most
 * recent context or Activity passed in until release() clears it.
 */
package com.teldetor.businesscard.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterHandyFilter {
    /**
     * Overwritten by every parse call that takes a context; release() sets it back to null so the
     * last Activity is not held here.
     */
    static Context mContext;

    /**
     * Builds the shared parser on first use only, so the resource lookup and pattern compilation
     * in its constructor run once rather than per message.
     */
    static void init() {
        if (sp == null) {
            sp = new SmileyParser();
        }
    }

    /**
     * Stays null until one of the parse methods has called init(); SmileyParser.getInstance()
     * returns this same field.
     */
    public static SmileyParser sp;

    public static CharSequence parse(Context context, String text, Activity act) {
        mContext = context;
        return parse(text, act);
    }

    /**
     * The order matters: phone and URL spans are attached to the raw text first, and sp.replace
     * copies that Spanned result into a SpannableStringBuilder, so the link spans survive next to
     * the smiley spans.
     */
    public static CharSequence parse(String text, Activity act) {
        mContext = act;
        init();
        return sp.replace(parsePhoneAndUrl(text, act));
    }
    /**
     * Smileys only: no phone or URL detection and no click handling.
     */
    public static CharSequence parse(String text) {
        init();
        return sp.replace(text);
    }
    /**
     * The two span prototypes share the same Activity, which their click handlers need to open
     * dialogs and start activities.
     */
    public static CharSequence parsePhoneAndUrl(String text, Activity act){
        mContext = act;
        return TwitterContentParser.parse(text,new TwitterSpan[]{new PhoneSpan(act), new URLSpan(act)});
    }

    /**
     * Unlike parse(String), blank input returns an empty string without building the parser.
     */
    public static CharSequence parseSmiley(String text) {
        if (StringUtil.isBlank(text)) {
            return "";
        }
        init();
        return sp.replace(text);
    }

    /**
     * Does not reset sp, so the compiled smiley pattern and resource map stay cached after
     * release.
     */
    public static void release() {
        mContext = null;
    }

    /**
     * @Description :用来解析smile表情类型icon，可以是自定义的表情资源图片
     */
    public static class SmileyParser {

        /**
         * Maps each smiley code text to its drawable resource id; built from the two parallel
         * arrays below.
         */
        private HashMap<String, Integer> mSmileyToRes;
        private Pattern mPattern;

        /**
         * Static although they are filled by the constructor, so every construction overwrites
         * them; index i of mSmileyTexts pairs with index i of mSmileyIds.
         */
        public static String[] mSmileyTexts;
        public static int[] mSmileyIds;

        /**
         * The steps must run in this order: the id array is sized from the texts, init() fills it,
         * and only then can the map and the pattern be built from both arrays.
         */
        public SmileyParser() {
            mSmileyTexts = App.app.getResources().getStringArray(R.array.expression_coding);
            mSmileyIds = new int[mSmileyTexts.length];
            init();
            mSmileyToRes = buildSmileyToRes();
            mPattern = buildPattern();
        }

        /**
         * Returns the outer shared instance, which is null until a parse method has run.
         */
        public static SmileyParser getInstance() {
            return sp;
        }

        private void init() {
            String packName = App.app.getPackageName();
            Resources res = App.app.getResources();

            for (int i = 0, len = mSmileyTexts.length; i < len; i++) {
                // The i-th code is paired with a drawable named by its index, zero-padded to three
                // digits, e.g. i = 7 gives "f007" and i = 12 gives "f012"; getIdentifier yields 0
                // when no such drawable exists.
                int id = res.getIdentifier(String.format("f%03d", Integer.valueOf(i)), "drawable",
                        packName);
                mSmileyIds[i] = id;
            }
        }

        private HashMap<String, Integer> buildSmileyToRes() {
            HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(
                    mSmileyTexts.length);
            for (int i = 0; i < mSmileyTexts.length; i++) {
                smileyToRes.put(mSmileyTexts[i], mSmileyIds[i]);
            }
            return smileyToRes;
        }

        /**
         * Builds one alternation over every code, each passed through Pattern.quote so characters
         * such as brackets match literally; for codes A and B the result is (\QA\E|\QB\E).
         */
        private Pattern buildPattern() {
            StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
            patternString.append('(');
            for (String s : mSmileyTexts) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
            // Swaps the trailing '|' left by the loop for the closing parenthesis.
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
            return Pattern.compile(patternString.toString());
        }

        public CharSequence replace(CharSequence text) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The matcher runs over the original text while spans go on the builder; offsets line
            // up because the builder holds the same characters.
            Matcher matcher = mPattern.matcher(text);
            while (matcher.find()) {
                // Every match is one of the map's keys, because the pattern was built from the
                // same list.
                int resId = mSmileyToRes.get(matcher.group());
                Drawable drawable = App.app.getResources().getDrawable(resId);
                // Each match gets its own Drawable from getDrawable, so setting bounds on one does
                // not resize the others; width and height come from the chat constants, converted
                // from dp to pixels.
                drawable.setBounds(0, 0, DensityUtil.dp2px(HelperChatMsg.biaoQing_Width),
                        DensityUtil.dp2px(HelperChatMsg.biaoQing_Height));
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after a smiley from
                // growing into its image span.
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            return builder;
        }

    }

    /**
     * Span for detected phone numbers; clicking one opens an action dialog instead of dialing at
     * once.
     */
    private static class PhoneSpan extends TwitterSpan {
        Activity act;

        public PhoneSpan(Activity act) {
            this.act = act;
        }

        @Override
        public TwitterSpan copySelf() {
            return new PhoneSpan(act);
        }

        @Override
        public void setClickMsg(String clickMsg) {
            super.setClickMsg(clickMsg);
        }

        @Override
        public void onClick(final String msg) {
            showDialog(msg);
        }

        @Override
        public Pattern getPattern() {
            return TwitterSpan.PATTERN_PHONE;
        }

        @Override
        public int getTextColor() {
            return Color.parseColor("#187ddc");
        }

        /**
         * Returns quietly when there is no Activity or the clicked text is blank. Otherwise it
         * shows a dialog with three actions (dial, save as contact, copy), and each action
         * dismisses the dialog when done.
         */
        private void showDialog(final String msg) {
            if (act == null || StringUtil.isBlank(msg)) {
                return;
            }

            // Hides the soft keyboard first so it does not cover the dialog.
            Utils.hideSoftInput(act, act.getWindow().getDecorView());

            final Dialog dg = new Dialog(act);
            dg.setBackgroud2(0);
            View view = View.inflate(act, R.layout.dialog_chat_phone_num_click, null);
            // 拨打
            view.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Uri uri = Uri.parse("tel:" + msg);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    act.startActivity(intent);
                    dg.dismissNoAnim();
                }
            });
            // 保存到手机
            view.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system contact insert screen with the phone number and a fixed job
                    // title prefilled.
                    Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.setType("vnd.android.cursor.dir/person");

                    intent.putExtra("phone", msg);
                    intent.putExtra("job_title", "掌门联系人");//职位
                    act.startActivity(intent);
                    dg.dismissNoAnim();
                }
            });
            // 复制
            view.findViewById(R.id.mTxt3).setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    Utils.setClipBoard(msg);
                    ToastUtil.showMessage("已复制");
                    dg.dismissNoAnim();
                }
            });
            dg.setView(view);
            dg.showSigle();

        }

    }

    /**
     * Span for detected URLs; some links open screens inside the app, and all others get an
     * open-or-copy dialog.
     */
    private static class URLSpan extends TwitterSpan {

        Activity act;

        public URLSpan(Activity act) {
            this.act = act;
        }

        @Override
        public TwitterSpan copySelf() {
            return new URLSpan(act);
        }

        @Override
        public Pattern getPattern() {
            return TwitterSpan.PATTERN_URL;
        }

        @Override
        public void onClick(String msg) {

            // The markers are checked in this order and the first one contained in the URL wins; a
            // URL with none of them falls through to the dialog.
            if (msg.contains(Constant.ToMyCenterMPEdit)) {
                Intent intent = new Intent(act, MyCenterMPEdit.class);
                intent.putExtra("isFromRegister", true);
                act.startActivity(intent);
            } else if (msg.contains(Constant.ToCreateGroup)) {
                act.startActivity(new Intent(act, PeopleCollection.class));
            } else if (msg.contains(Constant.ToCircleList)) {
                Intent intent = new Intent(act, GroupFind.class);
                act.startActivity(intent);
            } else if (msg.contains(Constant.ToNewsList)){
				Intent intent = new Intent(act,NewsList.class);
				act.startActivity(intent);
			}else {
                showDialog(msg);
            }
        }

        @Override
        public int getTextColor() {
            return Color.parseColor("#187ddc");
        }

        private void showDialog(final String msg) {
            if (act == null) {
                return;
            }

            Utils.hideSoftInput(act, act.getWindow().getDecorView());

            final Dialog dg = new Dialog(act);
            dg.setBackgroud2(0);
            // Reuses the phone dialog layout: it changes the title and first button text, then
            // hides the second button and its divider, leaving only open and copy.
            View view = View.inflate(act, R.layout.dialog_chat_phone_num_click, null);
            ((TextView) view.findViewById(R.id.mTxtTitle)).setText("网络地址");
            ((TextView) view.findViewById(R.id.mTxt1)).setText("打开网址");
            view.findViewById(R.id.mTxt2).setVisibility(View.GONE);
            view.findViewById(com.teldetor.base.R.id.line1).setVisibility(View.GONE);
            // 打开网址
            view.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutWeb.start(act, msg);
                    dg.dismissNoAnim();
                }
            });
            view.findViewById(R.id.mTxt3).setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    Utils.setClipBoard(msg);
                    ToastUtil.showMessage("已复制");
                    dg.dismissNoAnim();
                }
            });
            dg.setView(view);
            dg.showSigle();

        }

        /**
         * SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the end of a URL become part of
         * that span.
         */
        @Override
        public int getFlag() {
            return Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        }

    }

}
