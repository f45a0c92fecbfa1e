/*
 * Turns chat text into styled CharSequences: phone numbers and URLs become clickable spans that
 * open dialogs or screens, and smiley codes become inline images. The combined parse overloads run
 * TwitterContentParser for phone and URL spans first, then SmileyParser.replace over that result.
 * parsePhoneAndUrl and parseSmiley each run one pass. A single SmileyParser is created lazily in
 * sp, and the static mContext set by the phone and URL paths supplies colors until release clears
 * it.
 */
package com.teldetor.businesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TwitterSpan;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.discovery.circle.CircleList;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情OR手机号ORurl filter
 */
public class TwitterHandyFilter {

	/**
	 * Static and overwritten by every parse call. Text colors read it, so they
	 * use the context of the latest parse, and get none after release().
	 */
	static Context mContext;

	public static SmileyParser sp; // 表情解析器

	/**
	 * Called by the paths that add smiley images. parsePhoneAndUrl skips it since it adds no
	 * images.
	 */
	static void init() {
		if (sp == null) {
			sp = new SmileyParser();
		}
	}

	/**
	 * 解析并替换 手机号码, url 转换表情图片
	 *
	 * @param msg 需要parse的内容
	 */
	public static CharSequence parse(Context context, String msg, Activity act) {
		// Colors come from context while click handlers use act, so the two may differ.
		mContext = context;
		init();
		// Phone spans are listed before URL spans, so digits inside a URL can get both. The smiley
		// pass copies these spans into a SpannableStringBuilder and adds image spans on top.
		return sp.replace(TwitterContentParser.parse(msg,
				new TwitterSpan[]{new PhoneSpan(act), new URLSpan(act)}));
	}

	/**
	 * 解析并替换 手机号码, url 转换表情图片
	 *
	 * @param msg 需要parse的内容
	 */
	public static CharSequence parse(String msg, Activity act) {
		mContext = act;
		init();
		return sp.replace(parsePhoneAndUrl(msg, act));
	}

	/**
	 * 解析表情
	 *
	 * @param msg 需要parse的内容
	 */
	public static CharSequence parse(String msg) {
		init();
		// Smileys only. Phone numbers and URLs stay plain, and mContext keeps whatever an earlier
		// call set.
		return sp.replace(msg);

	}

	/**
	 * 只处理带格式的字符串  手机号码, url
	 */
	public static CharSequence parsePhoneAndUrl(String msg, Activity act) {
		mContext = act;
		TwitterSpan[] spans = new TwitterSpan[]{new PhoneSpan(act), new URLSpan(act)};
		return TwitterContentParser.parse(msg, spans);
	}

	/**
	 * 只处理表情
	 */
	public static CharSequence parseSmiley(String chatContent) {
		CharSequence message = "";
		if(StringUtil.isBlank(chatContent)) {
			// Blank input returns an empty string without creating the parser.
			return message;
		}
		init();
		message = sp.replace(chatContent);
		return message;
	}

	@SuppressWarnings("deprecation")
	public static class SmileyParser {


		/**
		 * Smiley codes from the string array resource, in the same order as mSmileyIds. Both
		 * arrays are static, so each new SmileyParser overwrites them.
		 */
		public static String[] mSmileyTexts;

		// 表情资源id
		public static int[] mSmileyIds;

		public static SmileyParser getInstance() {
			return sp;
		}

		public SmileyParser() {
			// Order matters here: init must fill the ids before buildSmileyToRes pairs text i with
			// id i. The map and pattern must also exist before replace runs.
			mSmileyTexts = App.app.getResources().getStringArray(R.array.expression_coding);
			mSmileyIds = new int[mSmileyTexts.length];
			init();
			mSmileyToRes = buildSmileyToRes();
			mPattern = buildPattern();
		}

