/*
 * Shows three caption style pages, for colour, stroke and size, in a ViewPager under a tab strip.
 * initView runs from onActivityCreated. It creates the pages, passes them the FontStyleListener if
 * one is set, and links the tabs to the pager. The listener is handed on only at that point. So
 * setFontStyleListener must be called before onActivityCreated; a later call updates only this
 * fragment's field. The pages report style changes through that listener's three methods.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;
import com.meicam.sdk.NvsColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字幕样式
 *
 */
public class CaptionStyleFragment extends BaseFragment {


    @BindView(R.id.style_vp)
    ViewPager mViewpager;
    @BindView(R.id.tablayout)
    CommonTabLayout mTabLayout;
    /**
     * Title order must match the order pages are added to mFragments, because tabs and pages are
     * linked by index.
     */
    List<String> mTitles = Arrays.asList("颜色", "描边", "大小");
    List<BaseFragment> mFragments = new ArrayList<>();
    FontColorFragment fontColorFragment;
    FontColorStrokeFragment fontColorStrokeFragment;
    FontSizeFragment fontSizeFragment;

    FontStyleListener fontStyleListener;
    public CaptionStyleFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.minivideo_caption_style_fragment;
    }

    public static CaptionStyleFragment newInstance() {
        Bundle args = new Bundle();
        CaptionStyleFragment fragment = new CaptionStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {

        fontColorFragment = FontColorFragment.newInstance();
        fontColorStrokeFragment = FontColorStrokeFragment.newInstance();
        fontSizeFragment = FontSizeFragment.newInstance();
        mFragments.add(fontColorFragment);
        mFragments.add(fontColorStrokeFragment);
        mFragments.add(fontSizeFragment);
        // Without a listener the pages are created without one and their changes reach no caller.
        if(fontStyleListener!=null){
            fontColorFragment.setFontStyleListener(fontStyleListener);
            fontColorStrokeFragment.setFontStyleListener(fontStyleListener);
            fontSizeFragment.setFontStyleListener(fontStyleListener);
        }
        // Child fragment manager, because the pages live inside this fragment.
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),mFragments));
        TitleTabAdapter titleTabAdapter = new TitleTabAdapter(getActivity(), mTitles);
        // Selected and unselected colours are both white, so only the indicator marks the current
        // tab.
        titleTabAdapter.setSelectedColor(ContextCompat.getColor(getActivity(), com.teldetor.base.R.color.white));
        titleTabAdapter.setUnselectedColor(ContextCompat.getColor(getActivity(), com.teldetor.base.R.color.white));
        mTabLayout.setTabAdapter(titleTabAdapter);
        mTabLayout.setViewPager(mViewpager);
        StripTabIndicator indicator=new StripTabIndicator(getActivity(),3);
        // Indicator width is 14 dp, converted to pixels; its margin comes from a shared dimension
        // resource.
        indicator.setIndicatorWidth(DensityUtil.dp2px(14));
        indicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        mTabLayout.setTabIndicator(indicator);
        // setup runs last, after the adapter, pager and indicator are set.
        mTabLayout.setup();
    }

    public void setFontStyleListener(FontStyleListener fontStyleListener) {
        this.fontStyleListener = fontStyleListener;
    }

    /**
     * Colours arrive as NvsColor values and the size as a float.
     */
    public static interface FontStyleListener {
        void changeFontColor(NvsColor color);

        void changeFontStrokeColor(NvsColor color);

        void changeFontSize(float fontSize);
    }
}
