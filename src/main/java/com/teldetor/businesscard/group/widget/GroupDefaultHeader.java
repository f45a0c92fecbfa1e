/*
 * Fills a group detail header with name, intro text and a logo drawn twice, once plain and once
 * blurred. The intro starts at two lines, and an arrow toggle expands it to six lines while hiding
 * the logo. initViews must run first, because it inflates the layout and binds the fields that the
 * setters and the click handler use.
 */
package com.teldetor.businesscard.group.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.processors.BlurPostprocessor;
import com.teldetor.mobilecard.R;

class GroupDefaultHeader implements GroupHeaderView.HeaderView, View.OnClickListener {

	private GYImageView   mImgLogo;
	private GYImageView   mImgLogoBlur;
	private TextView      mTvName;
	private TextView      mTvIntro;
	private View          mImgArrow;
	private View          mRoot;
	private ObjectAnimator mAnimArrowRotation;
	/**
	 * True while the intro is collapsed; the first arrow tap expands it.
	 */
	private boolean mIntroHidden = true;

	@Override
	public void initViews(ViewGroup container) {
		container.removeAllViews();
		// With container given as root, the inflated layout is attached and inflate returns
		// container itself, so the header click listener is set on the container.
		mRoot = ViewGroup.inflate(container.getContext(), R.layout.group_detail_header, container);
		mImgLogo = (GYImageView) container.findViewById(R.id.img_group_logo);
		mImgLogoBlur = (GYImageView) container.findViewById(R.id.img_group_logo_blur);
		// Set before any URL is loaded, so each image in the second view passes through the blur.
		mImgLogoBlur.setPostprocessor(new BlurPostprocessor(container.getContext()));

		mTvName = (TextView) container.findViewById(R.id.tv_group_name);
		mTvIntro = (TextView) container.findViewById(R.id.tv_group_intro);

		mImgArrow = container.findViewById(R.id.img_arrow);
		container.findViewById(R.id.view_arrow_clicked).setOnClickListener(this);
	}

	@Override
	public void setData(CircleBean data, String membersText) {
		setName(data.name);
		setIntro(data.intro);
		setLogo(data.image);
	}

	@Override
	public void setName(String name) {
		ViewUtil.setTextSafe(mTvName, name);
	}

	/**
	 * Posted, not run inline, because getLineCount is only reliable after the TextView has been
	 * laid out; the arrow appears only when the intro wraps past two lines.
	 */
	private Runnable mArrowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mTvIntro != null) {
				boolean show = mTvIntro.getLineCount() > 2;
				ViewUtil.show(show, mImgArrow);
			}
		}
	};

	@Override
	public void setIntro(String intro) {
		if (mTvIntro != null) {
			mTvIntro.setText(intro);
			mTvIntro.post(mArrowRunnable);
		}
	}

	@Override
	public void setLogo(String imgUrl) {
		String logoUrl = BitmapUrls.addSuffix(imgUrl, 40);
		ViewUtil.setImageSafe(mImgLogo, logoUrl);
		// The same URL feeds both views, so the blurred backdrop always matches the logo.
		ViewUtil.setImageSafe(mImgLogoBlur, logoUrl);
	}

	@Override
	public void setOnHeaderClickListener(View.OnClickListener l) {
		if (mRoot != null) {
			mRoot.setOnClickListener(l);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_arrow_clicked:
				onArrowClick();
				break;
			default:
				break;
		}
	}

	private void onArrowClick() {
		// Ignores taps while the arrow is rotating, so intro state and arrow angle cannot drift
		// apart.
		if (mAnimArrowRotation != null && mAnimArrowRotation.isRunning()) {
			return;
		}
		if (mIntroHidden) {
			mTvIntro.setMaxLines(6);
			ViewUtil.hide(mImgLogo);
		} else {
			mTvIntro.setMaxLines(2);
			ViewUtil.show(mImgLogo);
		}
		float startRotation = mImgArrow.getRotation();
		// Rotations go 0→180, 180→360, and then 360 is reset to 0 so the next tap goes 0→180
		// again, which keeps the angle bounded.
		startRotation = (startRotation == 360) ? 0 : startRotation;
		mAnimArrowRotation = ObjectAnimator.ofFloat(mImgArrow, "rotation", startRotation, startRotation + 180);
		mAnimArrowRotation.start();
		mIntroHidden = !mIntroHidden;
	}

}
