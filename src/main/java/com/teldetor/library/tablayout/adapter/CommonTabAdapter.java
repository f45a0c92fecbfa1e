/*
 * Builds the views of a tab layout from a list of Tab entries, each showing a text, a pair of
 * image resources or a view supplied by the caller. The constructor reads title colors, size and
 * padding from the theme once, and every text tab then styles itself from those shared fields.
 * getTabView asks a Tab to build its view and the Tab keeps that view. onSelected later finds the
 * owning Tab by comparing views and restyles it. So a tab can only react to selection after
 * getTabView has been called for it. getActualWidth measures a tab's content for indicators that
 * size themselves to it.
 */
package com.teldetor.library.tablayout.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *  通用标签适配器：文字标签、图片标签（未选中/选中两张图）和自定义视图标签。
 *  文字颜色、字号和内边距取自主题的CommonTabLayoutTabTitle属性，未设置时用库的默认值。
 * </pre>
 */
public class CommonTabAdapter extends TabLayoutAdapter {

    /**
     * Used to resolve string ids in newTextTab and to load drawables and display metrics when
     * measuring widths.
     */
    protected Context mContext;

    /**
     * Comes from the theme attribute, or from the library color when the theme does not set it;
     * mTextUnselectedColor falls back the same way.
     */
    protected int mTextSelectedColor;

    protected int mTextUnselectedColor;

    /** 文字字号，单位sp */
    protected int mTextSize;

    /**
     * These two fields start as false, and onSelected reads one of them on each selection change.
     */
    protected boolean mTextBoldOnSelected;

    protected boolean mTextBoldOnUnselected;

    /**
     * Pixel padding on both the left and right of text tabs; it is 0 when the theme does not set
     * it.
     */
    protected int mTitlePadding;

    /**
     * Tabs in display order. It is never null, because setTabs replaces null with an empty list.
     */
    private List<Tab> mTabs = new ArrayList<>();

    public CommonTabAdapter(Context context) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(R.styleable.CommonTabLayoutTabTitle);
        mTextSelectedColor = a.getColor(R.styleable.CommonTabLayoutTabTitle_tabLayoutTitleSelectedColor,
                ContextCompat.getColor(context, R.color.tab_layout_title_selected_color));
        mTextUnselectedColor = a.getColor(R.styleable.CommonTabLayoutTabTitle_tabLayoutTitleUnselectedColor,
                ContextCompat.getColor(context, R.color.tab_layout_title_unselected_color));
        int textSizePx = a.getDimensionPixelSize(R.styleable.CommonTabLayoutTabTitle_tabLayoutTitleTextSize,
                context.getResources().getDimensionPixelSize(R.dimen.tab_layout_title_text_size));
        mTitlePadding = a.getDimensionPixelSize(R.styleable.CommonTabLayoutTabTitle_tabLayoutTitlePadding, 0);
        a.recycle();
        // The size is read in pixels but applied in sp in onSelected, so it is divided by
        // scaledDensity here; for example 40px at scaledDensity 3 gives 13.33, which rounds to
        // 13sp.
        mTextSize = Math.round(textSizePx / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The tab is only created here; it shows up only once it is part of the list passed to
     * setTabs.
     */
    public Tab newTextTab(String text) {
        Tab tab = new Tab();
        tab.text = text;
        return tab;
    }

    public Tab newTextTab(int textRes) {
        return newTextTab(mContext.getString(textRes));
    }

    /**
     * A selectedImageRes of 0 makes the selected state keep showing imageRes.
     */
    public Tab newImageTab(int imageRes, int selectedImageRes) {
        Tab tab = new Tab();
        tab.imageRes = imageRes;
        tab.selectedImageRes = selectedImageRes;
        return tab;
    }

    /**
     * The view is shown as it is; onSelected never recolors or swaps a custom view.
     */
    public Tab newCustomView(View view) {
        Tab tab = new Tab();
        tab.customView = view;
        return tab;
    }

    public void setTabs(List<Tab> tabs) {
        // The caller's list is kept by reference rather than copied, so later changes to that list
        // change getCount and getTab.
        mTabs = tabs == null ? new ArrayList<Tab>() : tabs;
    }

    public Tab getTab(int index) {
        // Returns null for an index outside the list, which getActualWidth turns into a width of
        // 0.
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public View getTabView(ViewGroup container, int i) {
        // The index is not checked here, so it must be below getCount. Each call builds a new view
        // for text and image tabs and replaces the view the Tab remembers.
        return mTabs.get(i).getView(container);
    }

    @Override
    public void onPrepare(ViewGroup container) {
    }

    @Override
    public void onSelected(View view, boolean selected) {
        // The match is by reference, so a view that was not the last one built for a tab matches
        // no Tab and keeps its style.
        super.onSelected(view, selected);
        for (Tab tab : mTabs) {
            if (tab.view == view) {
                tab.onSelected(selected);
                break;
            }
        }
    }

    @Override
    public int getActualWidth(int index) {
        Tab tab = getTab(index);
        return tab == null ? 0 : tab.getActualWidth();
    }

    /**
     * 一个标签：text、imageRes或customView三者之一
     */
    public class Tab {

        /**
         * When customView is null, a non-null text makes this a text tab; otherwise the tab shows
         * imageRes.
         */
        public String text;

        public int imageRes;

        public int selectedImageRes;

        public View customView;

        /** 选中时的字号，单位sp，0表示与未选中时相同 */
        public int textSelectedSize;

        /**
         * The view most recently returned by getView. It stays null until then, so onSelected does
         * nothing before the first getView.
         */
        private View view;

        View getView(ViewGroup container) {
            if (customView != null) {
                view = customView;
            } else if (text != null) {
                TextView textView = new TextView(container.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setPadding(mTitlePadding, 0, mTitlePadding, 0);
                textView.setText(text);
                view = textView;
            } else {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(imageRes);
                view = imageView;
            }
            // Applies the unselected style at once, so a fresh view matches the other idle tabs
            // until a selection arrives.
            onSelected(false);
            return view;
        }

        void onSelected(boolean selected) {
            // The customView check stops a caller's own TextView or ImageView from being restyled.
            if (view instanceof TextView && customView == null) {
                TextView textView = (TextView) view;
                textView.setTextColor(selected ? mTextSelectedColor : mTextUnselectedColor);
                // With mTextSize 14 and textSelectedSize 16, a selected tab is 16sp and an
                // unselected one 14sp; with textSelectedSize 0 both states are 14sp.
                int size = selected && textSelectedSize > 0 ? textSelectedSize : mTextSize;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                boolean bold = selected ? mTextBoldOnSelected : mTextBoldOnUnselected;
                textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
            } else if (view instanceof ImageView && customView == null) {
                ((ImageView) view).setImageResource(selected && selectedImageRes != 0 ? selectedImageRes : imageRes);
            }
        }

        int getActualWidth() {
            if (customView != null) {
                // This is the custom view's laid-out width, which is 0 before the first layout.
                return customView.getWidth();
            }
            if (text != null) {
                Paint paint = new Paint();
                // Measures at the larger of the two sizes so the width fits the selected text; 14
                // and 16 measure at 16sp. Padding is not included.
                int size = Math.max(mTextSize, textSelectedSize);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                        mContext.getResources().getDisplayMetrics()));
                return Math.round(paint.measureText(text));
            }
            // An image tab reports its drawable's intrinsic width, or 0 when there is no resource
            // or no drawable.
            Drawable drawable = imageRes != 0 ? ContextCompat.getDrawable(mContext, imageRes) : null;
            return drawable == null ? 0 : drawable.getIntrinsicWidth();
        }
    }
}