		private void init() {
			String strPackageName = App.app.getPackageName();
			Resources res = App.app.getResources();
			int nCount = mSmileyTexts.length;
			for (int nIndex = 0; nIndex < nCount; ++nIndex) {
				// The drawable for index n is looked up by the name f plus n as three digits, so
				// index 7 gives f007 and 42 gives f042. getIdentifier returns 0 when no drawable
				// has that name.
				int nResId = res.getIdentifier(
                        String.format("f%03d", nIndex), "drawable", strPackageName);
				mSmileyIds[nIndex] = nResId;
			}
		}

		// Map from smiley text to resource ID
		private HashMap<String, Integer> mSmileyToRes;
		private Pattern mPattern;

		private HashMap<String, Integer> buildSmileyToRes() {
			// Maps each smiley text to its drawable id. A text that appears twice keeps the id of
			// its last occurrence.
			HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(
					mSmileyTexts.length);
			for (int i = 0; i < mSmileyTexts.length; i++) {
				smileyToRes.put(mSmileyTexts[i], mSmileyIds[i]);
			}
			return smileyToRes;
		}

		// Builds the regular expression we use to find smileys in
		// {@link #replace}.
		private Pattern buildPattern() {
			// Set the StringBuilder capacity with the assumption that the
			// average smiley is 3
			// characters long.
			StringBuilder patternString = new StringBuilder(
					mSmileyTexts.length * 3);

			// Build a regex that looks like (:-)|:-(|...), but escaping the
			// smilies properly so
			// they will be interpreted literally by the regex matcher.
			patternString.append('(');
			// For example, texts [a] and [b] give the pattern (\Q[a]\E|\Q[b]\E), where quoting
			// keeps brackets literal. Alternatives are tried in array order, so at one position an
			// earlier text that is a prefix of a later one wins.
			for (String s : mSmileyTexts) {
				patternString.append(Pattern.quote(s));
				patternString.append('|');
			}
			// Replace the extra '|' with a ')'
			patternString.replace(patternString.length() - 1,
					patternString.length(), ")");

			return Pattern.compile(patternString.toString());
		}

		/**
		 * @param text
		 *            The text to add smileys to.
		 */
		public CharSequence replace(CharSequence text) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);

			Matcher matcher = mPattern.matcher(text);
			while (matcher.find()) {
				// Every match is one of mSmileyTexts, so the lookup finds a key.
				int resId = mSmileyToRes.get(matcher.group());

				Drawable d = App.app.getResources().getDrawable(resId);
				// The image size is fixed to the chat emoticon width and height, converted from dp
				// to pixels, whatever the text size.
				d.setBounds(0, 0, DensityUtil.dp2px(HelperChatMsg.biaoQing_Width)
						, DensityUtil.dp2px(HelperChatMsg.biaoQing_Height));
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				// The builder already carries any phone or URL spans from the input. The image is
				// drawn over the matched characters while those spans remain.
				builder.setSpan(span, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			return builder;
		}
	}

