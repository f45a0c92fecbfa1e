/*
 * Shows a live event's title, start time and introduction inside a child fragment of
 * GroupFragment. onCreateView inflates the layout and binds the three text views.
 * onActivityCreated then reads the model from the parent and fills them, so the views are always
 * bound before any data arrives. For a replay or a live broadcast, the title gets a status icon in
 * front of it.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntroFragment extends BaseFragment {
	
    /**
     * Taken from the parent fragment; when it is null the text views keep their layout contents.
     */
    private ModelLive model; 
    
    private TextView mTitle;
    private TextView mTime;
    private TextView mIntro;

    private GroupFragment mGroupFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.intro_detail, container, false);
    	mTitle = (TextView) $(v, R.id.live_title);
    	mTime = (TextView) $(v, R.id.live_time);
    	mIntro = (TextView) $(v, R.id.live_intro);
        return v;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	// The parent must be a GroupFragment, or this cast throws ClassCastException.
    	mGroupFragment = (GroupFragment)getParentFragment();
		model = mGroupFragment.mLiveModel;
		if(model == null){
			return;
		}
		initData();
	}
    
	private void initData() {

		mTitle.setText(getLiveTitle());	
		// model.time is read as epoch milliseconds and shown as year.month.day hour:minute in the
		// device locale.
		mTime.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(model.time)));
		mIntro.setText(model.intro);
	}
	
	/**
	 * Returns the plain title when the state is neither replay nor playing; otherwise returns a
	 * span with the matching icon in front of the title.
	 */
	private CharSequence getLiveTitle() {
		int imgId;
		if (ModelLive.isReplay(model.liveState))
			imgId = R.drawable.icon_live_replay;
		else if (ModelLive.isPlaying(model.liveState))
			imgId = R.drawable.icon_live_playing;
		else
			return model.title;
		// The three leading spaces hold the icon; only the first is replaced, so the other two
		// leave a gap before the title.
		SpannableString span = new SpannableString("   "+ model.title);
		Drawable d = getResources().getDrawable(imgId);
		// An image span draws its drawable within its bounds, so without this the icon would have
		// zero size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		VerticalCenterImageSpan vcis = new VerticalCenterImageSpan(d);
		// The span covers only index 0, the first of the three spaces.
		span.setSpan(vcis, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
    }

}
