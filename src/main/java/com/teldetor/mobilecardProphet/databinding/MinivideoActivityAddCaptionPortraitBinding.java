/*
 * Declares the binding for the portrait caption layout: non-null references to fifteen views, plus
 * the bound view model in mEditVM. A concrete subclass supplies setEditVM and the binding logic.
 * The static inflate and bind methods all pass layout minivideo_activity_add_caption_portrait to
 * DataBindingUtil, using the default component when none is given.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineEditor;
import com.teldetor.businesscard.minivideo.make.widget.DrawRect;
import com.teldetor.businesscard.widget.CommonActionBar;

public abstract class MinivideoActivityAddCaptionPortraitBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setEditVM and returned by getEditVM; null until a view model is
     * set.
     */
    @Bindable
    protected MinivideoEditViewModel mEditVM;
    @NonNull
    public final ScrollView addCaptionLay;
    @NonNull
    public final ConstraintLayout bottomView;
    @NonNull
    public final CommonActionBar commonActionBar;
    @NonNull
    public final DrawRect drawRectView;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivAddCaption;
    @NonNull
    public final LiveWindow liveWindow;
    @NonNull
    public final ConstraintLayout parent;
    @NonNull
    public final LinearLayout playLay;
    @NonNull
    public final FrameLayout styleContainer;
    @NonNull
    public final NvsTimelineEditor timelineEditor;
    @NonNull
    public final TextView tvCaptionOk;
    @NonNull
    public final TextView tvCurrentTime;
    @NonNull
    public final TextView tvStyle;
    @NonNull
    public final TextView tvTotalTime;
    /**
     * Takes the views already located in the inflated tree; _localFieldCount tells ViewDataBinding
     * how many observable slots to reserve for change listeners.
     */
    protected MinivideoActivityAddCaptionPortraitBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScrollView addCaptionLay, ConstraintLayout bottomView, CommonActionBar commonActionBar
        , DrawRect drawRectView, EditText etContent, ImageView ivAddCaption
        , LiveWindow liveWindow, ConstraintLayout parent, LinearLayout playLay
        , FrameLayout styleContainer, NvsTimelineEditor timelineEditor, TextView tvCaptionOk
        , TextView tvCurrentTime, TextView tvStyle, TextView tvTotalTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addCaptionLay = addCaptionLay;
        this.bottomView = bottomView;
        this.commonActionBar = commonActionBar;
        this.drawRectView = drawRectView;
        this.etContent = etContent;
        this.ivAddCaption = ivAddCaption;
        this.liveWindow = liveWindow;
        this.parent = parent;
        this.playLay = playLay;
        this.styleContainer = styleContainer;
        this.timelineEditor = timelineEditor;
        this.tvCaptionOk = tvCaptionOk;
        this.tvCurrentTime = tvCurrentTime;
        this.tvStyle = tvStyle;
        this.tvTotalTime = tvTotalTime;
    }
    /**
     * Implementations store the view model and schedule a rebind so the views reflect its fields.
     */
    public abstract void setEditVM(@Nullable MinivideoEditViewModel editVM);
    @Nullable
    public MinivideoEditViewModel getEditVM() {
        return mEditVM;
    }
    /**
     * Uses the component registered as default with DataBindingUtil, which may be null.
     */
    @NonNull
    public static MinivideoActivityAddCaptionPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return (MinivideoActivityAddCaptionPortraitBinding)DataBindingUtil.<MinivideoActivityAddCaptionPortraitBinding>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption_portrait, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent view, using the default component.
     */
    @Nullable
    public static MinivideoActivityAddCaptionPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes no parent and false, so the returned binding's root is not attached anywhere.
        return (MinivideoActivityAddCaptionPortraitBinding)DataBindingUtil.<MinivideoActivityAddCaptionPortraitBinding>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption_portrait, null, false, bindingComponent);
    }
    @NonNull
    public static MinivideoActivityAddCaptionPortraitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionPortraitBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Goes through ViewDataBinding's static bind, which looks up the binding class for the
        // given layout id.
        return (MinivideoActivityAddCaptionPortraitBinding)bind(bindingComponent, view, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption_portrait);
    }
}
