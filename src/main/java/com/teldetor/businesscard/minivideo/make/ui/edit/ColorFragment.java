/*
 * Base fragment for picking a caption color from a fixed palette, shown as two rows of circles. On
 * first activity creation, the provider's palette strings are parsed into mList, and refreshView
 * then builds both rows from that list. Tapping a circle moves the selected flag in mList,
 * converts the color to an NvsColor and hands it to the subclass through onSelectColor. It then
 * rebuilds the rows so that only the new pick is drawn as selected. Subclasses choose filled or
 * outlined circles through isFill.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.minivideo.make.entity.ColorBean;
import com.teldetor.businesscard.minivideo.make.provider.impl.CaptionColorProviderImpl;
import com.teldetor.businesscard.minivideo.make.utils.ColorUtil;
import com.teldetor.businesscard.minivideo.make.view.CircleColorView;
import com.teldetor.mobilecard.R;
import com.meicam.sdk.NvsColor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class ColorFragment extends BaseFragment {


    @BindView(R.id.first_lay)
    LinearLayout mFirstLay;

    @BindView(R.id.second_lay)
    LinearLayout mSecondLay;

    /**
     * Palette entries in display order. Each entry's selected flag is what its circle draws, so
     * the selection survives view rebuilds.
     */
    List<ColorBean> mList = new ArrayList<>();
    @BindView(R.id.top_scroll)
    HorizontalScrollView mTopScroll;


    NvsColor captionSelectColor;


    CaptionColorProviderImpl captionColorProvider;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        refreshView();
    }

    private void refreshView() {
        // Both rows are emptied before circles are re-added; otherwise every rebuild after a tap
        // would append a second set of circles.
        mFirstLay.removeAllViews();
        mSecondLay.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            addCircleView(i);
        }
    }

    private void addCircleView(final int i) {
        final View view = View.inflate(getActivity(), R.layout.item_color_view, null);
        final CircleColorView circleView = view.findViewById(R.id.cc_view);
        circleView.setmBgColor(mList.get(i).getColor());
        circleView.setFill(isFill());
        circleView.setCircleSelected(mList.get(i).isSelected());
        circleView.setOnClicleClickListener(new CircleColorView.OnClicleClickListener() {
            @Override
            public void onCircleColorSelected(int hexColor) {
                if (lastPositon!=-1) {
                    mList.get(lastPositon).setSelected(false);
                }
                mList.get(i).setSelected(true);
                circleView.setCircleSelected(true);
                lastPositon = i;
                captionSelectColor = ColorUtil.convertHexToRGB(hexColor);
                onSelectColor(captionSelectColor);
                // The rebuild redraws the previously picked circle as unselected, since only its
                // list entry was changed above.
                refreshView();
            }
        });
        // Integer halving puts the first half in the top row. With 9 colors, size/2 is 4, so
        // indices 0 to 3 go to the first row and 4 to 8 to the second.
        if (i < mList.size() / 2) {
            mFirstLay.addView(view);
        } else {
            mSecondLay.addView(view);
        }
    }

    protected boolean isFill(){
        return false;
    }

    /**
     * 色值选择完成回调
     */
    public abstract void onSelectColor(NvsColor color);

    /**
     * Index in mList of the current pick, or -1 before any tap.
     */
    int lastPositon=-1;




    private void initData() {

        // Keeps the existing palette and its selection when the fragment's view is created again.
        if (!mList.isEmpty()) return;
        captionColorProvider = new CaptionColorProviderImpl();
        // The observable has no scheduler, so subscribe fills mList on this thread before
        // refreshView runs.
        Observable.fromArray(captionColorProvider.getCaptionColors()).map(new Function<String, ColorBean>() {
            @Override
            public ColorBean apply(String s) throws Exception {
                return new ColorBean(Color.parseColor(s));
            }
        }).subscribe(new Consumer<ColorBean>() {
            @Override
            public void accept(ColorBean colorBean) throws Exception {
                mList.add(colorBean);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.minivideo_color_fragment;
    }
}