    /**
     * Clickable span for URL matches. In-app marker strings route to screens, and any other
     * address offers a dialog to open or copy it.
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
			return PATTERN_URL;
		}

		@Override
		public void onClick(final String msg) {

            Log.e("!!URLSpan>>>>>" + msg);
			// Markers are checked with contains in this order, so a URL holding several markers
			// goes to the first listed screen.
			if(msg.contains(Constant.ToMyCenterMPEdit)){
				Intent intent = new Intent(act,MyCenterMPEdit.class);
				intent.putExtra("isFromRegister",true);
				act.startActivity(intent);
			}else if(msg.contains(Constant.ToCreateGroup)){
				act.startActivity(new Intent(act, PeopleCollection.class));
			}else if(msg.contains(Constant.ToCircleList)){
				Intent intent = new Intent(act, CircleList.class);
				act.startActivity(intent);
			}else if(msg.contains(Constant.ToNewsList)){
				Intent intent = new Intent(act, NewsList.class);
				act.startActivity(intent);
			}else{
				showDialog(msg);
			}


		}

		@Override
		public int getTextColor() {
			// isSelf selects the second color, otherwise the first. Colors are read through the
			// static mContext, not act.
			return isSelf ? mContext.getResources().getColor(
					R.color.phone_color2) : mContext.getResources()
					.getColor(R.color.phone_color1);
		}

		@Override
		public int getFlag() {
			// Exclusive-inclusive, so text inserted right after the URL joins the span.
			return Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
		}

		private void showDialog(final String msg) {
			// Without an Activity the click shows nothing.
			if (act != null) {
				Utils.hideSoftInput(act, act.getWindow().getDecorView());
				final Dialog dg = new Dialog(act);
				dg.setBackgroud2(0);
				View mView = View.inflate(act,
						R.layout.dialog_chat_phone_num_click, null);
				TextView title = (TextView) mView.findViewById(R.id.mTxtTitle);
				title.setText("网络地址");
				TextView mTxt1 = (TextView) mView.findViewById(R.id.mTxt1);
				mTxt1.setText("打开网址");

				// The phone dialog layout is reused with its middle option and divider hidden,
				// leaving open and copy.
				mView.findViewById(R.id.mTxt2).setVisibility(View.GONE);
				mView.findViewById(R.id.line1).setVisibility(View.GONE);

				mTxt1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The address goes to the browser screen under the extra_url key, started
						// with FLAG_ACTIVITY_NEW_TASK.
						act.startActivity(new Intent(act, OutWeb.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(OtherActivity.extra_url, msg));
						dg.dismissNoAnim();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				mView.findViewById(R.id.mTxt3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Utils.setClipBoard(msg);
						ToastUtil.showMessage("已复制");
						dg.dismissNoAnim();
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				dg.setView(mView);
				dg.showSigle();
			}
		}

	}

	/**
	 * Clickable span for phone matches. A click opens a dialog to dial the number, add it to
	 * contacts, or copy it.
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
		public void onClick(String msg) {
            Log.e("msg == " + msg);
			showDialog(msg);

		}

		@Override
		public Pattern getPattern() {
			return PATTERN_PHONE;
		}

		@Override
		public int getTextColor() {
			// Same color rule as URLSpan, also read through the static mContext.
			return isSelf ? mContext.getResources().getColor(
					R.color.phone_color2) : mContext.getResources()
					.getColor(R.color.phone_color1);
		}

		private void showDialog(final String msg) {
			// A blank number or a missing Activity shows no dialog.
			if (act != null && !StringUtil.isBlank(msg)) {
				Utils.hideSoftInput(act, act.getWindow().getDecorView());
				final Dialog dg = new Dialog(act);
				dg.setBackgroud2(0);
				View mView = View.inflate(act,
						R.layout.dialog_chat_phone_num_click, null);
				mView.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Uri uri = Uri.parse("tel:" + msg);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						act.startActivity(it);
						dg.dismissNoAnim();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				mView.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);

						// Opens the system insert-contact screen with the matched number in the
						// phone field and a fixed job title.
						Intent it = new Intent(Intent.ACTION_INSERT,
								Uri.withAppendedPath(
										Uri.parse("content://com.android.contacts"),
										"contacts"));
						it.setType("vnd.android.cursor.dir/person");
						it.putExtra("phone", msg);
						it.putExtra("job_title", "掌门联系人");
						act.startActivity(it);
						dg.dismissNoAnim();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				mView.findViewById(R.id.mTxt3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Copies the raw matched text, as dialing and contact insertion also do.
						Utils.setClipBoard(msg);
						ToastUtil.showMessage("已复制");
						dg.dismissNoAnim();
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				dg.setView(mView);
				dg.showSigle();
			}
		}

	}

	/**
	 * Only mContext is cleared. sp and its smiley map stay for later calls.
	 */
	public static void release() {
		mContext = null;
	}

}
