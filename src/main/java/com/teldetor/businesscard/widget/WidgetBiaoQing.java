/*
 * Shows a paged picker of images taken from ExpressionCoding.getPageGrids(). init builds one
 * GridView per inner list, each backed by its own ExpressionImageAdapter, and hands the grids to
 * MyPagerAdapter for the ViewPager. A PageIndicator is kept in step with the selected page. A tap
 * inserts the tapped ExpressionBean's code string into the EditText given to cfgEdit, with an
 * ImageSpan laid over it so the text shows as the picture. Until cfgEdit has been called, taps do
 * nothing.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.im.bean.ExpressionBean;
import com.teldetor.businesscard.im.utils.ExpressionCoding;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.widget.PageIndicator;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetBiaoQing extends RelativeLayout {
    /**
     * Static, so it is shared by every instance; it is read only while init builds each grid, so
     * changing it affects only grids created afterwards.
     */
    static int columns = 7;       //列
    Context                     mContext;
    /**
     * Receives the inserted codes; it is null until cfgEdit is called, and the tap handler returns
     * early while it is null.
     */
    EditText                    mEdit;
    ViewPager                   mViewPagerExpression;
    PageIndicator               mPageIndicatorIndex;
    /**
     * Holds the grids in page order, and the same list object is passed to MyPagerAdapter, so
     * index i here is page i of both the pager and the indicator.
     */
    List<GridView> pageGrids;

    MyPagerAdapter myPagerAdapter;

    public WidgetBiaoQing(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public WidgetBiaoQing(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }

    public WidgetBiaoQing(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Can be called at any time, including after init, because the tap handler reads this field on
     * each tap instead of capturing it once.
     */
    public void cfgEdit(EditText edit){
        mEdit = edit;
    }

    /**
     * Called from every constructor after super, so the layout and all pages exist as soon as the
     * view is constructed.
     */
    private void init() {
        // Inflates into this view as parent, so the pager and indicator become children of this
        // RelativeLayout and the findViewById calls below can reach them.
        inflate(mContext, R.layout.widget_biaoqing, this);

        mViewPagerExpression = (ViewPager) findViewById(R.id.mViewPagerExpression);
        mPageIndicatorIndex  = (PageIndicator) findViewById(R.id.mLayoutSelectedIndex);

        myPagerAdapter = new MyPagerAdapter();
        pageGrids = new ArrayList<GridView>();

        // One page per inner list; if getPageGrids() is empty, the pager gets no pages and the
        // indicator a count of zero.
        for(int i = 0; i < ExpressionCoding.getPageGrids().size(); i++){
                final GridView gridView = new GridView(mContext);
                // Sizes are given in dp and converted to pixels for the current screen density.
                gridView.setColumnWidth(Utils.dp2px(mContext,32f));
                gridView.setNumColumns(columns);
                gridView.setVerticalSpacing(Utils.dp2px(mContext,20f));
                int padding = Utils.dp2px(mContext,10f);
                gridView.setPadding(padding, padding, padding, padding);

                ExpressionImageAdapter expressionImageAdapter = new ExpressionImageAdapter(mContext);
                // The list must be set before setAdapter, because getCount reads it as soon as the
                // grid asks for its size.
                expressionImageAdapter.setExpressionList(ExpressionCoding.getPageGrids().get(i));

            gridView.setAdapter(expressionImageAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(mEdit == null){
                        return;
                    }
                    // Reads through the captured final gridView, so the bean comes from the
                    // adapter of the page that was tapped.
                    ExpressionBean expressionBean = (ExpressionBean)(gridView.getItemAtPosition(i));
                    try {
                        // The code string becomes the text, and the span set below covers all of
                        // it, so the EditText keeps the code while drawing the image.
                        SpannableStringBuilder spannableString = new SpannableStringBuilder( expressionBean.getStrCode() );
                        Drawable drawable = getResources().getDrawable(expressionBean.getDrableId());
                        if (drawable != null) {
                            // Fixed bounds make the span draw at biaoQing_Width by biaoQing_Height
                            // dp, whatever the drawable's own size.
                            drawable.setBounds(0, 0, Utils.dp2px(mContext,HelperChatMsg.biaoQing_Width), Utils.dp2px(mContext,HelperChatMsg.biaoQing_Height));
                        }
                        spannableString.setSpan(new ImageSpan(drawable), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inserts at the cursor, then moves the cursor past the insert: with the
                        // cursor at 5 and a 4-character code, the code fills 5 to 8 and the cursor
                        // ends at 9.
                        int curr = mEdit.getSelectionStart();
                        mEdit.getText().insert(curr, spannableString);
                        mEdit.setSelection(curr + spannableString.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            pageGrids.add(gridView);
        }

        // The grids are set before the adapter is attached, because getCount reads the list as
        // soon as the pager queries it.
        myPagerAdapter.setGrids(pageGrids);
        mViewPagerExpression.setAdapter(myPagerAdapter);

        mViewPagerExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mPageIndicatorIndex.setPageCurrent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mPageIndicatorIndex.setSelectColor(0xFF6F8536);
        mPageIndicatorIndex.setNormalColor(0xFFAFAFAF);

        // The count and start page match the pager, which begins on page 0.
        mPageIndicatorIndex.setPageCount(pageGrids.size());
        mPageIndicatorIndex.setPageCurrent(0);
    }

    // 表情的数据
    private class ExpressionImageAdapter extends BaseAdapter {
        LayoutInflater lfInflater;
        Context mContext;
        List<ExpressionBean> expressionList;

        public ExpressionImageAdapter(Context context){
            mContext = context;
            lfInflater = LayoutInflater.from(mContext);
        }

        /**
         * Must be called before the adapter is used, because getCount and getItem read this list
         * directly.
         */
        public void setExpressionList(List<ExpressionBean> expressionList){
            this.expressionList = expressionList;
        }

        @Override
        public int getCount() {
            return expressionList.size();

        }

        @Override
        public Object getItem(int position) {
            return expressionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup parent) {
            ExpressionBean bean = (ExpressionBean) getItem(position);
            ViewHolder viewHolder = null;
            // When a new row is needed, the item layout is inflated and its ImageView is cached in
            // a ViewHolder tag. A recycled row reuses the cached view, so only the image resource
            // is set on each bind.
            if(arg1 == null){
                arg1 = lfInflater.inflate(R.layout.hand_expression_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_id = (ImageView)arg1.findViewById(R.id.iv_id);
                arg1.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)arg1.getTag();
            }
            viewHolder.iv_id.setImageResource(bean.getDrableId());

            return arg1;
        }

        class ViewHolder{
            ImageView iv_id;
        }
    }

    /**
     * The pages are the GridViews themselves: instantiateItem adds the grid at a position and
     * returns it as the page key, and destroyItem removes the same grid. The grids are created
     * once in init, so a page that leaves and comes back reuses the same GridView.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<GridView> grids;

        public void setGrids(List<GridView> grids) {
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(grids.get(position));

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(grids.get(position));
            return grids.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because the key returned by instantiateItem is the page
            // view itself.
            return view == object;
        }
    }
}
