/*
 * Builds the header shown on a group's detail page. initViews inflates the layout into a parent
 * and caches its views. setData then fills in the name, the intro and the logo, which loads into
 * both a sharp image and a blurred one. The arrow below the intro appears only when the text runs
 * past two lines, which is checked after layout by a posted runnable. Clicking the arrow switches
 * the intro between two and six lines and rotates the arrow. initViews must run before any setter
 * or click.
 */
package com.teldetor.businesscard.group.main.ui.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.processors.BlurPostprocessor;
import com.teldetor.mobilecard.R;

class GroupVisitorHeader implements GroupHeaderView.HeaderView, View.OnClickListener{

    //头部布局
    private View mRoot;

    //头像
    private GYImageView mImgLogo;
    //模糊头像
    private GYImageView mImgLogoBlur;
    //名称
    private TextView mTvName;
    //正文
    private TextView mTvIntro;
    //箭头
    private View mImgArrow;
    //箭头动画
    private ObjectAnimator mAnimArrowRotation;

    //正文超过两行时显示箭头
        private Runnable mArrowRunnable = new Runnable() {
        @Override
        public void run() {
            // setIntro posts this runnable, so it runs after the TextView has laid out the new
            // text and getLineCount is meaningful. For example, a three-line intro shows the arrow
            // and a two-line one hides it.
            if(mTvIntro!=null){
                ViewUtil.show(mTvIntro.getLineCount() > 2, mImgArrow);
            }
        }
    };

    @Override
    public void initViews(ViewGroup parent) {
        // Clears any earlier header, so calling initViews again replaces the layout instead of
        // stacking a second copy.
        parent.removeAllViews();
        // Because parent is passed as the root, the layout is attached and the parent itself is
        // returned. mRoot is therefore the whole container, and setOnHeaderClickListener covers
        // the entire header.
        mRoot = ViewGroup.inflate(parent.getContext(),
                R.layout.group_detail_header, parent);
        //头像
        mImgLogo = (GYImageView) parent.findViewById(R.id.img_group_logo);
        mImgLogoBlur = (GYImageView) parent.findViewById(R.id.img_group_logo_blur);
        // With this postprocessor the blurred image shows the same URL as mImgLogo, but blurred.
        mImgLogoBlur.setPostprocessor(new BlurPostprocessor(parent.getContext()));
        //名称
        mTvName = (TextView) parent.findViewById(R.id.tv_group_name);
        //正文
        mTvIntro = (TextView) parent.findViewById(R.id.tv_group_intro);
        //箭头
        mImgArrow = parent.findViewById(R.id.img_arrow);
        // Only this click target is routed to onClick. The arrow image itself has no listener.
        parent.findViewById(R.id.view_arrow_clicked).setOnClickListener(this);
    }

    /**
     * data and data.basic must be non-null, because they are dereferenced without checks.
     */
    public void setData(GroupProfileBean data, String type) {
        setName(data.basic.name);
        setIntro(data.basic.intro);
        setLogo(data.basic.logo);
    }


    public void setName(String name) {
        ViewUtil.setTextSafe(mTvName, name);
    }

    public void setIntro(String intro) {
        if(mTvIntro!=null){
            mTvIntro.setText(intro);
            mTvIntro.post(mArrowRunnable);
        }
    }

    public void setLogo(String logoUrl) {
        // The suffixed URL is computed once and used for both images, so the sharp and blurred
        // logos always load the same resource.
        logoUrl = BitmapUrls.addSuffix(logoUrl, 40);
        ViewUtil.setImageSafe(mImgLogo, logoUrl);
        ViewUtil.setImageSafe(mImgLogoBlur, logoUrl);
    }

    public void setOnHeaderClickListener(View.OnClickListener l) {
        if(mRoot!=null){
            mRoot.setOnClickListener(l);
        }
    }

    //是否隐藏正文，默认隐藏
    private boolean mIntroHidden = true;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.view_arrow_clicked){
            onArrowClick();
        }
    }

    private void onArrowClick(){
        //正在动画，不允许点击
        if(mAnimArrowRotation !=null&& mAnimArrowRotation.isRunning()){
            return;
        }
        //展开或收起正文
        if(mIntroHidden){
            // Expanding allows up to six lines and hides the logo to make room. Collapsing goes
            // back to two lines and shows the logo again.
            mTvIntro.setMaxLines(6);
            ViewUtil.hide(mImgLogo);
        }else{
            mTvIntro.setMaxLines(2);
            ViewUtil.show(mImgLogo);
        }
        float rotation = mImgArrow.getRotation();
        //如果是360度 循环回到0度
        if(rotation==360.0f){
            rotation=0.0f;
        }
        mAnimArrowRotation = ObjectAnimator.ofFloat(mImgArrow, "rotation", rotation, rotation+180.0f);
        mAnimArrowRotation.start();
        // The flag is flipped after the animation starts, so the next click does the opposite.
        mIntroHidden = !mIntroHidden;
    }
}
