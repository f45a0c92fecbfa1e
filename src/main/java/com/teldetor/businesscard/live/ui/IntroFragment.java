/*
 * Introduction page of a live stream, showing a title with a state icon, the start time and an
 * HTML description. It takes the live model and circle details from the parent GroupFragment and
 * fills the views only when a model is present. Links in the description open in the app's
 * external browser, and the report button sends a content report for this live stream.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntroFragment extends BaseFragment {

	private TextView mTitle;
	private TextView mTime;
	private WebView webViewContent;
	private LiveBean model;
	private String mCircleId;
	private String mCircleCode;
	private String mCircleName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intro_detail, container, false);
		mTitle = $(view,R.id.live_title);
		mTime = $(view,R.id.live_time);
		webViewContent = $(view,R.id.webView_content);
		$r(view, R.id.tv_content_report);
		// Color 0 is fully transparent, so the layout's background shows through the web view.
		webViewContent.setBackgroundColor(0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GroupFragment parentFragment = (GroupFragment) getParentFragment();
		model = parentFragment.mLiveModel;
		mCircleId = parentFragment.mGroupId;
		mCircleName = parentFragment.mCircleName;
		mCircleCode = parentFragment.mCircleCode;
		if (model != null){
			initData();
		}
	}

	private void initData(){
		mTitle.setText(getLiveTitle());

		// model.time is treated as milliseconds since the epoch and shown as year.month.day
		// hour:minute in the default locale.
		mTime.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(
				new Date(model.time)));

		// Each image gets two line breaks before it and is scaled to full width with its height
		// kept in proportion. Plain newlines become HTML line breaks.
		String replace = model.intro.replace("<img", "<Br /><Br /><img style=\"width:100%;height:auto\"  ");
		String replace1 = replace.replace("\n","<br />");
		webViewContent.loadData(replace1, "text/html; charset=utf-8", "utf-8");
		WebSettings settings = webViewContent.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Every link opens through OutWeb, and returning true stops the web view from loading it
		// itself.
		webViewContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				OutWeb.start(getContext(), url);
				return true;
			}
		});
	}

	private CharSequence getLiveTitle() {
		// Replay takes priority over playing. Replays from live source 8 or 6 get no replay icon
		// and fall through to the playing check.
		if(LiveBean.isReplay(model.liveState) && model.liveSource != 8 && model.liveSource != 6){
			// The title starts with three spaces. The span turns the first space into the icon,
			// and the other two leave a gap before the text.
			SpannableString text = new SpannableString("   " + model.title);
			Drawable icon = getResources().getDrawable(R.drawable.icon_live_replay);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(icon);
			text.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return text;
		}else if(LiveBean.isPlaying(model.liveState)){
			SpannableString text = new SpannableString("   " + model.title);
			Drawable icon = getResources().getDrawable(R.drawable.icon_live_playing);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(icon);
			text.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return text;
		}else{
			return model.title;
		}
	}

    /**
     * Releases the web view's resources along with the fragment's view.
     */
    @Override
    public void onDestroyView() {
        webViewContent.destroy();
        super.onDestroyView();
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_content_report && model != null) {
			ContentReporter.reportLive(getActivity(), mCircleCode, mCircleId, mCircleName, model.id, model.title);
		}
	}
}
