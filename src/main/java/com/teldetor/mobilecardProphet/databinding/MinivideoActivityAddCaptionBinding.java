/*
 * Holds typed references to fifteen views of the add-caption layout, plus one bindable
 * MinivideoEditViewModel. Static factories either inflate minivideo_activity_add_caption or bind a
 * view already inflated from it. The constructor only stores the views it is given. setEditVM is
 * abstract, so the concrete class decides how the view model reaches the views, while getEditVM
 * returns the stored field.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * Abstract, so instances come from the inflate and bind factories, which return the concrete
 * binding that DataBindingUtil associates with this layout.
 */
public abstract class MinivideoActivityAddCaptionBinding extends android.databinding.ViewDataBinding  {

    /**
     * Each view field is final and is set once by the constructor for the life of the binding.
     */
    @NonNull
    public final android.widget.ScrollView addCaptionLay;
    @NonNull
    public final android.support.constraint.ConstraintLayout bottomView;
    @NonNull
    public final com.teldetor.businesscard.widget.CommonActionBar commonActionBar;
    @NonNull
    public final com.teldetor.businesscard.minivideo.make.widget.DrawRect drawRectView;
    @NonNull
    public final android.widget.EditText etContent;
    @NonNull
    public final android.widget.ImageView ivAddCaption;
    @NonNull
    public final com.teldetor.businesscard.minivideo.make.ui.LiveWindow liveWindow;
    @NonNull
    public final android.support.constraint.ConstraintLayout parent;
    @NonNull
    public final android.widget.LinearLayout playLay;
    @NonNull
    public final android.widget.FrameLayout styleContainer;
    @NonNull
    public final com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineEditor timelineEditor;
    @NonNull
    public final TextView tvCaptionOk;
    @NonNull
    public final TextView tvCurrentTime;
    @NonNull
    public final TextView tvStyle;
    @NonNull
    public final TextView tvTotalTime;
    /**
     * Protected so that the concrete setEditVM can store the view model that getEditVM returns.
     */
    @Bindable
    protected com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel mEditVM;
    /**
     * Parameters arrive in the same order as the fields, and localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected MinivideoActivityAddCaptionBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ScrollView addCaptionLay
        , android.support.constraint.ConstraintLayout bottomView
        , com.teldetor.businesscard.widget.CommonActionBar commonActionBar
        , com.teldetor.businesscard.minivideo.make.widget.DrawRect drawRectView
        , android.widget.EditText etContent
        , android.widget.ImageView ivAddCaption
        , com.teldetor.businesscard.minivideo.make.ui.LiveWindow liveWindow
        , android.support.constraint.ConstraintLayout parent
        , android.widget.LinearLayout playLay
        , android.widget.FrameLayout styleContainer
        , com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineEditor timelineEditor
        , TextView tvCaptionOk
        , TextView tvCurrentTime
        , TextView tvStyle
        , TextView tvTotalTime
        ) {
        // The base class must be constructed before the final view fields are assigned, because
        // Java requires the super call to come first.
        super(bindingComponent, root, localFieldCount);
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
     * Abstract, so each concrete binding decides which views react to a new view model.
     */
    public abstract void setEditVM(@Nullable com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel editVM);
    @Nullable
    public com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel getEditVM() {
        return mEditVM;
    }
    @NonNull
    public static MinivideoActivityAddCaptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates against root; with attachToRoot false, root only lends its layout parameters
        // and does not receive the view.
        return android.databinding.DataBindingUtil.<MinivideoActivityAddCaptionBinding>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static MinivideoActivityAddCaptionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the overload below, using the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // There is no parent and no attach, so the returned root view stands alone until the
        // caller adds it to a container.
        return android.databinding.DataBindingUtil.<MinivideoActivityAddCaptionBinding>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption, null, false, bindingComponent);
    }
    @NonNull
    public static MinivideoActivityAddCaptionBinding bind(@NonNull View view) {
        // Default-component shortcut for binding an existing view.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoActivityAddCaptionBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Expects a view already inflated from minivideo_activity_add_caption, and casts the
        // result to this type.
        return (MinivideoActivityAddCaptionBinding)bind(bindingComponent, view, com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption);
    }
}
